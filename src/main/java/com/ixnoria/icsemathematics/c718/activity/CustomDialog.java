/*
 * Shows a yes/no dialog over a given activity. Yes closes that activity and the ones below it in
 * the task.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import com.ixnoria.icsemathematics.c718.R;

/**
 * Asks whether to leave the app: yes closes every screen of it, no only closes the dialog.
 */
public class CustomDialog extends Dialog {

    /**
     * This is the activity finishAffinity is called on, not the dialog's own context.
     */
    private final Activity activity;

    public CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);

        Button yes = findViewById(R.id.btn_dialog_yes);
        Button no = findViewById(R.id.btn_dialog_no);
        yes.setOnClickListener(view -> {
            dismiss();
            // Dismissing first keeps the dialog's window from being left on a finishing activity.
            activity.finishAffinity();
        });
        no.setOnClickListener(view -> dismiss());
    }
}
