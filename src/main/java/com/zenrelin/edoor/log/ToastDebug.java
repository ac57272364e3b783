/*
 * Shows toasts only while LogDebug.isDebug is set, so every call does nothing when the flag is
 * off. The short forms default to Toast.LENGTH_SHORT and hand off to the forms that take a length.
 */
package com.zenrelin.edoor.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

@SuppressLint("ResourceAsColor")
public class ToastDebug {

    /**
     * 显示提示
     */
    public static void showToast(Context cxt, String text, int longint) {
        // Only this overload also skips a null context.
        if (LogDebug.isDebug&&cxt!=null) {
                Toast.makeText(cxt, text, longint).show();
        }
    }

    /**
     * 显示提示
     */
    public static void showToast(Context cxt,int  text, int longint) {
        if (LogDebug.isDebug) {
                Toast.makeText(cxt, text, longint).show();
        }
    }

    /**
     * 显示提示
     */
    public static void showToast(Context cxt, String text) {
        if (LogDebug.isDebug) {
            // The delegate checks the flag again, so this outer check only saves a call.
            showToast(cxt,text,Toast.LENGTH_SHORT);
        }
    }
    /**
     * 显示提示
     */
    public static void showToast(Context cxt,int  text) {
        if (LogDebug.isDebug) {
            showToast(cxt,text,Toast.LENGTH_SHORT);
        }
    }
}
