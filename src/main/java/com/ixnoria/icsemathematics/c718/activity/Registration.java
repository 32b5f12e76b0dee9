/*
 * Runs the sign-up screen. Four AutoCompleteTextView fields form a cascade: the state list loads
 * once at start, edits in the state field fetch districts, edits in the district field fetch
 * cities, and edits in the city field fetch schools, with each successful reply refilling that
 * level's list and adapter. The fields str_state, str_dist and str_city hold each field's latest
 * text, and reply callbacks compare against them to drop replies for text that has since changed.
 * The sign-up button copies all inputs into fields, validates them, and POSTs them; success or
 * failure ends on the login screen through a dialog.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.adapter.PeopleAdapter;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.helper.ValidationHelper;
import com.ixnoria.icsemathematics.c718.models.CityListModel;
import com.ixnoria.icsemathematics.c718.models.DistrictListModel;
import com.ixnoria.icsemathematics.c718.models.People;
import com.ixnoria.icsemathematics.c718.models.SchoolListModel;
import com.ixnoria.icsemathematics.c718.models.StateListModel;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    TextInputLayout inputName, inputEmail, inputMobile, inputPassword, inputCPassword;
    RadioGroup radioGroup;
    EditText edtName, edtEmail, edtMobile;
    Toolbar toolbarSignUp;
    AutoCompleteTextView spinState, spinDistrict, spinCity, spinSchool;
    RadioButton radioUserType;
    Button btnSignUp;
    ValidationHelper validationHelper;
    DialogBoxHelper dialogBoxHelper;
    UserModel userModel;
    People peopleModel;
    StateListModel stateModel;
    DistrictListModel districtModel;
    SchoolListModel schoolModel;
    CityListModel cityModel;
    /**
     * str_state, str_dist and str_city track the live text of the state, district and city fields
     * for the reply checks. Only str_city starts non-null, so the first schoolList call has a
     * value to send and compare.
     */
    String strName, strEmail, strMobile, strUserType, message, str_dist, str_city = "", str_state, strState, strDistrict, userTypeNumber, strSchool;
    /**
     * Copies of the state, district and city text taken at the moment of the sign-up click, sent
     * by getParams instead of the live tracking fields.
     */
    String key_state, key_dis, key_city;
    /**
     * adapter is for schools, adapter1 for states, adapter2 for districts, adapter3 for cities.
     * Each is replaced on every successful reply for its level.
     */
    PeopleAdapter adapter, adapter1, adapter2, adapter3;
    /**
     * These list objects are never reassigned: the response methods clear and refill them in
     * place, so the first ArrayAdapter and every later PeopleAdapter for a field wrap the same
     * list.
     */
    List<People> stateList, districtList, cityList, schoolList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);

        validationHelper = new ValidationHelper(Registration.this);
        dialogBoxHelper = new DialogBoxHelper(Registration.this);
        userModel = new UserModel(Registration.this);
        stateList = new ArrayList<>();
        districtList = new ArrayList<>();
        cityList = new ArrayList<>();
        schoolList = new ArrayList<>();

        inputName = (TextInputLayout) findViewById(R.id.input_name);
        inputEmail = (TextInputLayout) findViewById(R.id.input_email);
        inputMobile = (TextInputLayout) findViewById(R.id.input_number);
        toolbarSignUp = (Toolbar) findViewById(R.id.sign_up_toolbar);

        edtName = (EditText) findViewById(R.id.edt_name);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtMobile = (EditText) findViewById(R.id.edt_number);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        btnSignUp = (Button) findViewById(R.id.btn_sign_up);

        spinState = (AutoCompleteTextView) findViewById(R.id.spinner_state);
        // Gives the field an adapter over the still-empty list before any reply arrives.
        // responseState later swaps in a PeopleAdapter over the same list.
        spinState.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, stateList));

        // The only fetch not started by a text watcher, so states are requested exactly once per
        // onCreate.
        stateList();

        spinState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the old text, but onTextChanged and afterTextChanged
                // overwrite it with the new text, so after an edit str_state holds the edited
                // value.
                str_state = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                str_state = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so each keystroke in the state field sends a new
                // district request with the partial text. Replies can arrive out of order, so only
                // the reply for the field's current text fills the district list.
                str_state = s.toString();
                districtList(str_state);
            }
        });

        spinDistrict = (AutoCompleteTextView) findViewById(R.id.spinner_district);
        spinDistrict.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, districtList));

        spinDistrict.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                str_dist = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                str_dist = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set before cityList runs, so the reply check in cityList compares against this
                // same text unless the field is edited again first.
                str_dist = s.toString();
                cityList(str_dist);
            }
        });

        spinCity = (AutoCompleteTextView) findViewById(R.id.spinner_city);
        spinCity.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, cityList));

        spinCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                str_city = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                str_city = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                schoolList();
                str_city = s.toString();
            }
        });

        spinSchool = (AutoCompleteTextView) findViewById(R.id.spinner_school);
        spinSchool.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, schoolList));

        // This first school fetch goes out before the city watcher has ever set str_city, so it
        // asks with an empty city.
        schoolList();


        // Snapshots every input into fields when tapped. getParams reads these later, so the
        // values sent are the ones present at the tap.
        btnSignUp.setOnClickListener(v -> {

            strName = edtName.getText().toString().trim();
            strEmail = edtEmail.getText().toString().trim();
            strMobile = edtMobile.getText().toString().trim();
            key_state = spinState.getText().toString();
            key_dis = spinDistrict.getText().toString();
            key_city = spinCity.getText().toString();
            strSchool = spinSchool.getText().toString();
            radioUserType = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
            // Reads the label of the checked radio button; its trimmed text decides the member
            // type below.
            strUserType = radioUserType.getText().toString().trim();

            // Teachers register as member type 2, everyone else as 1
            if (strUserType.equalsIgnoreCase("Teacher")) {
                userTypeNumber = "2";
            } else {
                userTypeNumber = "1";
            }

            // Everything above only gathers values; validate decides whether any request is sent.
            validate();

        });

        toolbarSignUp.setNavigationOnClickListener(v -> onBackPressed());

    }

    /**
     * Fetches all states with no filter. Its reply goes straight to responseState with no
     * staleness check, since only one request is made.
     */
    public void stateList() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.registration.example/UserApi/getStateList", null, this::responseState, error -> {
            Log.d("Msg", error.toString());
            // networkResponse is null when no HTTP response arrived at all, for example with no
            // connection or on a timeout. Replies with an error status code are only logged, with
            // no toast.
            if (error.networkResponse == null) {
                Toast.makeText(Registration.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Registration");
    }

    /**
     * Fills the state list from the "StateName" array, using each element's "state" string. On any
     * other status it shows the server's "msg" text instead.
     */
    void responseState(JSONObject response) {
        try {

            // Clearing happens before the status check, so a reply whose status is not "1" leaves
            // the list empty. A JSONException partway through the loop leaves only the entries
            // parsed so far, and no new adapter is set.
            if (stateList != null) {
                stateList.clear();
            }

            if (response.getString("status").equals("1")) {

                JSONArray objData = response.getJSONArray("StateName");
                for (int i = 0; i < objData.length(); i++) {
                    JSONObject jsonObject = objData.getJSONObject(i);

                    String strState = jsonObject.getString("state");

                    peopleModel = new People(strState);
                    stateList.add(peopleModel);
                }

                adapter1 = new PeopleAdapter(this, R.layout.registration, R.id.lbl_name, stateList);
                // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear
                // after one typed character.
                spinState.setThreshold(0);
                spinState.setAdapter(adapter1);

                adapter1.notifyDataSetChanged();
            } else {
                Toast.makeText(Registration.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The state argument is captured by the reply lambda, so each reply knows which text it was
     * requested for.
     */
    public void districtList(String state) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "https://api.registration.example/UserApi/getDistrictList/?state=" + Uri.encode(state), null,
                response -> {
                    if (state.equals(str_state)) responseDistrict(response);
                }, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(Registration.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request, "Registration");
    }

    /**
     * Same flow as responseState, but for the "DistrictName" array and its "district" strings. It
     * rebuilds adapter2 over districtList.
     */
    void responseDistrict(JSONObject response) {
        try {
            if (districtList != null) {
                districtList.clear();
            }
            if (response.getString("status").equals("1")) {

                JSONArray objData = response.getJSONArray("DistrictName");

                for (int i = 0; i < objData.length(); i++) {
                    JSONObject jsonObject = objData.getJSONObject(i);

                    String strDistrict = jsonObject.getString("district");

                    peopleModel = new People(strDistrict);

                    districtList.add(peopleModel);
                }

                adapter2 = new PeopleAdapter(this, R.layout.registration, R.id.lbl_name, districtList);
                spinDistrict.setAdapter(adapter2);
                spinDistrict.setThreshold(0);
                adapter2.notifyDataSetChanged();

            } else {
                Toast.makeText(Registration.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: typing "Pu" then "Pun" sends district=Pu and district=Pun. If the Pu reply arrives
     * last, "Pu".equals("Pun") fails and it is dropped. Uri.encode percent-escapes the text,
     * turning a space into %20.
     */
    public void cityList(String district) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.registration.example/UserApi/getCityList/?district=" + Uri.encode(district), null,
                response -> {
                    if (district.equals(str_dist)) responseCity(response);
                }, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(Registration.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Registration");

    }

    /**
     * Reads a "data" array with "city" strings, unlike the state and district replies, which use
     * arrays named after their level. It also sets the drop-down row layout on the new adapter.
     */
    void responseCity(JSONObject response) {
        try {
            if (cityList != null) {
                cityList.clear();
            }
            if (response.getString("status").equals("1")) {

                JSONArray objData = response.getJSONArray("data");

                for (int i = 0; i < objData.length(); i++) {
                    JSONObject jsonObject = objData.getJSONObject(i);

                    String strCity = jsonObject.getString("city");

                    peopleModel = new People(strCity);
                    cityList.add(peopleModel);
                }

                adapter3 = new PeopleAdapter(this, R.layout.registration, R.id.lbl_name, cityList);
                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCity.setAdapter(adapter3);
                spinCity.setThreshold(0);
                adapter3.notifyDataSetChanged();
            } else {
                Toast.makeText(Registration.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies str_city into a local at call time, so the reply is compared with the city that was
     * actually sent, not whatever str_city holds later.
     */
    public void schoolList() {
        String city = str_city;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://api.registration.example/UserApi/getSchoolList/?city=" + Uri.encode(city), null,
                response -> {
                    // TextUtils.equals treats two nulls as equal and does not throw on null,
                    // unlike the String.equals checks in districtList and cityList.
                    if (TextUtils.equals(city, str_city)) responseData(response);
                }, error -> {
            Log.d("Msg", error.toString());
            if (error.networkResponse == null) {
                Toast.makeText(Registration.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Registration");

    }

    /**
     * Fills the school list from a "data" array of "schoolname" strings, with the same clear-first
     * and error-toast rules as the other response methods.
     */
    void responseData(JSONObject response) {
        try {
            if (schoolList != null) {
                schoolList.clear();
            }
            if (response.getString("status").equals("1")) {

                JSONArray objData = response.getJSONArray("data");
                for (int i = 0; i < objData.length(); i++) {
                    JSONObject jsonObject = objData.getJSONObject(i);

                    String strSchoolName = jsonObject.getString("schoolname");

                    peopleModel = new People(strSchoolName);
                    schoolList.add(peopleModel);
                }

                adapter = new PeopleAdapter(this, R.layout.registration, R.id.lbl_name, schoolList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinSchool.setAdapter(adapter);
                spinSchool.setThreshold(0);
                adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(Registration.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops with no request if any of name, email or mobile fails. The helpers receive the
     * TextInputLayouts so they can show the errors themselves.
     */
    private void validate() {
        // Non-short-circuit OR so every field shows its own error
        if (!validationHelper.validName(strName, inputName) |
                !validationHelper.validateEmail(strEmail, inputEmail) |
                !validationHelper.validPhoneNumber(strMobile, inputMobile)) {
            return;
        }



        // Sends only when the connectivity helper reports a network. Otherwise the dialog's OK
        // button just dismisses it, and the user can tap sign-up again.
        if (ConnectivityHelper.isConnectedToNetwork(Registration.this)) {
            dataRequest();

        } else {
            new AlertDialog.Builder(Registration.this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.no_internet_connection)
                    .setPositiveButton(R.string.text_ok, (dialog, which) ->
                    {

                    }).show();
        }
    }

    /**
     * Sends the registration as a form-encoded POST and reads the reply body as a JSON string. Its
     * "msg" text is shown in a dialog on both success and failure.
     */
    private void dataRequest() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.registration.example/UserApi/registration", response -> {

            try {
                dialogBoxHelper.hideProgressDialog();
                JSONObject jsonObject = new JSONObject(response);

                message = jsonObject.getString("msg");

                // Only status "1" counts as success. Any other value falls to the failure dialog,
                // which still shows the server's message.
                if (jsonObject.getString("status").equals("1")) {

                    // Stores the returned user_id through UserModel before the user reaches the
                    // login screen.
                    userModel.setUser_id(jsonObject.getString("user_id"));

                    new AlertDialog.Builder(Registration.this)
                            .setTitle(R.string.app_name)
                            .setMessage(message)
                            .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                                startActivity(new Intent(Registration.this, NewLogin.class));
                                finish();
                            }).show();

                } else {
                    new AlertDialog.Builder(Registration.this)
                            .setMessage(message)
                            .setPositiveButton(R.string.txt_ok, (dialog, which) ->
                                    onBackPressed()).show();
                }
            } catch (JSONException e) {
                dialogBoxHelper.hideProgressDialog();
                e.printStackTrace();
            }

        }, error -> {
            dialogBoxHelper.hideProgressDialog();
            error.getMessage();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", strEmail);
                params.put("rq_app", "131");
                params.put("name", strName);
                params.put("mobile", strMobile);
                params.put("school_name", strSchool);
                params.put("state", key_state);
                params.put("district", key_dis);
                params.put("city", key_city);
                // member_type is "2" for a Teacher selection and "1" for anything else, as set in
                // the click handler.
                params.put("member_type", userTypeNumber);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "Registration");

    }


    /**
     * Replaces the default back behaviour: it opens the login screen and finishes this activity.
     * The toolbar's navigation icon and the failure dialog route through here too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Registration.this, NewLogin.class));
        finish();
    }

}
