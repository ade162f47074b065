package com.evbebex.proxygavazn.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.evbebex.proxygavazn.R;

/**
 * Says that a newer version is out. Its only way out is the button to the store page.
 */
public class ForceUpdateDialog extends Dialog {

    public ForceUpdateDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_force_update);
        setCancelable(false);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openAppRating(activity);
            }
        });
    }
}
