/*
 * Stand-in for UMeng share's ShareAction (com.umeng.socialize, not served by any registry here).
 * share() shares the text and media to the chosen platform through UMShareAPI, which reports to
 * the callback. open() shows the share board: a bottom dialog with the display list's platforms
 * and the added buttons; a tap closes it and calls the board listener with the entry and its
 * platform (null for an added button). Without a board listener a platform tap shares at once.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private static ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;
    private final List<SnsPlatform> boardEntries = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The last share carried out (its platform, text and media), for a test to read. */
    public static synchronized ShareAction getLastShared() {
        return lastShared;
    }

    static synchronized void recordShared(ShareAction action) {
        lastShared = action;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    /** The UMImage or UMWeb given to withMedia. */
    public Object getMedia() {
        return media;
    }

    public void share() {
        UMShareAPI.get(activity).doShare(this, callback);
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            boardEntries.add(media.toSnsPlatform());
        }
        return this;
    }

    /** Adds a board button of no platform: its word, keyword, icon and gray icon drawable names. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        entry.mIcon = icon;
        entry.mGrayIcon = grayIcon;
        boardEntries.add(entry);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int iconSize = (int) (48 * density);

        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(Color.WHITE);
        board.setPadding(pad, pad, pad, pad);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (final SnsPlatform entry : boardEntries) {
            TextView button = new TextView(activity);
            button.setText(entry.mShowWord);
            button.setTextColor(Color.DKGRAY);
            button.setGravity(Gravity.CENTER_HORIZONTAL);
            button.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            Drawable icon = icon(entry, iconSize);
            button.setCompoundDrawables(null, icon, null, null);
            button.setCompoundDrawablePadding(pad / 4);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(entry, entry.mPlatform);
                    } else if (entry.mPlatform != null) {
                        setPlatform(entry.mPlatform).share();
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = 0;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            grid.addView(button, lp);
        }
        board.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextColor(Color.DKGRAY);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad / 2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        board.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(board);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** The entry's icon drawable by name (drawable or mipmap), else a disc in its colour. */
    private Drawable icon(SnsPlatform entry, int size) {
        Drawable icon = null;
        if (entry.mIcon != null) {
            String pkg = activity.getPackageName();
            int id = activity.getResources().getIdentifier(entry.mIcon, "drawable", pkg);
            if (id == 0) {
                id = activity.getResources().getIdentifier(entry.mIcon, "mipmap", pkg);
            }
            if (id != 0) {
                icon = activity.getResources().getDrawable(id, activity.getTheme());
            }
        }
        if (icon == null) {
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(entry.mColor);
            icon = disc;
        }
        icon.setBounds(0, 0, size, size);
        return icon;
    }
}
