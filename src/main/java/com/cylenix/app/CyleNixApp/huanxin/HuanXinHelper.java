/*
 * Lazily created singleton that sets up the EaseIM chat SDK and holds state shared with the chat
 * screens. init builds options with auto-login and automatic acceptance turned off. Only when
 * EaseIM reports a successful init does it install avatar options, a user-profile provider and the
 * message-type delegates. Callers fill the public fields: userInfo supplies the profile shown for
 * every non-service account, and trackMsg is read by ChatFragment when a chat opens.
 */
package com.cylenix.app.CyleNixApp.huanxin;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.delegate.EaseCustomAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseExpressionAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseFileAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseImageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseLocationAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVideoAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVoiceAdapterDelegate;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;

import org.json.JSONObject;

public class HuanXinHelper {

    /**
     * The account ID that getUserInfo maps to the fixed service name and bundled asset avatar.
     */
    public static final String serviceAccount = "service";
    public static final String serviceAvatar = "file:///android_asset/res/service_avatar.png";
    public static final String serviceName = "安心帮客服";

    public static final String TAG = "EASE_IM";
    private static HuanXinHelper instance;
    public JSONObject trackMsg;
    public JSONObject userInfo;
    public String username;
    public String password;
    private HuanXinHelper() {

    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized HuanXinHelper getInstance() {
        if (instance == null) {
            instance = new HuanXinHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EMOptions options = initChatOptions(context);
        boolean init = EaseIM.getInstance().init(context, options);
        // On a false result the avatar options, user provider and message types are not
        // registered.
        if (init) {
            EMClient.getInstance().setDebugMode(false);
            initEaseUI();
            registerConversationType();
        }
    }

    private EMOptions initChatOptions(Context context) {
        EMOptions options = new EMOptions();
        // With auto-login off, a session exists only after an explicit login elsewhere.
        options.setAutoLogin(false);
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(false);
        options.setUseRtcConfig(true);
        options.setAutoAcceptGroupInvitation(false);
        return options;
    }

    public void initPush(Context context) {
        // The push listener is registered only in the main process, and its onError ignores every
        // error.
        if (EaseIM.getInstance().isMainProcess(context)) {
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                }
            });
        }
    }

    private void initEaseUI() {
        EaseIM.getInstance()
                .setAvatarOptions(getAvatarOptions())
                .setUserProvider(username -> getUserInfo(username));
    }

    /**
     * The "service" ID gets fixed values. Every other ID shares the one userInfo: its name or
     * "No_Name", and its thumb or the service avatar. A null userInfo leaves only the ID set, and
     * a JSON error falls back to both defaults. A null id throws at equals.
     */
    public EaseUser getUserInfo(String id){
        EaseUser user = new EaseUser(id);
        if(id.equals(serviceAccount)){
            user.setNickname(serviceName);
            user.setAvatar(serviceAvatar);
        }
        else {
            try{
                if(userInfo != null){
                    if(userInfo.has("name")){
                        user.setNickname(userInfo.getString("name"));
                    }
                    else{
                        user.setNickname("No_Name");
                    }
                    if(userInfo.has("thumb")){
                        user.setAvatar(userInfo.getString("thumb"));
                    }
                    else{
                        user.setAvatar(serviceAvatar);
                    }
                }
            }
            catch (Exception e){
                user.setNickname("No_Name");
                user.setAvatar(serviceAvatar);
            }
        }
        return user;
    }

    private EaseAvatarOptions getAvatarOptions() {
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        avatarOptions.setAvatarShape(1);
        return avatarOptions;
    }

    /**
     * EaseUI注册消息类型，用于扩展不同的消息UI展示逻辑
     */
    private void registerConversationType() {
        EaseMessageTypeSetManager.getInstance()
                .addMessageType(EaseExpressionAdapterDelegate.class)
                .addMessageType(EaseFileAdapterDelegate.class)
                .addMessageType(EaseImageAdapterDelegate.class)
                .addMessageType(EaseLocationAdapterDelegate.class)
                .addMessageType(EaseVideoAdapterDelegate.class)
                .addMessageType(EaseVoiceAdapterDelegate.class)
                .addMessageType(EaseCustomAdapterDelegate.class)
                .setDefaultMessageType(EaseTextAdapterDelegate.class);
    }

}
