package com.evbebex.proxygavazn.util.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading dialog, a spinning progress arc, shared by the screen that last built it.
 */
public class CustomDialog {
    private static CustomDialog customDialog;
    private Dialog dialog;

    public static CustomDialog getInstance() {
        if (customDialog == null)
            customDialog = new CustomDialog();
        return customDialog;
    }

    public void initArcDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        dialog.show();
    }

    // safe when nothing is showing
    public void dismiss() {
        dialog.dismiss();
    }
}
