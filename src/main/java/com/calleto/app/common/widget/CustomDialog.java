package com.calleto.app.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calleto.app.R;

/** A dialog with a title, a content line and the buttons 取消 and 确定, made by its Builder. */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private OnButtonClickListener mListener;

    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            mListener.onConfirm(this);
        } else {
            mListener.onCancel(this);
        }
    }

    public interface OnButtonClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public static class Builder {
        private CustomDialog mDialog;

        public Builder(Context context) {
            mDialog = new CustomDialog(context);
        }

        public Builder setTitle(String title) {
            ((TextView) mDialog.findViewById(R.id.tv_dialog_title)).setText(title);
            return this;
        }

        public Builder setContent(String content) {
            ((TextView) mDialog.findViewById(R.id.tv_dialog_content)).setText(content);
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            mDialog.mListener = listener;
            return this;
        }

        public CustomDialog build() {
            return mDialog;
        }
    }
}
