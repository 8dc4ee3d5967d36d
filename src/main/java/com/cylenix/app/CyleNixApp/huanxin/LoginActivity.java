/*
 * Opens with no layout of its own and logs into the HuanXin chat server using the username and
 * password held by HuanXinHelper. While the login runs, a progress dialog is shown. On success,
 * groups and conversations are loaded and the single-chat screen for the service account is
 * opened. On failure, a toast shows the server message. Either way this activity then closes, and
 * its overridden finish dismisses the dialog.
 */
package com.cylenix.app.CyleNixApp.huanxin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cylenix.app.CyleNixApp.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.base.EaseBaseActivity;

public class LoginActivity extends EaseBaseActivity {

	/**
	 * Created lazily by getProgressDialog and cleared in finish, so a later call builds a new one.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The credentials must already be set on the helper before this activity starts, because
        // they are read only here.
        loginHuanxinServer(HuanXinHelper.getInstance().username, HuanXinHelper.getInstance().password);
	}

	private ProgressDialog getProgressDialog(){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		return progressDialog;
	}

	/**
	 * 登录环信服务器
	 * @param account
	 * @param password
	 */
	public void loginHuanxinServer(String account, String password) {
		//1.展示加载对话框
		progressDialog = getProgressDialog();
		progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
		if (!progressDialog.isShowing())
			progressDialog.show();

		//2.调用环信Sdk去登录
		//如果已经登录，先登出之前的登录
		if (EMClient.getInstance().isLoggedInBefore())
			EMClient.getInstance().logout(true);

		//调用环信的登录
		EMClient.getInstance().login(account, password, new EMCallBack() {

			// UI work from these callbacks goes through runOnUiThread, so the callback is not
			// assumed to run on the main thread.
			@Override
			public void onSuccess() {
				//环信登录成功，获取群组和聊天列表
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
                Log.i(HuanXinHelper.TAG, "登录环信服务器成功！");

				//进入聊天界面
				toChatActivity();
			}

			@Override
			public void onError(int code, final String message) {
                Log.i(HuanXinHelper.TAG, "登录环信服务器失败！" + message);
				runOnUiThread(() -> {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.is_contact_customer_failure_seconed)+message, Toast.LENGTH_SHORT).show();
					LoginActivity.this.finish();
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}

    private void toChatActivity() {
        runOnUiThread(() -> {
            // 1 = 单聊
            ChatActivity.actionStart(LoginActivity.this, HuanXinHelper.serviceAccount, 1);
            finish();
        });
    }

	@Override
	public void finish() {
		// Dismissing before closing keeps the dialog window from outliving the activity.
		if(progressDialog != null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		super.finish();
	}
}
