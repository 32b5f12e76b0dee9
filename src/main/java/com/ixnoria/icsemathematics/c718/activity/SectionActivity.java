/*
 * Shows the study categories of one chapter as a two-column grid and opens the chosen one in
 * NavigateActivity. onCreate reads the chapter extras, builds the grid, then either requests the
 * category list over the network or shows an offline message. responseData rebuilds both
 * sectionList and the chapter's cached rows in ChapterActivity.myDbHandler from the JSON reply,
 * then refreshes the adapter. The chapter id sits in the static strChapId, so other screens can
 * read it after this one is gone.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.adapter.SectionAdapter;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.interfaces.DetailsInterface;
import com.ixnoria.icsemathematics.c718.models.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This is Section Activity, Which contains all the categories of that chapter
 */
public class SectionActivity extends AppCompatActivity implements DetailsInterface {
    Toolbar toolbar;
    RecyclerView recyclerView;
    SectionAdapter sectionAdapter;
    Section sectionModel;
    /**
     * Backs the adapter. The same list object is cleared and refilled on each response, so the
     * adapter never needs a new reference.
     */
    List<Section> sectionList;
    TextView chapterTitle, txtChapterNumber;
    DialogBoxHelper dialogBoxHelper;

    /**
     * Fixed values sent as query parameters on every category request, together with strChapId.
     */
    private String strClass = "7";        // ------- class ---------//
    private String strSeries = "14";      // ------- series -----------------//
    private String strSub = "4";        // ------- subject ---------//
    private String strChapName = "";      // -------- chapter name ---//

    /**
     * Static, so TrueFalseActivity reads it in review mode. It keeps the id of the last chapter
     * opened here.
     */
    public static String strChapId; // -------  chapter key id ---//
    String strChapterTitle;

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        sectionList = new ArrayList<>();
        dialogBoxHelper = new DialogBoxHelper(this);             //  ------- Progress bar    ---//

        toolbar = (Toolbar) findViewById(R.id.toolbar_section);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtChapterNumber = (TextView) findViewById(R.id.title);
        chapterTitle = (TextView) findViewById(R.id.chaptername);

        Intent intent = getIntent();
        strChapterTitle = intent.getStringExtra("ChapterTitle");      // -------- Chapter title -------- //
        strChapName = intent.getStringExtra("ChapterName");        // -------- Chapter Name ------- //
        strChapId = intent.getStringExtra("ChapterId"); // --------- chapter key id ----- //

        txtChapterNumber.setText(strChapName);
        chapterTitle.setText(strChapterTitle);

        recyclerView = (RecyclerView) findViewById(R.id.section_list);  // -------  Recycler view addition ------- //
        setUpRecyclerView();  // ---- call to set recycler view -------//

        // With a connection the list comes only from the server. Without one, only a message is
        // shown and the grid stays empty.
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            new Handler().postDelayed(() -> {

            }, 400);

