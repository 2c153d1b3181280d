/*
 * Gives each subclass two display modes, re-applied on every resume: a dimming overlay window for
 * night mode, switched by a shared-preferences flag, and a grayscale filter on the window chosen
 * by a value from SpUtils. night() and day() add and remove one cached overlay view through the
 * WindowManager fetched in onCreate, so onCreate must run before either. onDestroy removes the
 * overlay. It also offers a full-width reminder dialog that closes on its tv_qu view or on a touch
 * outside.
 */
package com.example.bjchaoyang.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.util.SpUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Fetched in onCreate and used by night() and day() to attach and detach the overlay as its
     * own application window.
     */
    private WindowManager mWindowManager;
    /**
     * Created on the first night() call and then reused, so day() removes the same instance that
     * night() added.
     */
    private View mNightView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    /**
     * 夜间模式
     */
    public void night(){
        // Full-screen, translucent, not focusable and not touchable, so the overlay tints the
        // screen while touches and key events pass through to the activity beneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.y = 10;
        if (mNightView == null){
            mNightView = new TextView(this);
            //全屏，半透明
            mNightView.setBackgroundColor(0x80000000);
        }
        try {
            // Adding a view that is already attached throws; the empty catch ignores that, so
            // repeated onResume calls still leave a single overlay.
            mWindowManager.addView(mNightView, layoutParams);
        }catch (Exception e){
        }
    }

    /**
     * 白天模式
     */
    public void day(){
        try {
            // This throws if the overlay was never added or is already removed; swallowing it lets
            // onResume and onDestroy call day() unconditionally.
            mWindowManager.removeView(mNightView);
        }catch (Exception e){
        }
    }

    /**
     * 提示对话框
     */
    public void showRemindDialog(){
        View view = getLayoutInflater().inflate(R.layout.remind_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        // Offsets the dialog window by the full display height, pushing it toward the bottom edge.
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
        // Set after show(); the dialog is final so the anonymous listener can dismiss it.
        view.findViewById(R.id.tv_qu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        SharedPreferences sharedPreferences =
                getSharedPreferences("mode_switch",Context.MODE_PRIVATE);
        //夜间模式开关
        String tag_mode = sharedPreferences.getString("tag_mode","null_mode");
        //如果是开启的话就开启对应的模式
        if (tag_mode.equals("mode_open")){
            night();
        //如果是关闭的话就关闭对应的模式
        }else {
            day();
        }
        //黑白模式开关
        if("B".equals(SpUtils.getInsentce().getAppMainColor())){
            changeToBlackWhite();
        }else if ("N".equals(SpUtils.getInsentce().getAppMainColor())){
            restoreOriginalColors();
        }

        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the overlay window so it is not left on screen once the activity is gone.
        day();
    }

    /**
     * Saturation 0 maps each pixel to its luminance; putting the filter on the decor view's
     * hardware layer grays everything the window draws.
     */
    private void changeToBlackWhite() {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }


    private void restoreOriginalColors() {
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 1 gives the identity matrix, so the layer renders original colors while
        // remaining a hardware layer.
        colorMatrix.setSaturation(1);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

}
