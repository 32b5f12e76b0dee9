/*
 * Checks a one-time code against the code passed in the launching Intent, then posts the user's
 * registration details to the server. The user types the code, or an incoming SMS fills it in.
 * onCreate reads the expected code, name, email and contact from Intent extras. When the device is
 * online and the typed text matches, the verify button calls submit, which sends a form POST
 * through the shared request queue. A status of "1" shows the server's message and then moves to
 * NewLogin. The SMS listener is bound in onCreate and unbound when a code arrives, on back and in
 * onDestroy.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixnoria.icsemathematics.c718.Broadcast.SMSListener;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.interfaces.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTP extends AppCompatActivity
{
    private EditText editText;
    private Button btnVerify;
    private String otpValue;
    private String name;
    private String email;
    private String contact;
    private DialogBoxHelper dialogBoxHelper;
    private Toolbar toolbar;
    /**
     * Sent unchanged as the "rq_app" form field in each registration request.
     */
    private String appId = "133";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        toolbar = (Toolbar) findViewById(R.id.toolbar_otp);
        dialogBoxHelper = new DialogBoxHelper(VerifyOTP.this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editText = (EditText)findViewById(R.id.edtOtp);
        btnVerify = (Button)findViewById(R.id.btnVerify);
        // Expected code from the "otp" extra; the comparison below ignores case, so a typed "ab12"
        // matches "AB12".
        otpValue = getIntent().getStringExtra("otp");

        // Auto-fill: an arriving code is written into the field and the listener is dropped at
        // once, so later messages cannot overwrite it. The user still has to press verify.
        SMSListener.bindListener(new Common.OTPListener()
        {
            @Override
            public void onOTPReceived(String otp)
            {
                editText.setText(otp);
                SMSListener.unbindListener();
            }
        });

        name=getIntent().getStringExtra("name");
        email=getIntent().getStringExtra("email");
        contact=getIntent().getStringExtra("contact");

        btnVerify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                {
                    // Connectivity is checked before the code, so offline the internet-error
                    // dialog appears whatever was typed, and the mismatch message only appears
                    // when online.
                    if(ConnectivityHelper.isConnectedToNetwork(VerifyOTP.this))
                    {
                        if (otpValue.equalsIgnoreCase(editText.getText().toString()))
                        {
                            submit();
                        }
                        else
                        {
                            new AlertDialog.Builder(VerifyOTP.this).setMessage(R.string.err_msg_number).setPositiveButton(R.string.text_ok, null).show();
                        }
                    }
                    else
                    {
                        new AlertDialog.Builder(VerifyOTP.this).setMessage(R.string.internet_error_name).setPositiveButton(R.string.text_ok, null).show();
                    }

                }
            }
        });
    }
    /**
     * Shows a progress dialog, then queues a POST whose form body comes from getParams. The dialog
     * is hidden on each path back: success, a body that fails to parse, and a network error.
     */
    private void submit()
    {
        dialogBoxHelper.showProgressDialog();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://accounts.learning-portal.example/UserApi/registration",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            // Hidden before parsing so the screen is usable again even if the body
                            // is not JSON; the catch below hides it again for that case.
                            dialogBoxHelper.hideProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the exact string "1" counts as success; any other status shows
                            // the server's "msg" and keeps the user here to try again.
                            if ((jsonObject.getString("status").equals("1")))
                            {
                                Intent intent =new Intent(VerifyOTP.this, NewLogin.class);
                                String message = jsonObject.getString("msg");
                                // The login screen opens once the message is read, so the dialog
                                // is not left on a finished screen.
                                new AlertDialog.Builder(VerifyOTP.this).setMessage(message).setPositiveButton(R.string.text_ok, (dialog, which) -> {
                                    startActivity(intent);
                                    finish();
                                }).show();

                            }
                           else
                            {
                                String message = jsonObject.getString("msg");
                                new AlertDialog.Builder(VerifyOTP.this).setMessage(message).setPositiveButton(R.string.text_ok, null).show();
                            }


                        }
                        catch (JSONException e)
                        {
                            // A body that is not JSON, or that lacks "status" or "msg", is only
                            // logged; the user sees no message.
                            e.printStackTrace();
                            dialogBoxHelper.hideProgressDialog();
                        }
                    }
                }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network and HTTP failures are logged and the dialog dismissed, with nothing
                // shown to the user.
                error.printStackTrace();
                dialogBoxHelper.hideProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // Built when Volley encodes the request body, from the name, email and contact
                // read in onCreate.
                Map<String, String> params = new HashMap<>();


                params.put("email", email);
                params.put("rq_app", appId);
                params.put("name", name);
                params.put("mobile", contact);


                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "VerifyOTP");

    }
    @Override
    protected void onDestroy()
    {
        // Covers exits other than back and a received code, so the listener does not stay bound to
        // a destroyed screen.
        SMSListener.unbindListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {


        // Back returns to Registration rather than the previous stack entry, and finish removes
        // this screen from the stack.
        SMSListener.unbindListener();
        Intent intent = new Intent(VerifyOTP.this, Registration.class);
        startActivity(intent);
        finish();


    }
}
