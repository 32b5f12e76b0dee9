/*
 * Login screen that validates an email-or-number field and a password, checks for a network, and
 * posts the credentials to an authentication endpoint through the app-wide Volley queue in
 * AppController. A blocking progress dialog stays up while the request runs and is closed by
 * whichever listener receives the outcome. On status "1" the returned user fields are copied into
 * a UserModel and ChapterActivity replaces this screen; otherwise the server's msg is shown in an
 * alert. Back opens a CustomDialog instead of leaving.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.CustomRequest;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLogin extends AppCompatActivity {

    ConstraintLayout mainLayout;
    Toolbar toolbar;
    EditText editEmail, editPassword;
    ToggleButton tg;
    Button buttonSignIn, textSignUp;
    TextView textLogin, textForgot;
    TextInputLayout edtEmail, edtPassword;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        toolbar = findViewById(R.id.toolbar_lg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mainLayout = findViewById(R.id.main_layout);
        editEmail = findViewById(R.id.log_email);
        editPassword = findViewById(R.id.log_password);
        editEmail.setOnEditorActionListener(listener);
        editPassword.setOnEditorActionListener(listener);
        textLogin = findViewById(R.id.member_login);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        textForgot = findViewById(R.id.txt_forgot);
        // Tapping the background clears both field errors.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edtEmail.setErrorEnabled(false);
                edtPassword.setErrorEnabled(false);
            }
        });

        textSignUp = findViewById(R.id.txt_signUp);
        buttonSignIn = findViewById(R.id.btn_signin);

        //sign in event button
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("gggggggggggggg", "hsdfhsfsdfsd");
                submitFormLogin();
            }
        });

        // finish() removes the login screen, so Back from registration does not return here;
        // mComingFrom tells Registration which screen opened it.
        textSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent reg = new Intent(NewLogin.this, Registration.class);
                reg.putExtra("mComingFrom", "NewLogin");
                startActivity(reg);
                finish();


            }
        });

        // Unlike sign-up, the login screen stays on the stack, so Back from ForgotPassword comes
        // back to it.
        textForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent forgotIntent = new Intent(NewLogin.this, ForgotPassword.class);
                startActivity(forgotIntent);


            }
        });


    }

    /**
     * Done on either field submits the form. Returning false leaves the event unconsumed, so the
     * keyboard's default handling, such as moving focus on Next, still runs.
     */
    private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {

            } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitFormLogin();
            }
            return false;
        }
    };

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as not connected;
     * a network that exists but is not yet connected also gives false.
     */
    private boolean CheckNetConnectivity() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null &&
                networkInfo.isConnected();

        return isConnected;
    }


    /**
     * Runs the checks in order and stops at the first failure, so only one field error appears at
     * a time. Validation also fills the email and password fields that makeJsonLoginRequest reads,
     * so it must run before the request.
     */
    private void submitFormLogin() {

        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (CheckNetConnectivity()) {
            makeJsonLoginRequest();

        } else {

            new AlertDialog.Builder(this).setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.txt_ok, null).show();

        }
    }

    /**
     * Hold the trimmed input from the last validation; makeJsonLoginRequest sends these values,
     * not the live field text.
     */
    private String email;
    private String password;

    /**
     * Accepts either an all-digit value, such as a phone number, or a valid email address. find
     * locates the first digit run, and that group must equal the whole input. For example,
     * "9876543210" passes without any email check, while "abc12" finds only "12", falls through
     * and fails isValidEmail. An empty string has no digit run, so it also reaches the email
     * branch and gets the email error.
     */
    private boolean validateEmail() {
        email = editEmail.getText().toString().trim();
        String strNoPattern = "[0-9][0-9]*";
        Pattern pattern = Pattern.compile(strNoPattern);
        Matcher matcher = pattern.matcher(email);
        if (matcher.find() && matcher.group().equals(email)) {
            if (email.isEmpty()) {

                edtEmail.setError(getString(R.string.err_msg_number));
                requestFocus(edtEmail);
                return false;
            } else {

                edtEmail.setErrorEnabled(false);
            }

        } else if (email.isEmpty() || !isValidEmail(email)) {
            edtEmail.setError(getString(R.string.err_msg_email));
            requestFocus(edtEmail);
            return false;
        } else {

            edtEmail.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only emptiness is checked. Input is trimmed first, so a password made only of spaces counts
     * as empty, and leading or trailing spaces are never sent.
     */
    private boolean validatePassword() {

        password = editPassword.getText().toString().trim();
        if (password.isEmpty()) {
            if (password.isEmpty()) {

                edtPassword.setError(getString(R.string.err_msg_password));
                requestFocus(edtPassword);
                return false;
            } else {

                edtPassword.setErrorEnabled(false);
            }
        }
        return true;
    }


    /**
     * Alternative submit path using validate, which, unlike validateEmail, does not accept an
     * all-digit value.
     */
    private void submit() {
        if (validate()) {
            if (CheckNetConnectivity()) {
                makeJsonLoginRequest();
            } else {

                new AlertDialog.Builder(this).setMessage(R.string.no_internet_connection)
                        .setPositiveButton(R.string.txt_ok, null).show();

            }

        }
    }

    /**
     * LinkedHashMap keeps the parameters in insertion order. Each call creates a new
     * non-cancelable spinner and stores it in progressBar so the response and error listeners can
     * close it. The request is queued under the "login" tag.
     */
    private void makeJsonLoginRequest() {
        String tag_json_obj = "login";

        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put("email", email);
        params.put("password", password);
        params.put("app", "131");

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();


        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,
                "https://api.publisher.example/UserApi/auth_user",
                params, loginReponseListener, loginErrorListener);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);

    }

    /**
     * Runs on the main thread with the parsed JSON body, and the status is compared to "1"
     * ignoring case. Each entry in data overwrites the same UserModel setters, so with several
     * entries the last entry's values remain. A missing key or wrong type throws JSONException:
     * the dialog is closed and the trace printed, with no navigation and no message to the user.
     */
    private Response.Listener<JSONObject> loginReponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.e("response", "========" + response);

            try {
                // Closed first so the dialog goes away on both the success branch and the failure
                // branch.
                progressBar.cancel();
                UserModel userModel = new UserModel(NewLogin.this);
                if (response.getString("status").equalsIgnoreCase("1")) {
                    JSONArray jArray = response.getJSONArray("data");
                    String msg = response.getString("msg");

                    String user_name;
                    String user_id;
                    String user_mail;
                    String strState;
                    String strDistrict;
                    String strCity;
                    String strSchool;
                    String strMobile;
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        user_name = jObject.getString("name");
                        user_id = jObject.getString("users_id");
                        user_mail = jObject.getString("email");
                        strState = jObject.getString("state");
                        strDistrict = jObject.getString("district");
                        strCity = jObject.getString("city");
                        strSchool = jObject.getString("school_name");
                        strMobile = jObject.getString("mobile");

                        userModel.setUser_name(user_name);
                        userModel.setUser_id(user_id);
                        userModel.setUser_mail(user_mail);
                        userModel.setState(strState);
                        userModel.setDistrict(strDistrict);
                        userModel.setCity(strCity);
                        userModel.setSchcool(strSchool);
                        userModel.setMobile(strMobile);
                    }
                    Log.e("response", "========" + response);
                    Intent i = new Intent(NewLogin.this, ChapterActivity.class);
                    startActivity(i);
                    finish();

                } else {

                    String msg = response.getString("msg");
                    alert(msg);

                }

            } catch (JSONException e) {
                progressBar.cancel();
                e.printStackTrace();

            }


        }
    };

    /**
     * Network or HTTP failure: the spinner is closed and the error logged, but no dialog is shown
     * to the user.
     */
    Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.cancel();
            Log.d("response", error.toString());

        }
    };

    /**
     * Checks the email first, then the password, and returns at the first failure; focus moves to
     * the failing EditText. For example, a valid address with an empty password sets the password
     * error and returns false.
     */
    private boolean validate() {
        boolean temp = true;
        email = editEmail.getText().toString().trim();
        password = editPassword.getText().toString().trim();

        if (!(email.isEmpty()) && isValidEmail(email)) {
            if (password.isEmpty()) {

                edtPassword.setError(getString(R.string.err_msg_password));
                requestFocus(editPassword);
                return false;
            } else {

                edtPassword.setErrorEnabled(false);
            }
            edtEmail.setErrorEnabled(false);
        } else {

            edtEmail.setError(getString(R.string.err_msg_email));
            requestFocus(editEmail);
            return false;
        }
        return temp;
    }

    /**
     * Requires a full match against the platform email pattern; TextUtils.isEmpty also treats null
     * as empty.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shows an app-titled CustomDialog and does not call super, so Back by itself does not finish
     * this activity.
     */
    @Override
    public void onBackPressed() {

        CustomDialog customDialog = new CustomDialog(NewLogin.this);
        customDialog.setTitle(R.string.app_name);
        customDialog.show();
    }

    /**
     * The message TextView exists only after the dialog is shown, so it is looked up after show()
     * and then centered.
     */
    void alert(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(R.string.app_name);
        builder1.setMessage(message);
        builder1.setPositiveButton("OK", null);
        AlertDialog dialog = builder1.show();

        TextView messageText = dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog.show();
    }
}
