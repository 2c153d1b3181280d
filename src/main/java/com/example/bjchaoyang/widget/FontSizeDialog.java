/*
 * Shows a centred dialog with three font-size choices and an OK button, and stores the chosen code
 * under SpUtils.SELECTED_FONT_SIZE_OPTION. onCreateDialog inflates the layout, routes every choice
 * and the button to onClick, then reads the saved code and lets setFontSizeOptionStyle highlight
 * it. That method is the single place that redraws all three choices and updates selectedOption.
 * Clicking a choice only changes the highlight and selectedOption; only OK writes it to storage
 * before dismissing. The host activity must implement DialogFragmentListener, which onDismiss
 * notifies whenever the dialog closes.
 */
package com.example.bjchaoyang.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.constant.FontSizeOptionEnum;
import com.example.bjchaoyang.listener.DialogFragmentListener;
import com.example.bjchaoyang.util.SpUtils;

/**
 * 字体大小选择弹框
 */

public class FontSizeDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Set in onAttach and cleared in onDetach, so onDismiss null-checks it in case the dialog
     * closes after detaching.
     */
    DialogFragmentListener dialogFragmentListener;//用于通知主activity，当前dialog已经关闭

    FrameLayout frameLayoutA;
    FrameLayout frameLayoutB;
    FrameLayout frameLayoutC;
    ImageView imageViewCheckA;
    ImageView imageViewCheckB;
    ImageView imageViewCheckC;

    /**
     * Code of the highlighted choice; once setFontSizeOptionStyle has run it holds one of the
     * three enum codes.
     */
    String selectedOption;//选中的字号

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a readable message when the host activity cannot receive
            // the close notification.
            dialogFragmentListener = (DialogFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement DialogFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialogFragmentListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //告诉主activity，当前页面已经关闭。
        if(dialogFragmentListener != null){
            dialogFragmentListener.onDialogFragmentClosed();
        }
    }





    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.FullscreenDialogTheme);
        final View fontSizeSelectorView = LayoutInflater.from(getActivity()).inflate(R.layout.font_size_dialog, null);
        builder.setView(fontSizeSelectorView);

        final Button buttonOK = (Button) fontSizeSelectorView.findViewById(R.id.confirm_ok);
        buttonOK.setOnClickListener(this);
        frameLayoutA = fontSizeSelectorView.findViewById(R.id.frameLayoutA);
        frameLayoutA.setOnClickListener(this);
        imageViewCheckA = fontSizeSelectorView.findViewById(R.id.imageViewCheckA);

        frameLayoutB = fontSizeSelectorView.findViewById(R.id.frameLayoutB);
        frameLayoutB.setOnClickListener(this);
        imageViewCheckB = fontSizeSelectorView.findViewById(R.id.imageViewCheckB);

        frameLayoutC = fontSizeSelectorView.findViewById(R.id.frameLayoutC);
        frameLayoutC.setOnClickListener(this);
        imageViewCheckC = fontSizeSelectorView.findViewById(R.id.imageViewCheckC);


        // 获取已经保存的选中模式
        String selectedFontSizeOption = SpUtils.getInsentce().getStringValue(SpUtils.SELECTED_FONT_SIZE_OPTION,null);
        // The saved code was read with a null default; this call must come after the findViewById
        // calls above because it touches all six views.
        setFontSizeOptionStyle(selectedFontSizeOption);
        Dialog dialog = builder.create();

        Window window = dialog.getWindow();
        if(window != null){
            // The window exists once create() returns, so its size and gravity are set here before
            // the dialog is shown.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        return dialog;
    }

    /**
     * 定义选择框的样式
     * @param selectedFontSizeOption
     */
    private void setFontSizeOptionStyle(String selectedFontSizeOption) {
        // Each branch sets all three backgrounds and check marks, so exactly one choice ends up
        // red and checked whatever was highlighted before.
        if(FontSizeOptionEnum.A_LARGE.getCode().equals(selectedFontSizeOption)){
            frameLayoutA.setBackgroundResource(R.drawable.shape_red_rectangle);
            imageViewCheckA.setVisibility(View.VISIBLE);

            frameLayoutB.setBackgroundResource(R.drawable.shape_grey_rectangle);
            imageViewCheckB.setVisibility(View.GONE);

            frameLayoutC.setBackgroundResource(R.drawable.shape_grey_rectangle);
            imageViewCheckC.setVisibility(View.GONE);
            selectedOption = FontSizeOptionEnum.A_LARGE.getCode();
        }else if(FontSizeOptionEnum.B_MEDIUM.getCode().equals(selectedFontSizeOption)){
            frameLayoutA.setBackgroundResource(R.drawable.shape_grey_rectangle);
            imageViewCheckA.setVisibility(View.GONE);

            frameLayoutB.setBackgroundResource(R.drawable.shape_red_rectangle);
            imageViewCheckB.setVisibility(View.VISIBLE);

            frameLayoutC.setBackgroundResource(R.drawable.shape_grey_rectangle);
            imageViewCheckC.setVisibility(View.GONE);
            selectedOption = FontSizeOptionEnum.B_MEDIUM.getCode();
        }else{
            // Null, unknown or C_SMALL input all land here, so a first launch with nothing saved
            // highlights C and records the C_SMALL code.
            frameLayoutA.setBackgroundResource(R.drawable.shape_grey_rectangle);
            imageViewCheckA.setVisibility(View.GONE);

            frameLayoutB.setBackgroundResource(R.drawable.shape_grey_rectangle);
            imageViewCheckB.setVisibility(View.GONE);

            frameLayoutC.setBackgroundResource(R.drawable.shape_red_rectangle);
            imageViewCheckC.setVisibility(View.VISIBLE);
            selectedOption = FontSizeOptionEnum.C_SMALL.getCode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frameLayoutA:
                // Clicking the choice that is already selected does nothing; otherwise the redraw
                // also updates selectedOption.
                if(!FontSizeOptionEnum.A_LARGE.getCode().equals(selectedOption)){
                    setFontSizeOptionStyle(FontSizeOptionEnum.A_LARGE.getCode());
                }
                break;
            case R.id.frameLayoutB:
                if(!FontSizeOptionEnum.B_MEDIUM.getCode().equals(selectedOption)){
                    setFontSizeOptionStyle(FontSizeOptionEnum.B_MEDIUM.getCode());
                }
                break;
            case R.id.frameLayoutC:
                if(!FontSizeOptionEnum.C_SMALL.getCode().equals(selectedOption)){
                    setFontSizeOptionStyle(FontSizeOptionEnum.C_SMALL.getCode());
                }
                break;
            // Only this case persists selectedOption, so closing the dialog any other way leaves
            // the saved font size unchanged.
            case R.id.confirm_ok:
                //保存选择的字号到本地
                SpUtils.getInsentce().setStringValue(SpUtils.SELECTED_FONT_SIZE_OPTION,selectedOption);
                // Dismissing triggers onDismiss, which tells the host activity the dialog has
                // closed.
                dismiss();
                return;
        }
    }
}
