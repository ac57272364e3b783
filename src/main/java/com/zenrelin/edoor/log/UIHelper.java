/*
 * Small UI helpers with no state of their own: toasts with an optional short default length, and
 * starting another screen with an option to finish the current one. It also provides a yes/no
 * dialog and a one-button dialog, which report clicks through the two nested listener interfaces.
 * Each call builds and shows its own Toast or AlertDialog, and isBlank decides whether the
 * question dialog gets a message.
 */
package com.zenrelin.edoor.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zenrelin.edoor.util.StringHelper;

@SuppressLint("ResourceAsColor")
public class UIHelper {

    /**
     * 显示提示
     */
    public static void showToast(Context cxt, String text, int longint) {
        // Only this String overload skips a null context; the other overloads pass the context
        // straight through to Toast.makeText or to this method.
        if (cxt!=null) {
                Toast.makeText(cxt, text, longint).show();
        }
    }

    /**
     * 显示提示
     */
    public static void showToast(Context cxt,int  text, int longint) {
                Toast.makeText(cxt, text, longint).show();
    }

    /**
     * 显示提示
     */
    public static void showToast(Context cxt, String text) {
            showToast(cxt,text,Toast.LENGTH_SHORT);
    }
    /**
     * 显示提示
     */
    public static void showToast(Context cxt,int  text) {
            // The short forms always pick Toast.LENGTH_SHORT and call the overload of the same
            // text type.
            showToast(cxt, text, Toast.LENGTH_SHORT);
    }

    /**
     * 界面跳转
     */
    public static void startActivity(Context cx,Class clazz,boolean isfinish) {
            // The new screen starts before the current one finishes. When isfinish is true, cx
            // must be an Activity or the cast below throws ClassCastException.
            Intent intent = new Intent(cx, clazz);
            cx.startActivity(intent);
            if (isfinish==true) {
                ((Activity)cx).finish();
            }
    }
    /**
     * The message is set only if it has a non-whitespace character, and the title only if
     * StringHelper.notEmpty accepts it. Either listener may be null, in which case its button just
     * closes the dialog. setCancelable(false) blocks back and outside taps, so one of the two
     * buttons must be pressed.
     */
    public static void showQuestionDialog(Context context, String title, String msg, final OnClickYesListener l, final OnClickNoListener l2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isBlank(msg))
            builder.setMessage(msg);
        if (StringHelper.notEmpty(title))
            builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlgDialog, int which) {
                if (l != null)
                    l.onClickYes();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlgDialog, int which) {
                if (l2 != null)
                    l2.onClickNo();
            }
        });
        builder.setCancelable(false);
        AlertDialog dlg = builder.create();
        dlg.show();
    }
    /**
     * Returns true for null, empty or all-whitespace text, and stops at the first non-whitespace
     * character. For example, "  \t" is blank and " a " is not.
     */
    public static boolean isBlank(String str) {
        int strLen;
        // strLen is assigned inside the condition, so the length is read only after short-circuit
        // evaluation has ruled out null.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }
    public interface OnClickYesListener
    {
        public void onClickYes();
    }

    public interface OnClickNoListener
    {
        public void onClickNo();
    }
    /**
     * Shows a message-only dialog that can only be closed with its one button. The listener, if
     * any, runs before the dialog is cancelled.
     */
    public static void showDialogNoTitle(Context context, String message, final OnClickYesListener l
    ) {
        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (l != null)
                            l.onClickYes();
                        arg0.cancel();
                    }
                })
                .setCancelable(false).create().show();
    }
}
