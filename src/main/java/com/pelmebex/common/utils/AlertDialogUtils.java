/*
 * Builds alert dialogs in two styles. showTwoButtonDialog shows the dialog first, because
 * AlertDialog creates its buttons only then. It then recolours the buttons and replaces their
 * click handlers, so a click reaches the listener without the default dismiss. show4GTipDialog
 * keeps the builder's handlers, which dismiss the dialog after a click.
 */
package com.pelmebex.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtils {
    public interface DialogTwoListener {
        void onClickLeft(Dialog dialog);

        void onClickRight(Dialog dialog);
    }

    /**
     * Shows a message with a left and a right button in the given colours; the listener gets the
     * dialog, which stays open until it dismisses it.
     */
    public static Dialog showTwoButtonDialog(Activity activity, String left, String right, String message,
                                             int leftColorRes, int rightColorRes, DialogTwoListener listener) {
        // The button listeners are null here and set after show(). Because setCancelable(false)
        // ignores back presses and outside taps, only the listener can close the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(left, null)
                .setPositiveButton(right, null)
                .setCancelable(false)
                .show();
        // getButton returns null before show(), so this must come after the builder's show().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(leftColorRes));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(rightColorRes));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onClickLeft(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onClickRight(dialog));
        return dialog;
    }

    /** Asks whether to download over mobile data. */
    public static Dialog show4GTipDialog(Context context, DialogInterface.OnClickListener positive,
                                         DialogInterface.OnClickListener negative) {
        return new AlertDialog.Builder(context)
                .setMessage("当前为移动网络，是否使用流量下载音频？")
                .setPositiveButton("下载", positive)
                .setNegativeButton("取消", negative)
                .show();
    }
}
