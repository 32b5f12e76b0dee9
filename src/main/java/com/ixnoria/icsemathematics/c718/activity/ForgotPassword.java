/*
 * Sends a password-reset request for the email the user types. The reset button first checks
 * connectivity, then submit posts the email through CustomRequest on the shared AppController
 * queue while a progress dialog is shown. Both listeners hide the dialog. On a status of "1", the
 * server's message is shown and the user is sent to NewLogin; any other status shows the message
 * and keeps the form open. Network errors are only logged.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.helper.CustomRequest;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    TextView textForgot, textForText;
    EditText editForgot;
    Button buttonRest;

    Toolbar toolbar;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        dialogBoxHelper = new DialogBoxHelper(this);

        toolbar = findViewById(R.id.toolbar_for);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        textForgot = findViewById(R.id.txt_fgt_pass);
        textForText = findViewById(R.id.txt_fgt);
        editForgot = findViewById(R.id.edt_fgt);
        buttonRest = findViewById(R.id.btn_rest);

        // Without a connection, no request is made and only a toast is shown.
        buttonRest.setOnClickListener(view -> {
            if (ConnectivityHelper.isConnectedToNetwork(ForgotPassword.this)) {
                submit();
            } else {
                Toast.makeText(ForgotPassword.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }

        });
    }

    private Response.Listener<JSONObject> forgotPassResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                dialogBoxHelper.hideProgressDialog();
                // The status is compared as the string "1"; any other value, including a different
                // number, counts as failure.
                String status = response.getString("status");
                if (status.equalsIgnoreCase("1")) {
                    String msg = response.getString("msg");
                    Toast.makeText(ForgotPassword.this, msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ForgotPassword.this, NewLogin.class);
                    startActivity(intent);
                    finish();
                } else {
                    String msg = response.getString("msg");
                    Toast.makeText(ForgotPassword.this, msg, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                dialogBoxHelper.hideProgressDialog();
                e.printStackTrace();
            }
        }
    };


    /**
     * Hides the dialog so the screen is usable again; the error is logged but not shown to the
     * user.
     */
    Response.ErrorListener forgotPassErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dialogBoxHelper.hideProgressDialog();
            Log.d("response", volleyError.toString());
        }
    };

    private void submit() {
        // The only form parameter is the email, sent exactly as typed, even if empty.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", editForgot.getText().toString());
        dialogBoxHelper.showProgressDialog();
        CustomRequest request = new CustomRequest(Request.Method.POST, "https://account-server.example/UserApi/forgetpassword", params,
                forgotPassResponseListener, forgotPassErrorListener);
        // The "forgotPassword" tag identifies this request in the shared queue.
        AppController.getInstance().addToRequestQueue(request, "forgotPassword");
    }


}
