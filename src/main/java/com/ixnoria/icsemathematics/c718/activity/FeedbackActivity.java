/*
 * Sends the user's typed feedback as a POST request and reports the server's answer. The button
 * runs validation, which rejects empty text, shows a progress dialog and, if a network is
 * connected, calls makeJsonFeedbackRequest. The reply reaches feedbackResponseListener or
 * mErrorListener, and each of them hides the dialog. A status of "0" shows the server message and
 * returns to ChapterActivity; any other status shows the message and keeps the form open.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.helper.CustomRequest;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    EditText editText;
    Button button;
    Toolbar toolbar;
    String feedback;

    DialogBoxHelper dialogBoxHelper;
    UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        dialogBoxHelper = new DialogBoxHelper(FeedbackActivity.this);
        userModel = new UserModel(this);
        toolbar = findViewById(R.id.toolbar_fd);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        editText = findViewById(R.id.edt_feedback);
        button = findViewById(R.id.btn_feedback);
        button.setOnClickListener((v) -> validation());
    }

    private void validation() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected.
        feedback = editText.getText().toString().trim();
        if (feedback.isEmpty()) {
            Toast.makeText(this, R.string.txt_ener_feedback, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the network check, so the offline branch has to hide it
            // again.
            dialogBoxHelper.showProgressDialog();

            // Check for internet connection
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                makeJsonFeedbackRequest();
            } else {
                dialogBoxHelper.hideProgressDialog();
                Toast.makeText(FeedbackActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On a failure the dialog is hidden and the error is only logged; the user sees no message.
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dialogBoxHelper.hideProgressDialog();
            Log.d("response", error.toString());

        }
    };

    private void makeJsonFeedbackRequest() {
        // The request body holds the stored user id, the trimmed feedback text and a fixed appId
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userModel.getUser_id());
        params.put("feedback", feedback);
        params.put("appId", "YOUR_APP_ID");

        AppController.getInstance().addToRequestQueue(new CustomRequest(Request.Method.POST,
                "https://www.server.example/App/katex-math/feedback.php", params, feedbackResponseListener,
                mErrorListener), "feedback_tag");
    }

    //-------Get Response------------------

    private Response.Listener<JSONObject> feedbackResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            try {
                // The dialog is hidden first, so it closes even if a key is missing and getString
                // throws.
                dialogBoxHelper.hideProgressDialog();
                String msg = response.getString("message");
                String status = response.getString("status");
                // Only status "0" counts as success: the activity finishes and opens
                // ChapterActivity, and the typed text is dropped.
                if (status.equalsIgnoreCase("0")) {
                    Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(FeedbackActivity.this, ChapterActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    // The form stays open with its text, so the user can send it again.
                    dialogBoxHelper.hideProgressDialog();
                    Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                dialogBoxHelper.hideProgressDialog();
                e.printStackTrace();
            }

        }
    };
}
