/*
 * A titleless dialog built from the warning layout, whose two buttons only forward to the caller's
 * listener. It never dismisses itself, so the listener decides whether to close it. It stays
 * cancelable, so the back button can close it without either callback running.
 */
package com.evbebex.proxygavazn.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.evbebex.proxygavazn.R;

/**
 * Says that no proxy was found, with retry and cancel buttons.
 */
public class WarningDialog extends Dialog {

    public interface OnClickWarningDialog {
        void onClickRetry();

        void onClickCancel();
    }

    /**
     * Both click handlers capture the listener and keep it for the dialog's life.
     */
    public WarningDialog(Context context, final OnClickWarningDialog listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickRetry();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickCancel();
            }
        });
    }
}
