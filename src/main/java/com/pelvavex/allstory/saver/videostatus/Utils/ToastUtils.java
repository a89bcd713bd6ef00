/*
 * Shows a short toast with the given message through one static helper around Toast.makeText.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
