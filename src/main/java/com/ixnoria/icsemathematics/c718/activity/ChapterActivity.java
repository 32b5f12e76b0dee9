/*
 * Shows the chapter list for one fixed class, subject and series in a horizontal RecyclerView,
 * filled from a JSON web request and copied into the local database. onCreate builds the drawer,
 * the header and the adapter, then calls chapterRequest if a network is connected. Volley passes
 * the reply to responseData, which rewrites the chapter table and the shared list and then
 * refreshes the adapter. Tapping a chapter calls back through DetailsInterface into getDetails,
 * which opens SectionActivity for that chapter. Drawer items open other screens, share a link to
 * the app or log the user out.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.c718.Database.MyDbHandler;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.adapter.ChapterAdapter;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.interfaces.DetailsInterface;
import com.ixnoria.icsemathematics.c718.models.Chapter;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DetailsInterface {

    ImageView navHeaderImage;
    UserModel user;
    /**
     * Each onCreate replaces this with a handler built on the new activity; responseData clears
     * and refills its chapter table through it.
     */
    @SuppressLint("StaticFieldLeak")
    public static MyDbHandler myDbHandler;
    /**
     * The adapter is given this same list instance, so it must be cleared and refilled in place
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<Chapter> chapterList;
    Chapter chapterModel;
    RecyclerView recyclerView;
    private ChapterAdapter cAdapter;
    private String packageName;
    private DialogBoxHelper dialogBoxHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        myDbHandler = new MyDbHandler(this);
        chapterList = new ArrayList<>();
        dialogBoxHelper = new DialogBoxHelper(this);
        packageName = getApplicationContext().getPackageName();
        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState sets the toolbar's drawer icon to match whether the drawer is currently open
        // or closed.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer taps arrive at onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
        //----Method calling to show  username---
        user = new UserModel(ChapterActivity.this);
        String userName = user.getUser_name();
        View headerView = navigationView.getHeaderView(0);
        TextView nav_user = headerView.findViewById(R.id.nav_header_name);
        TextView nav_class = headerView.findViewById(R.id.nav_header_email);
        navHeaderImage = headerView.findViewById(R.id.nav_header_image);
        nav_user.setText(userName);
        nav_class.setText(R.string.class_num);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Taking All Chapter in a recyclerview------
        recyclerView = findViewById(R.id.chapter_list);
        // The chapters scroll sideways because the orientation is HORIZONTAL and the layout is not
        // reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The third argument is this activity as a DetailsInterface, which is how a tapped row
        // reaches getDetails.
        cAdapter = new ChapterAdapter(ChapterActivity.this, chapterList, this);
        recyclerView.setAdapter(cAdapter);
        cAdapter.notifyDataSetChanged();

        // Check Internet Connection
        if (checkNetConnectivity()) {
            Handler handler = new Handler();
            Runnable runnable = () -> {

            };
            handler.postDelayed(runnable, 400);
            chapterRequest();
        } else {
            // Without a network no request is sent, so the list stays empty and only the dialog
            // appears.
            offline();
        }
    }

    private void offline() {
        new AlertDialog.Builder(ChapterActivity.this)
                .setMessage(R.string.internet_error_name)
                .setPositiveButton(R.string.text_ok, null)
                .show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean checkNetConnectivity() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //---API Call & Get Response---

    public void chapterRequest() {
        // The progress dialog stays up until responseData or the error listener hides it.
        dialogBoxHelper.showProgressDialog();
        // The query values are fixed in code, so every run asks for the same chapter set.
        String url = "https://www.server.example/App/katex-math/chapter.php?class=" + 7 + "&sub=" + 4 + "&series=" + 14;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, this::responseData,
                error -> {
                    Log.d("Msg", error.toString());
                    // Every failure hides the progress dialog; only those that carry no HTTP
                    // response show the no-connection toast.
                    dialogBoxHelper.hideProgressDialog();
                    if (error.networkResponse == null) {
                        Toast.makeText(ChapterActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    }
                });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "ChapterActivity");
    }

    //---Fetch Data From Response----
    void responseData(JSONObject jsonObject) {
        try {
            // The stored chapters are deleted before the status is read. Any reply that parses
            // therefore empties the table, and only a status of "0" refills it.
            myDbHandler.delete_chap();
            dialogBoxHelper.hideProgressDialog();
            if (chapterList != null) {
                chapterList.clear();
            }

            boolean success = jsonObject.getString("status").equals("0");
            // Status "0" means the chapter list was returned
            if (success) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // Each element must hold chap_id, chap_name and chapT_name. A missing key throws
                // JSONException, and rows already inserted stay, but the adapter is not notified.
                for (int q = 0; q < dataArray.length(); q++) {

                    JSONObject obj = (JSONObject) dataArray.get(q);
                    String c_id = obj.getString("chap_id");
                    String c_name = obj.getString("chap_name");
                    String chapt_Name = obj.getString("chapT_name");

                    // The Chapter constructor takes the name, then the id, then the title, which
                    // is not the order the fields are read in.
                    chapterModel = new Chapter(c_name, c_id, chapt_Name);
                    myDbHandler.insetIntoChapter(chapterModel);
                    chapterList.add(chapterModel);
                }
                // The adapter is notified once, after every row has been added.
                cAdapter.notifyDataSetChanged();
            } else {
                // A non-"0" status shows the server's "msg" text; the list was already cleared, so
                // it stays empty.
                Toast.makeText(ChapterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            dialogBoxHelper.hideProgressDialog();
            e.printStackTrace();
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Share sends a plain-text intent through a chooser; its link is built from the package
        // name read in onCreate.
        if (id == R.id.nav_share) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\nShare the App\n"
                        + "\nhttps://play.google.com/store/apps/details?id=" + packageName + " \n\n");
                startActivity(Intent.createChooser(sendIntent, ""));
            } catch (Exception e) {
                String de = e.getMessage();
            }

        } else if (id == R.id.nav_updateProfile) {
            Intent updateprofile = new Intent(ChapterActivity.this, UpdateProfileActivity.class);
            startActivity(updateprofile);
        } else if (id == R.id.nav_feedback) {
            Intent feedback = new Intent(ChapterActivity.this, FeedbackActivity.class);
            startActivity(feedback);
        } else if (id == R.id.nav_aboutus) {
            Intent aboutus = new Intent(ChapterActivity.this, AboutUs.class);
            startActivity(aboutus);
        } else if (id == R.id.nav_logout) {
            // Logging out removes the stored user, opens NewLogin and finishes this activity, so
            // Back cannot return here.
            user = new UserModel(ChapterActivity.this);
            user.removeuser();

            Intent update = new Intent(ChapterActivity.this, NewLogin.class);
            startActivity(update);
            finish();
        }
        // The drawer closes after every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens CustomDialog instead of calling super, so this handler never closes the
        // activity on its own.
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.app_name);
        dialog.show();
    }

    //----Get Data Interface Method-----
    @Override
    public void getDetails(int position) {
        // position indexes chapterList, the same list the adapter shows, so the three extras
        // describe the tapped row; finish() makes SectionActivity replace this screen.
        Intent it = new Intent(ChapterActivity.this, SectionActivity.class);
        it.putExtra("ChapterName", chapterList.get(position).getcName());
        it.putExtra("ChapterId", chapterList.get(position).getcId());
        it.putExtra("ChapterTitle", chapterList.get(position).getChapteName());
        startActivity(it);
        finish();
    }
}