            sectionDataRequest();
        } else {
            offlineData();
        }
    }

    /**
     * The adapter gets this activity as its DetailsInterface, so a tap on a cell calls getDetails
     * with that cell's position.
     */
    private void setUpRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager); //Layout Manager
        // Ten dp of spacing, converted to pixels for the current screen, with outer margins
        // included.
        recyclerView.addItemDecoration(new SectionActivity.GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sectionAdapter = new SectionAdapter(this, sectionList, this); // ------  Recycler view Adapter call ----- //
        /*
         * We need to send this Activity for the implementation of the Interface
         * */
        recyclerView.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Gets i from the adapter as an index into sectionList. It forwards that section's name and
     * id, plus the chapter data stored in the model, with flagb set to "section".
     */
    @Override
    // ------------ Method is an interface implementation method -=------- //
    public void getDetails(int i) {
        Intent intent = new Intent(SectionActivity.this, NavigateActivity.class);
        intent.putExtra("SectionName", sectionList.get(i).getSectionName());
        intent.putExtra("SectionId", sectionList.get(i).getSectionId());
        intent.putExtra("Chap_no", sectionList.get(i).getChap_no());
        intent.putExtra("ChapterTitle", sectionList.get(i).getChapterTitle());
        intent.putExtra("ChapterName", sectionList.get(i).getChapterNumber());
        intent.putExtra("flagb", "section");
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so NavigateActivity cannot
        // return to it with the back button.
        finish();

    }


    /**
     * TypedValue multiplies by the display density, so 10 dp becomes 20 px at density 2.0. The
     * result is rounded to the nearest pixel.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    // ------- Offline - method call ------//
    private void offlineData() {
        // The dialog's OK button has no listener, so it only closes the dialog.
        new android.app.AlertDialog.Builder(SectionActivity.this).setMessage(R.string.internet_error_name)
                .setPositiveButton(R.string.text_ok, null)
                .show();

    }

    // --------------  request for section ----------------------- ///
    private void sectionDataRequest() {

        // The dialog is hidden in responseData, and in the error listener on every error.
        dialogBoxHelper.showProgressDialog();
        // The reply goes to responseData on the main thread. strChapId comes from the "ChapterId"
        // extra read in onCreate.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, "https://api.example/app/katex-math/category.php?class=" + strClass + "&sub=" + strSub + "&series=" + strSeries + "&chapter=" + strChapId, null, this::responseData
                , new Response.ErrorListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Msg", (error.toString()));
                dialogBoxHelper.hideProgressDialog();
                // A toast appears only when no response arrived and the error's class is exactly
                // TimeoutError. Other failures are only logged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(SectionActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
//Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest, "SectionActivity");
    }


    // ---------  Response section ----------------- //
    void responseData(JSONObject response) {
        // Existing entries are dropped before the status is checked. A reply with a status other
        // than "0" therefore leaves both the grid and the cached rows for this chapter empty.
        try {

            dialogBoxHelper.hideProgressDialog();

            if (sectionList != null) {
                sectionList.clear();            //-------------- clear the section list --------//
            }

            // Deletes this chapter's old rows before new ones are inserted below, so repeated
            // visits do not pile up duplicates.
            ChapterActivity.myDbHandler.delete_category(strChapId);  // ---------- clear the db  ---- //

            // Only the string "0" counts as success. Any other status shows the server's "msg"
            // text instead.
            if (response.getString("status").equals("0")) {

                JSONArray dataArray = response.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) dataArray.get(i);
                    String catId = jsonObject.getString("cat_id");
                    String catName = jsonObject.getString("cat_name");

                    // Each section also carries the chapter id, name and title, because getDetails
                    // forwards them from the model and not from the fields.
                    sectionModel = new Section(catName, catId, strChapId, strChapName, strChapterTitle);      // ---------- model ---------------- //

                    sectionList.add(sectionModel);             //---------- section added in the recycler view ---------- //

                    ChapterActivity.myDbHandler.insertIntoCategory(sectionModel);  // --------- stored in the db  ---- //

                }

                /*
                 * The data need to be notified one data is feeded
                 * */
                sectionAdapter.notifyDataSetChanged();

            } else {
                // getString throws JSONException if "msg" is missing, and the catch below handles
                // it.
                Toast.makeText(SectionActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // A parse error part way through ends the loop. Sections added before it stay in the
            // list and in the database.
            dialogBoxHelper.hideProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always rebuilds ChapterActivity with this chapter's name and id, using the
        // lowercase keys "chapterName" and "chapterId".
        Intent intent = new Intent(SectionActivity.this, ChapterActivity.class);
        intent.putExtra("chapterName", strChapName);
        intent.putExtra("chapterId", strChapId);
        startActivity(intent); // to change the screen  ---------- Chapter activity -------//
        finish();   //  to finish the current activity ----------------- //
    }

    /**
     * Splits spacing between neighbouring cells so every column keeps the same width and the gaps
     * look even.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives the adapter position, and from it the column. For example, with two columns,
            // position 3 is column 1 in the second row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges and spacing 25: column 0 gets left 25 and right 12, and column 1 gets
            // left 13 and right 25. The inner gap is 12+13 = 25, the same as each outer margin.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top space. Every row gets bottom space, so each row sits
                // 'spacing' below the one above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, outer sides get 0 and inner sides share the spacing. With two
                // columns, column 0 gets right = spacing - spacing/2 and column 1 gets left =
                // spacing/2.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Top space starts from the second row, so the grid has no margin above its first
                // row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
