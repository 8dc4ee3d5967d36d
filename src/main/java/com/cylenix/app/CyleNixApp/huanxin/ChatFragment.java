/*
 * Customizes the EaseUI chat fragment: gray message background, voice input disabled, an extend
 * menu cut down to gallery and camera items, typing monitor off, and recall hidden from the
 * message menu. Image and video picking first requests runtime permissions, then opens the
 * EasyPhotos picker with request codes 2, 3 or 11. Code 11 is routed here to the video handler,
 * and each result handler sends the first picked item. When a chat opens, a tracking JSON held by
 * HuanXinHelper is sent as a text message describing what the user is browsing.
 */
package com.cylenix.app.CyleNixApp.huanxin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.Toast;

import com.cordy.plus.Global;
import com.cylenix.app.CyleNixApp.R;
import com.cylenix.app.CyleNixApp.tools.GlideEngine;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseInputMenuStyle;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment {

    @Override
    public void initView() {
        super.initView();
        //设置消息列表背景颜色
        chatLayout.getChatMessageListLayout().setBackground(new ColorDrawable(Color.parseColor("#DDDDDD")));
        // The primary menu may be absent, so the style change is skipped in that case.
        IChatPrimaryMenu primaryMenu = chatLayout.getChatInputMenu().getPrimaryMenu();
        if(primaryMenu != null){
            primaryMenu.setMenuShowType(EaseInputMenuStyle.DISABLE_VOICE);
        }
    }

    private void resetChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        // Clearing first removes the default items, so only the picture and camera entries remain
        // in this order.
        chatExtendMenu.clear();
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector
                , R.id.extend_item_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector
                , R.id.extend_item_take_picture);
    }

    @Override
    public void initData() {
        super.initData();
        resetChatExtendMenu();
        addItemMenuAction();
        chatLayout.turnOnTypingMonitor(false);
        // Runs after super.initData so chatLayout is ready to send.
        sendTrack();
    }

    private void sendTrack(){
        // Shared state from the HuanXinHelper singleton; when it is null no message is sent.
        JSONObject track = HuanXinHelper.getInstance().trackMsg;
        if(track != null){
            try {
                // Accepts the fields either directly or wrapped, e.g.
                // {"track":{"title":"A","desc":"B","item_url":"u"}} is unwrapped to the inner
                // object.
                if(track.has("track")){
                    track = track.getJSONObject("track");
                }
                // getString throws if title, desc or item_url is missing, and the empty catch then
                // skips sending.
                String title = track.getString("title");
                String desc = track.getString("desc");
                String url = track.getString("item_url");
                // With title "A", desc "B" and url "u" the text is the prefix, then A, B and u
                // each on its own line.
                String msg = "我正在浏览：\n" +
                        title + "\n" +
                        desc + "\n" +
                        url;
                chatLayout.sendTextMessage(msg);
            }
            catch (Exception e){

            }
        }
    }

    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message) {
        // Applies to every message, so recall is never offered from the popup.
        helper.findItemVisible(R.id.action_chat_recall, false);
    }

    @Override
    protected void selectPicFromCamera() {
        // The camera needs both CAMERA and READ_EXTERNAL_STORAGE granted; on denial only a toast
        // is shown and nothing opens.
        AndPermission.with(Global.activity)
                .runtime()
                .permission(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> EasyPhotos.createCamera(this, true)
                        .setFileProviderAuthority("com.cylenix.app.CyleNixApp.fileProvider")
                        .start(2))
                .onDenied(data -> Toast.makeText(Global.activity,"请允许应用申请的权限，没有权限无法拍照哦",Toast.LENGTH_LONG).show())
                .start();
    }

    @Override
    protected void selectPicFromLocal() {
        // Opens the album picker under request code 3 once read access is granted.
        AndPermission.with(Global.activity)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> EasyPhotos.createAlbum(this, false,  true, GlideEngine.getInstance())
                        .start(3))
                .onDenied(data -> Toast.makeText(Global.activity,"请允许应用申请的权限，没有权限无法发送图片哦",Toast.LENGTH_LONG).show())
                .start();
    }

    @Override
    protected void selectVideoFromLocal() {
        // Same picker limited to video, using request code 11, which onActivityResult below routes
        // to onActivityResultForVideo.
        AndPermission.with(Global.activity)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> EasyPhotos.createAlbum(this, false,  true, GlideEngine.getInstance())
                        .filter("video")
                        .start(11))
                .onDenied(data -> Toast.makeText(Global.activity,"请允许应用申请的权限，没有权限无法发送视频哦",Toast.LENGTH_LONG).show())
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with code 11 are handled here, and every other code is left to
        // the parent call above.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            onActivityResultForVideo(data);
        }
    }

    @Override
    protected void onActivityResultForCamera(Intent data) {
        if(data != null){
            // Only the first entry of the result list is sent, even if several items were picked.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            Photo photo = resultPhotos.get(0);
            chatLayout.sendImageMessage(photo.uri);
        }
    }

    @Override
    protected void onActivityResultForLocalPhotos(Intent data) {
        if(data != null){
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            Photo photo = resultPhotos.get(0);
            chatLayout.sendImageMessage(photo.uri);
        }
    }

    protected void onActivityResultForVideo(Intent data) {
        if(data != null){
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            Photo photo = resultPhotos.get(0);
            // The duration is narrowed from its stored type to int before sending.
            chatLayout.sendVideoMessage(photo.uri,(int)photo.duration);
        }
    }

    private void addItemMenuAction() {
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        // Image bubbles open the full-screen viewer; all other message types go to the default
        // handling.
        if (message.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
            Intent intent = new Intent(getActivity(), EaseShowBigImageActivity.class);
            intent.putExtra("filename", imgBody.getFileName());
            intent.putExtra("messageId", message.getMsgId());
            intent.putExtra("default_image", R.drawable.ease_default_image);
            // The local file URI is attached only when the file exists; otherwise the viewer gets
            // just the file name and message ID.
            File file = new File(imgBody.getLocalUrl());
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                intent.putExtra("uri", uri);
            }
            startActivity(intent);
            // Returning true marks the click as handled, so the parent's handling does not run.
            return true;
        }
        return super.onBubbleClick(message);
    }

}
