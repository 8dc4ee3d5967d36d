/*
 * Gives IUiListener empty callbacks, so subclasses override only the events they need.
 */
package com.cylenix.app.CyleNixApp.sdks;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class DefaultUiListener implements IUiListener {

    public DefaultUiListener() {
    }

    @Override
    public void onComplete(Object response) {

    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int code) {
    }

}
