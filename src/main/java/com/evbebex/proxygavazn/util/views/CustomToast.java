/*
 * Shows a short toast with the given context. getInstance builds a new wrapper on each call, so
 * nothing is shared between calls.
 */
package com.evbebex.proxygavazn.util.views;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    private Context context;

    private CustomToast(Context context) {
        this.context = context;
    }

    public static CustomToast getInstance(Context context) {
        return new CustomToast(context);
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
