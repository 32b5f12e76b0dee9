package com.ixnoria.icsemathematics.c718.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One "Please wait..." spinner per screen. The user cannot dismiss it; only hideProgressDialog
 * closes it, and hiding a spinner that is not shown does nothing.
 */
public class DialogBoxHelper {

    private final ProgressDialog progressDialog;

    public DialogBoxHelper(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        progressDialog.cancel();
    }
}
