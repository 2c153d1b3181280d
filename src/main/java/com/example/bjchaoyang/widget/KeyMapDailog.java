/*
 * Bottom input dialog for comments. onCreateDialog builds a full-width window and wires the send
 * button to check the text, show the progress bar and pass the text to the listener. The dialog is
 * not dismissed on send: the caller calls hideProgressdialog and decides when to close it.
 */
package com.example.bjchaoyang.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.R;

/**
 * 底部的评论输入框：输入文字后点“发送”，显示进度并把文字交给 SendBackListener
 */
public class KeyMapDailog extends DialogFragment {

    private final String hintText;
    private final SendBackListener sendBackListener;
    /**
     * Set in onCreateDialog, so it is null before the dialog is built.
     */
    private ProgressBar progressBar;

    public KeyMapDailog(String hintText, SendBackListener sendBackListener) {
        this.hintText = hintText;
        this.sendBackListener = sendBackListener;
        // 转屏时保留这个实例（连同提示与监听），不按无参构造重建
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        View view = View.inflate(getActivity(), R.layout.dialog_keymap, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height, pinned to the bottom by the gravity above.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final EditText input = (EditText) view.findViewById(R.id.et_keymap_input);
        input.setHint(hintText);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_keymap);
        TextView send = (TextView) view.findViewById(R.id.tv_keymap_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty and is rejected with a
                // toast.
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar stays visible until the caller calls hideProgressdialog.
                sendBackListener.sendBack(text);
            }
        });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // 转屏时旧页面的对话框关掉，但不能把保留下来的本实例一并移除
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message keeps the old dialog's dismissal from reaching this
            // fragment's dismiss handling.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void hideProgressdialog() {
        // Guards calls made before onCreateDialog has run.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the caller; it receives the trimmed, non-empty text.
     */
    public interface SendBackListener {
        void sendBack(String inputText);
    }
}
