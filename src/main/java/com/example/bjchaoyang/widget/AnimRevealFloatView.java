/*
 * Manages a floating window added through the system WindowManager. The constructor inflates the
 * layout and routes clicks from the play/pause and close buttons to one ClickListener. show adds
 * the view once with a scale-up animation, and remove takes it away. The shown flag means repeated
 * show or remove calls do nothing.
 */
package com.example.bjchaoyang.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.bjchaoyang.R;

/**
 * 悬浮在所有页面之上的语音播放窗：播放/暂停按钮和关闭按钮，出现时由小放大展开
 */
public class AnimRevealFloatView {

    /**
     * One listener gets clicks from both buttons; callers tell them apart by view id.
     */
    public interface ClickListener {
        void onClick(View v);
    }

    private final WindowManager windowManager;
    private final View rootView;
    private final ImageView voice_control;
    private ClickListener clickListener;
    /**
     * Prevents adding the view twice or removing it when it is absent; WindowManager throws in
     * either case.
     */
    private boolean shown;

    public AnimRevealFloatView(Context context) {
        // Uses the application context's WindowManager, so the window is not tied to one activity.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflated without a parent because the window holds it; its layout params come from show.
        rootView = LayoutInflater.from(context).inflate(R.layout.float_voice_player, null);
        voice_control = (ImageView) rootView.findViewById(R.id.voice_control);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can be set or replaced after construction; clicks before
                // setClickListener are ignored.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        };
        voice_control.setOnClickListener(listener);
        rootView.findViewById(R.id.voice_close).setOnClickListener(listener);
    }

    public ImageView getVoice_control() {
        return voice_control;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        if (shown) {
            return;
        }
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE. Both need the draw-over-other-apps permission. FLAG_NOT_FOCUSABLE leaves key
        // input, including Back, to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        // With BOTTOM gravity, y is measured up from the bottom edge, so the window sits 200 px
        // above it on the end side.
        params.y = 200;
        windowManager.addView(rootView, params);
        // shown is set only after addView returns, so a failed add leaves it false.
        shown = true;
        // Starting from scale 0 makes the window grow from its centre to full size over 300 ms.
        rootView.setScaleX(0f);
        rootView.setScaleY(0f);
        rootView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void remove() {
        if (shown) {
            windowManager.removeView(rootView);
            shown = false;
        }
    }
}
