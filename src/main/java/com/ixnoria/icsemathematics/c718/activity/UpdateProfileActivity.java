/*
 * Lets the signed-in user edit their profile, starting from the values stored in UserModel. The
 * state, district, city and school boxes get suggestion lists from the server in a chain: editing
 * state fetches districts, district fetches cities, and city fetches schools. Each reply is
 * applied only if its driving field still holds the text it was requested for. The update button
 * gathers, validates and posts the fields, then writes the returned profile back into UserModel
 * and shows a dialog whose OK leaves the screen.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixnoria.icsemathematics.c718.models.People;
import com.ixnoria.icsemathematics.c718.models.StateListModel;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
TextInputLayout updateInputPassword,updateInputMobile,updateInputCPassword,updateInputOPassword,updateInputName;
TextInputLayout updateInputEmail;
EditText updateEdtPassword,updateEdtMobile,updateEdtName,updateEdtCPassword,updateEdtOPassword;
EditText updateEdtEmail;
private String strUserId;
Button btnUpdate;
String strUpdateEmail,strUpdateMobile,strUpdateName,strUpdatePassword,strConfirmPassword,strOldPassword;
UserModel userModel;
Toolbar toolbarUpdate;
ValidationHelper validationHelper;
String messageUpdate;
/**
 * key_state, key_dis and key_city keep the raw, untrimmed text of the location boxes at submit
 * time; str_dist and str_city track the latest text of the district and city boxes and are read by
 * the reply guards.
 */
String string_name,string_email,key_state,key_dis,key_city,string_school,str_city,str_dist,strUpdateSchool;
/**
 * Each list is created once in onCreate and reused: every successful reply clears and refills it,
 * then wraps it in a new adapter.
 */
List<People> stateList,districtList,cityList,schoolList;
DialogBoxHelper dialogBoxHelper;
AutoCompleteTextView spinSchool,spinDistrict;
PeopleAdapter adapter,adapter1,adapter2,adapter3;
StateListModel stateModel;
UserModel user;
AutoCompleteTextView spinCity,spinState;
/**
 * Latest text of the state box, written by its watcher and compared in the district reply guard.
 */
