/*
 * Robolectric tests for the customer-service chat. A page call to onlineService opens
 * LoginActivity, which forwards to ChatActivity. The tests then drive that screen's title, track
 * message, sending, permission denial, big-image viewer, menu, clearing and typing notice. online
 * launches the page and returns what it started, open builds the login and then the chat, and rows
 * and lastRow read the message list. Messages outlive each activity, so open clears them first.
 */
package com.cylenix.app.CyleNixApp.huanxin;

import static android.Manifest.permission.*;
import static com.cylenix.app.CyleNixApp.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenix.app.CyleNixApp.CyleNixApp;
import com.cylenix.app.CyleNixApp.R;
import com.huantansheng.easyphotos.EasyPhotosActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * SENT is the row text expected for TRACK: a fixed prefix line, then its title, desc and
     * item_url, one per line.
     */
    private static final String TRACK = "{title:A,desc:B,item_url:u}", SENT = "我正在浏览：\nA\nB\nu";
    private CyleNixApp app;

    @Before
    public void setUp() {
        // AsyncTasks run at once on the calling thread, so their results are in place before the
        // assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Returns the activity the page started, or null when none was, as happens with a missing
     * password.
     */
    private Intent online(String json) {
        app = startPage();
        call(app, "onlineService", json);
        return shadowOf(app).getNextStartedActivity();
    }

    private ChatActivity open(String more) {
        // Clearing first keeps message and row indexes starting at 0 in every test.
        msgs().clear();
        // more goes inside the braces, so it starts with a comma, as in ",track:{...}".
        LoginActivity login = buildActivity(LoginActivity.class, online("{name:u,password:p" + more + "}")).setup().get();
        return buildActivity(ChatActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private ChatActivity bob(String json) {
        // The login intent that online returns is dropped, and the chat with bob starts straight
        // from app, so only json's user field shapes the title.
        online(json);
        ChatActivity.actionStart(app, "bob", 1);
        return buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static List<EMMessage> msgs() {
        return EMClient.getInstance().chatManager().getMessages("service");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ViewGroup rows(ChatActivity c) {
        ChatFragment f = (ChatFragment) c.getSupportFragmentManager().findFragmentByTag("chat");
        return (ViewGroup) f.chatLayout.getChatMessageListLayout().getChildAt(0);
    }

    private static String lastRow(ChatActivity c) {
        ViewGroup r = rows(c);
        return ((TextView) r.getChildAt(r.getChildCount() - 1)).getText().toString();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs one picker round: the click starts EasyPhotosActivity for a result, which is given
     * RESULT_OK (-1) with uri as data, and its answer goes back to the chat. A null uri from the
     * album cancels, so nothing is sent. The camera item fixed its output file in onCreate, so it
     * still yields a photo.
     */
    private static void pick(ChatActivity c, int item, Uri uri) {
        c.findViewById(item).performClick();
        idle();
        Intent i = shadowOf(c).getNextStartedActivityForResult().intent;
        EasyPhotosActivity e = buildActivity(EasyPhotosActivity.class, i).setup().get();
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, -1, new Intent().setData(uri));
        shadowOf(c).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    @Test
    public void onlineServiceOpensTheChat() {
        Intent i = online("{name:u,password:p}");
        LoginActivity login = buildActivity(LoginActivity.class, i).setup().get();
        // The login's progress dialog must already be dismissed once setup returns.
        ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在联系客服...", shadowOf(d).getMessage());
        assertFalse(d.isShowing());
        Intent chat = shadowOf(login).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service", chat.getStringExtra("conversationId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertTrue(login.isFinishing());
        // Without a password the page starts nothing.
        assertNull(online("{name:u}"));
        login = buildActivity(LoginActivity.class, online("{name:'',password:p}")).setup().get();
        assertEquals("联系客服失败：user name or password is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void chatTitles() {
        // The service chat has a fixed title. A direct chat takes user.name, shows No_Name when
        // user lacks a name, and shows the conversation id when there is no user.
        assertEquals("安心帮客服", text(open(""), R.id.ease_title));
        assertEquals("Bob", text(bob("{name:u,password:p,user:{name:Bob}}"), R.id.ease_title));
        assertEquals("No_Name", text(bob("{name:u,password:p,user:{}}"), R.id.ease_title));
        assertEquals("bob", text(bob("{name:u,password:p}"), R.id.ease_title));
    }

    @Test
    public void trackMessage() {
        assertEquals(SENT, lastRow(open(",track:" + TRACK)));
        assertEquals(SENT, lastRow(open(",track:{track:" + TRACK + "}")));
        // One message, since the second open cleared the first one's.
        assertEquals(1, msgs().size());
        // A track without item_url sends nothing.
        open(",track:{title:A,desc:B}");
        assertTrue(msgs().isEmpty());
    }

    @Test
    public void sending() {
        ChatActivity c = open("");
        ((TextView) c.findViewById(R.id.ease_input_text)).setText("hi");
        c.findViewById(R.id.ease_input_send).performClick();
        assertEquals("hi", lastRow(c));
        assertEquals(2, ((ViewGroup) c.findViewById(R.id.extend_item_picture).getParent()).getChildCount());
        grant();
        pick(c, R.id.extend_item_picture, null);
        // The null-uri pick was cancelled, leaving only hi.
        assertEquals(1, msgs().size());
        pick(c, R.id.extend_item_picture, Uri.parse("content://media/a.jpg"));
        assertEquals("[图片] a.jpg", lastRow(c));
        pick(c, R.id.extend_item_take_picture, null);
        // Index 2 is the camera picture, after hi at 0 and a.jpg at 1.
        assertTrue(lastRow(c).startsWith("[图片] IMG_"));
        assertEquals(EMMessage.Type.IMAGE, msgs().get(2).getType());
    }

    @Test
    public void deniedPermissionShowsToast() {
        ChatActivity c = open("");
        c.findViewById(R.id.extend_item_picture).performClick();
        idle();
        Intent ask = null;
        // The permission request may start after idle returns, so app is polled for up to five
        // seconds.
        for (long end = System.nanoTime() + 5_000_000_000L; ask == null && System.nanoTime() < end; Thread.yield()) {
            ask = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(ask);
        BridgeActivity b = buildActivity(BridgeActivity.class, ask).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED.
        b.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{-1});
        idle();
        assertEquals("请允许应用申请的权限，没有权限无法发送图片哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(c).getChildCount());
    }

    @Test
    public void tapImageOpensBigImage() throws Exception {
        ChatActivity c = open("");
        grant();
        // b.jpg exists though it is empty, while the path of n.jpg is never created.
        File f = new File(c.getCacheDir(), "b.jpg");
        f.createNewFile();
        pick(c, R.id.extend_item_picture, Uri.fromFile(f));
        pick(c, R.id.extend_item_picture, Uri.parse("file:///none/n.jpg"));
        rows(c).getChildAt(0).performClick();
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(EaseShowBigImageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("b.jpg", i.getStringExtra("filename"));
        assertEquals(msgs().get(0).getMsgId(), i.getStringExtra("messageId"));
        assertEquals(R.drawable.ease_default_image, i.getIntExtra("default_image", 0));
        // The uri of a file that exists is passed along; the missing n.jpg below gets none.
        assertEquals(Uri.fromFile(f), i.getParcelableExtra("uri"));
        rows(c).getChildAt(1).performClick();
        assertFalse(shadowOf(c).getNextStartedActivity().hasExtra("uri"));
        Uri album = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 by 5 PNG; PNG is lossless, so the quality argument is ignored.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, png);
        shadowOf(c.getContentResolver()).registerInputStream(album, new ByteArrayInputStream(png.toByteArray()));
        pick(c, R.id.extend_item_picture, album);
        rows(c).getChildAt(2).performClick();
        ImageView big = buildActivity(EaseShowBigImageActivity.class, shadowOf(c).getNextStartedActivity()).setup().get().findViewById(R.id.ease_big_image);
        // Width 7 shows that the viewer decoded the bytes served for the album uri.
        assertEquals(7, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void messageMenuHasNoRecall() {
        ChatActivity c = open(",track:" + TRACK);
        // The long-press menu must list exactly these two items, with no recall entry.
        rows(c).getChildAt(0).performLongClick();
        assertArrayEquals(new CharSequence[]{"复制", "删除"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    @Test
    public void cleanConversationEmptiesIt() {
        ChatActivity c = open(",track:" + TRACK);
        // cleanConversation asks first; the positive button plus idle lets the clearing finish.
        c.cleanConversation();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(msgs().isEmpty());
        assertEquals(0, rows(c).getChildCount());
    }

    @Test
    public void otherTypingSwapsTitle() {
        ChatActivity c = open("");
        c.onOtherTyping("TypingBegin");
        // An unknown action such as x leaves the typing title in place.
        c.onOtherTyping("x");
        assertEquals("对方正在输入...", text(c, R.id.ease_title));
        c.onOtherTyping("TypingEnd");
        assertEquals("安心帮客服", text(c, R.id.ease_title));
    }
}
