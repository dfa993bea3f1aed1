/*
 * An AlertDialog with fixed cancel and confirm buttons, both reporting to one listener, and built
 * only through Builder because the constructor is private. Builder creates the dialog at once and
 * each setter changes it in place, so build returns that same instance. setListener must be called
 * before a button is clicked, since onClick calls the listener for either button.
 */
package com.calleto.app.common.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends AlertDialog implements DialogInterface.OnClickListener {
  private OnButtonClickListener mListener;

  private CustomDialog(Context context) {
    super(context);
    setButton(BUTTON_NEGATIVE, "取消", this);
    setButton(BUTTON_POSITIVE, "确定", this);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any button other than the positive one, including the negative one, goes to onCancel.
    if (which == BUTTON_POSITIVE) {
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
      mDialog.setTitle(title);
      return this;
    }

    public Builder setContent(String content) {
      mDialog.setMessage(content);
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