String state;
People peopleModel;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        validationHelper=new ValidationHelper(this);
        dialogBoxHelper=new DialogBoxHelper(this);
        userModel=new UserModel(this);

        updateInputName=findViewById(R.id.update_input_name);
        updateInputEmail=findViewById(R.id.update_input_email);
        updateInputMobile=findViewById(R.id.update_input_number);
        updateInputPassword=findViewById(R.id.update_input_password);
        updateInputCPassword=findViewById(R.id.update_input_confirm_password);
        updateInputOPassword=findViewById(R.id.update_input_old_password);
        updateEdtName=findViewById(R.id.update_edt_name);
        updateEdtEmail=findViewById(R.id.update_edt_email);
        updateEdtMobile=findViewById(R.id.update_edt_number);
        updateEdtPassword=findViewById(R.id.update_edt_password);
        toolbarUpdate=findViewById(R.id.update_toolbar);
        updateEdtCPassword=findViewById(R.id.update_edt_confirm_password);
        updateEdtOPassword=findViewById(R.id.update_edt_old_password);
        btnUpdate=findViewById(R.id.btn_update);

        spinSchool=findViewById(R.id.spinner_updateSchool);
        spinState= findViewById(R.id.spinner_state);
        spinDistrict=findViewById(R.id.spinner_district);
        spinCity=findViewById(R.id.spinner_city);
        spinSchool.setOnItemSelectedListener(this);
        // adapter is still null here, so the school box offers no suggestions until responseData
        // installs one.
        spinSchool.setAdapter(adapter);

        // Prefilling happens before the text watchers are added below, so these setText calls
        // start no list requests.
        string_name=userModel.getUser_name();
        updateEdtName.setText(string_name);
        string_school=userModel.getSchcool();
        string_email=userModel.getUser_mail();
        String mobile=userModel.getMobile();
        updateEdtEmail.setText(string_email);
        spinSchool.setText(string_school);
        updateEdtMobile.setText(mobile);
        // This local shadows the state field, which stays unset until the state box is first
        // edited.
        String state=userModel.getState();
        String district=userModel.getDistrict();
        str_city=userModel.getCity();
        spinCity.setText(str_city);
        spinDistrict.setText(district);
        spinState.setText(state);

        stateList = new ArrayList<>();
        districtList = new ArrayList<>();
        cityList = new ArrayList<>();
        schoolList = new ArrayList<>();

        /*Api Calling*/
        stateList();

        // Every edit, whether a keystroke or a picked suggestion, starts a new district request.
        // onTextChanged stores the new text, so afterTextChanged sends the current field value.
        // Replies can arrive out of order, so only the reply for the field's current text is used.
        spinState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                UpdateProfileActivity.this.state=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UpdateProfileActivity.this.state=s.toString();

            }
            @Override
            public void afterTextChanged(Editable editable) {
                districtList(UpdateProfileActivity.this.state);
                UpdateProfileActivity.this.state=editable.toString();
            }
        });
        spinDistrict.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                str_dist=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                str_dist=s.toString();

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern one level down. Example: typing Go and then Goa sends two city
                // requests; if the Go reply arrives last, Go no longer equals str_dist and that
                // reply is dropped.
                cityList(str_dist);
                str_dist=editable.toString();
            }
        });
        spinCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                str_city=s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                str_city=s.toString();

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The city text is not passed; schoolList takes its own copy of str_city.
                schoolList();
                str_city=editable.toString();
            }
        });



        btnUpdate.setOnClickListener(view -> {
            // The values are stored in fields because validate() and the later getParams() call
            // read them from there rather than from the views.
            strUpdateName=updateEdtName.getText().toString().trim();
            strUpdateEmail=updateEdtEmail.getText().toString().trim();
            strUpdateSchool=spinSchool.getText().toString().trim();
            strUpdateMobile=updateEdtMobile.getText().toString().trim();
            strOldPassword=updateEdtOPassword.getText().toString().trim();
            strUpdatePassword=updateEdtPassword.getText().toString().trim();
            strConfirmPassword=updateEdtCPassword.getText().toString().trim();
            strUserId=userModel.getUser_id();
            // Location values are taken untrimmed, unlike the other fields.
            key_state=spinState.getText().toString();
            key_dis=spinDistrict.getText().toString();
            key_city=spinCity.getText().toString();
            validate();
        });

        toolbarUpdate.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    //==============================StateList===========================
    public void stateList() {
        // The reply goes to responseState. A failure shows the toast only when there was no
        // network response at all; server errors are just logged.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://rose.example/UserApi/getStateList", null, this::responseState, e -> {
            Log.d("Msg", e.toString());
            if (e.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(objectRequest, "UpdateProfileActivity");
    }

    /**
     * With status 1, each StateName entry's state string becomes a People item; any other status
     * shows the server's msg. A JSONException is logged and leaves the list as far as it was
     * filled, without a new adapter.
     */
    void responseState(JSONObject object){
        try {
            if (stateList != null) {
                stateList.clear();
            }
            String state_response=object.getString("status");
            if (state_response.equals("1")) {
                JSONArray stateArray = object.getJSONArray("StateName");
                for (int i = 0; i < stateArray.length(); i++) {
                    JSONObject stateObject = stateArray.getJSONObject(i);
                    String state = stateObject.getString("state");
                    peopleModel = new People(state);
                    stateList.add(peopleModel);
                }
                adapter1 = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name, stateList);
                // AutoCompleteTextView treats a threshold of 0 as 1, so suggestions appear after
                // one typed character.
                spinState.setThreshold(0);
                spinState.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
            }else {
                Toast.makeText(UpdateProfileActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //==============================DistrictList=============================
    public void districtList(String requestedState){

        // requestedState is the box text when the request was made; the reply is used only if
        // state still equals it.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://rose.example/UserApi/getDistrictList/?state="+Uri.encode(requestedState), null, response -> {
            if (requestedState.equals(state)) responseDistrict(response);
        }, e -> {
            Log.d("Msg", e.toString());
            if (e.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(objectRequest, "UpdateProfileActivity");

    }

    /**
     * Unlike the other reply handlers, this one clears without a null check, relying on onCreate
     * having created the list.
     */
    void responseDistrict(JSONObject object){
        try {
            districtList.clear();
            String district_response=object.getString("status");
            if (district_response.equals("1")) {
                JSONArray districtArray = object.getJSONArray("DistrictName");
                for (int i = 0; i < districtArray.length(); i++) {
                    JSONObject districtObject = districtArray.getJSONObject(i);
                    String district = districtObject.getString("district");
                    peopleModel = new People(district);
                    districtList.add(peopleModel);
                }
                adapter2 = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name, districtList);
                spinDistrict.setAdapter(adapter2);
                spinDistrict.setThreshold(0);
                adapter2.notifyDataSetChanged();
            }else{
                Toast.makeText(UpdateProfileActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //==================CityList=========================================
    public void cityList(String district){
        // The query is built from str_dist while the guard compares the district argument; the
        // only caller passes str_dist, so both hold the same text when the request is made.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://rose.example/UserApi/getCityList/?district="+Uri.encode(str_dist), null, response -> {
            if (district.equals(str_dist)) responseCity(response);
        }, e -> {
            Log.d("Msg", e.toString());
            if (e.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(objectRequest, "UpdateProfileActivity");
    }
    /**
     * Cities come from a data array whose items carry city; otherwise this works as responseState
     * does, and it also sets a dropdown layout.
     */
    void responseCity(JSONObject object){
        try {
            if (cityList != null) {
                cityList.clear();
            }
            String city_response=object.getString("status");
            if (city_response.equals("1")) {
                JSONArray cityArray = object.getJSONArray("data");
                for (int i = 0; i < cityArray.length(); i++) {
                    JSONObject cityObject = cityArray.getJSONObject(i);
                    String city = cityObject.getString("city");
                    peopleModel = new People(city);
                    cityList.add(peopleModel);
                }
                adapter3 = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name, cityList);
                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCity.setAdapter(adapter3);
                spinCity.setThreshold(0);
                adapter3.notifyDataSetChanged();
            }else{
                Toast.makeText(UpdateProfileActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void schoolList(){
        // Copies str_city so the reply lambda can tell whether the city changed while the request
        // was in flight.
        String city = str_city;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, "https://rose.example/UserApi/getSchoolList/?city=" + Uri.encode(city), null, response -> {
            if (city.equals(str_city)) responseData(response);
        }, e -> {
            Log.d("Msg", e.toString());
            if (e.networkResponse == null) {
                Toast.makeText(UpdateProfileActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(objectRequest, "UpdateProfileActivity");
    }
    /**
     * Schools come from a data array whose items carry schoolname; the new adapter replaces the
     * null one given to spinSchool in onCreate.
     */
    void responseData(JSONObject response){
        try {
            if (schoolList != null) {
                schoolList.clear();
            }
            String school_response = response.getString("status");

            if(school_response.equals("1")){
                JSONArray schoolArray = response.getJSONArray("data");
                for (int i = 0; i < schoolArray.length(); i++) {
                    JSONObject schoolObject = schoolArray.getJSONObject(i);
                    String schoolvalue = schoolObject.getString("schoolname");
                    peopleModel=new People(schoolvalue);
                    schoolList.add(peopleModel);

                }
                adapter = new PeopleAdapter(UpdateProfileActivity.this, R.layout.registration, R.id.lbl_name, schoolList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinSchool.setAdapter(adapter);
                spinSchool.setThreshold(0);
                adapter.notifyDataSetChanged();
            }else{
                Toast.makeText(UpdateProfileActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void validate(){
        // The non-short-circuit | makes all four checks run, so each can mark its own input layout
        // with an error instead of stopping at the first failure. The old password and the school
        // are not checked here.
        if (!validationHelper.validName(strUpdateName,updateInputName)
            | !validationHelper.validateEmail(strUpdateEmail,updateInputEmail)
            | !validationHelper.validPhoneNumber(strUpdateMobile,updateInputMobile)
            | !validationHelper.confirmPasswordupdate(strUpdatePassword,strConfirmPassword,updateInputCPassword)){
            return;
        }
        else {
            // With no connection, only an information dialog appears; its OK button does nothing
            // beyond closing it.
            if (ConnectivityHelper.isConnectedToNetwork( this)) {
                dataRequestUpdateProfile();
            } else {
                new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("No internet")
                        .setPositiveButton(R.string.text_ok, (dialogInterface, i) -> {
                        }).show();
            }
        }
    }
    private void dataRequestUpdateProfile() {
        // Volley sends the map from getParams as form fields of the POST, and the reply arrives as
        // a string that is parsed here.
        StringRequest registerRequest = new StringRequest(Request.Method.POST, "https://rose.example/UserApi/registration", response -> {
            try {
                dialogBoxHelper.hideProgressDialog();
                JSONObject object=new JSONObject(response);
                // data is read before status, so a reply without a data object ends in the catch
                // block, which only hides the progress indicator.
                JSONObject obj=object.getJSONObject("data");
                String name=obj.getString("name");
                String email=obj.getString("email");
                String state=obj.getString("state");
                String district=obj.getString("district");
                String city=obj.getString("city");
                String school=obj.getString("school_name");
                String mobile=obj.getString("mobile");
                // The stored profile is overwritten with the server's values before the status is
                // looked at.
                userModel.setUser_name(name);
                userModel.setUser_mail(email);
                userModel.setState(state);
                userModel.setDistrict(district);
                userModel.setCity(city);
                userModel.setSchcool(school);
                userModel.setMobile(mobile);
                messageUpdate=object.getString("msg");
                // Status 0 gets a titled dialog and other values an untitled one; either OK button
                // leaves through onBackPressed.
                if(object.getString("status").equals("0")) {
                    new AlertDialog.Builder(this).setTitle(R.string.app_name)
                            .setMessage(messageUpdate).setPositiveButton(R.string.text_ok, (dialog, which) -> {
                                onBackPressed();
                            }).show();
                } else{
                    new AlertDialog.Builder(this).setMessage(messageUpdate)
                            .setPositiveButton(R.string.txt_ok, (dialog, which) -> {
                                onBackPressed();
                            }).show();
                }
            }

            catch (JSONException e) {
                dialogBoxHelper.hideProgressDialog();
                e.printStackTrace();
            }
        }, e -> {
            // A failed request hides the progress indicator and shows nothing to the user.
            dialogBoxHelper.hideProgressDialog();
            e.getMessage();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("currentpassword",strOldPassword);
                params.put("newpassword",strUpdatePassword);
                params.put("confirmPassword",strConfirmPassword);
                params.put("name",strUpdateName);
                params.put("mobile",strUpdateMobile);
                params.put("state",key_state);
                params.put("district",key_dis);
                params.put("city",key_city);
                params.put("school_name",strUpdateSchool);
                params.put("users_id",strUserId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(registerRequest, "UpdateProfileActivity");
    }
    /**
     * Registered on the school box in onCreate; it only logs the picked item.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.e("item", "=========" + parent.getItemAtPosition(position).toString());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
