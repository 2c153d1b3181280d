/*
 * Exercises the share board listener's three kinds of button (a social platform, copy link and
 * poster) and the toasts of the share result listener. Outcomes are read from
 * ShareAction.getLastShared, the clipboard, the host's next started activity and the collect
 * events in the backend's store. A shared or copied link gets a forward2Platform query parameter
 * naming its target. A platform share also reports a forward2 event whose pageId follows the item
 * type.
 */
package com.example.bjchaoyang.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bjchaoyang.AppTestBase;
import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.ItemTypeEnum;
import com.example.bjchaoyang.constant.Urls;
import com.example.bjchaoyang.ui.activity.ChannelDetailActivity;
import com.example.bjchaoyang.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share board's three outcomes and the share result toasts. */
public class MyShareBoardListenerTest extends AppTestBase {

    /**
     * Builds a bare board entry with only mKeyword set; these tests rely on the keyword alone to
     * pick the copy-link or poster action.
     */
    private static SnsPlatform button(String keyword) {
        SnsPlatform entry = new SnsPlatform();
        entry.mKeyword = keyword;
        return entry;
    }

    @Test
    public void photoPageSharesItsLinkToAPlatform() {
        // Photo item 8 passes its page link and its share link as separate extras. The assertion
        // below shows that shareUrl, not serverweburl, is what gets shared.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("servername", "详情");
        intent.putExtra("type", true);
        intent.putExtra("serverweburl", Urls.SHARE_PHOTO_LINK + "8");
        intent.putExtra("shareUrl", Urls.SHARE_PHOTO_URL + "8");
        intent.putExtra("imgUrl", "http://img/8.jpg");
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The share icon opens the board as a dialog. click then searches the dialog's views for
        // the platform's label.
        page.findViewById(R.id.web_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(click(board.getWindow().getDecorView(), "微信"));

        ShareAction shared = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        // The shared link is shareUrl with &forward2Platform=wechatSession appended, so the target
        // platform travels with the link.
        assertEquals(Urls.SHARE_PHOTO_URL + "8&forward2Platform=wechatSession", ((UMWeb) shared.getMedia()).toUrl());
        assertNotNull(((UMWeb) shared.getMedia()).getThumbImage());
    }

    @Test
    public void copyLinkAndPosterButtons() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A news item (ZX) with an empty share bean and a link that already has a query, so the
        // copy-link suffix is joined with &.
        MyShareBoardListener listener = new MyShareBoardListener(host, "http://h5/n.html?targetId=n1",
                new ShareTargetInfo.DataBean(), "n1", ItemTypeEnum.ZX.getCode());

        // For these two buttons the media argument is null; the keyword selects the action.
        listener.onclick(button("COPY_LINK"), null);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5/n.html?targetId=n1&forward2Platform=copyLink", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        listener.onclick(button("SHARE_POSTER"), null);
        Intent poster = shadowOf(host).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("分享卡片", poster.getStringExtra("title"));
        // For this news item the poster link carries targetType=1 and the item's targetId n1.
        assertEquals(Urls.SHARE_POSTERS_LINK + "&targetType=1&targetId=n1", poster.getStringExtra("url"));
    }

    @Test
    public void platformShareReportsTheForwardEvent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the extra "sp" argument the ZX item reports under page_video_detail, while the HD
        // item reports under page_activity_detail.
        new MyShareBoardListener(host, "http://h5/v.html?targetId=v2", null, "v2", ItemTypeEnum.ZX.getCode(), "sp")
                .onclick(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform(), SHARE_MEDIA.WEIXIN_CIRCLE);
        new MyShareBoardListener(host, "http://h5/hd.html?targetId=h2", null, "h2", ItemTypeEnum.HD.getCode())
                .onclick(SHARE_MEDIA.SINA.toSnsPlatform(), SHARE_MEDIA.SINA);

        // Both reports arrive asynchronously, so the test waits for them together.
        waitFor(() -> event("page_video_detail_forward2") != null && event("page_activity_detail_forward2") != null);
        JsonObject video = event("page_video_detail_forward2");
        assertEquals("page_video_detail", video.get("pageId").getAsString());
        assertEquals("v2", video.getAsJsonObject("kvMap").get("id").getAsString());
        // WEIXIN_CIRCLE is reported as wechatTimeLine and SINA as sina.
        assertEquals("wechatTimeLine", video.getAsJsonObject("kvMap").get("forward2Platform").getAsString());
        assertEquals("sina", event("page_activity_detail_forward2").getAsJsonObject("kvMap").get("forward2Platform").getAsString());
    }

    @Test
    public void shareResultToasts() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyUMShareListener listener = new MyUMShareListener(host);
        // The toasts are posted to the main looper, so it is idled before each read. The error
        // toast joins a fixed prefix with the exception's message.
        listener.onError(SHARE_MEDIA.QQ, new IllegalStateException("未安装QQ"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("失败未安装QQ", ShadowToast.getTextOfLatestToast());
        listener.onCancel(SHARE_MEDIA.QQ);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
    }

    private JsonObject event(String eventId) {
        // Returns the first collect event with this eventId, or null while none has arrived, which
        // the waitFor above depends on.
        return backend.store.first("collectEvents", e -> eventId.equals(Store.str(e, "eventId")));
    }

    /**
     * Depth-first search for the first TextView whose text equals the label. It returns
     * performClick's result, which is false when no click listener ran, so assertTrue also proves
     * the label is clickable.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
