/*
 * Shows the activity types available for one chapter section as a two-column grid, and when one is
 * tapped, downloads its content and opens the screen for it. onCreate reads the chapter and
 * section from the launching Intent; when online, typeList fetches the type list, and
 * typeDataRequest fills navList, which the adapter reads, saving some types in the local database.
 * Taps come back through navType, which checks connectivity and starts the matching request; each
 * response handler parses the JSON into model lists and puts them into an Intent for the next
 * screen. Many parsed values pass through shared fields, and testTyp, set by whichever request or
 * handler ran last, tells the question parsers whether to open the audio player or the plain
 * question screen. One non-cancellable progress dialog is shown before each request and cancelled
 * in the response and error handlers.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.adapter.NavigateAdapter;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.ConnectivityHelper;
import com.ixnoria.icsemathematics.c718.interfaces.NavigateInterface;
import com.ixnoria.icsemathematics.c718.models.AudioModel;
import com.ixnoria.icsemathematics.c718.models.DrawingModel;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;
import com.ixnoria.icsemathematics.c718.models.IntroModel;
import com.ixnoria.icsemathematics.c718.models.LabelModel;
import com.ixnoria.icsemathematics.c718.models.MatchingModel;
import com.ixnoria.icsemathematics.c718.models.NavigationModel;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;
import com.ixnoria.icsemathematics.c718.models.ShortAnswerModel;
import com.ixnoria.icsemathematics.c718.models.TermsModel;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;
import com.ixnoria.icsemathematics.c718.models.UserModel;
import com.ixnoria.icsemathematics.c718.models.VideoModel;
import com.ixnoria.icsemathematics.c718.models.WorkSheetModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to NavigateAdapter as the NavigateInterface, so grid taps reach navType. Every
 * request goes into the shared AppController queue under the tag "NavigateActivity".
 */
public class NavigateActivity extends AppCompatActivity implements NavigateInterface {
    /**
     * Scratch fields shared by the parsers below. Each parser overwrites them inside its loop, so
     * after the loop they hold the last JSON entry read. strChapter, strSectionId, strChapName,
     * strChapterTitle and strChapId come from the launching Intent and are reused in every URL or
     * forwarded Intent.
     */
    String question, strAnswer, strCheck, Instr, videoUrl, title, strTitle, videoImage,type, ans, id, drawId, strChapter, strChapName = "", strChapterTitle, strSectionName = "", strSectionId = "", strChapId = "";
    /**
     * Slots A to D, plus the E slots on the next line, are filled by position from JSON arrays.
     * The fill and MCQ parsers use only the strLeft slots as options; the matching parser uses the
     * left, right and answer slots.
     */
    String strLeftA, strLeftB, strLeftC, strLeftD,str_label_parichay,
            strRightA, strRightB, strRightC, strRightD, strAnswerA, strAnswerB, strAnswerC, strAnswerD;
    String strLeftE,strRightE,strAnswerE;

    /**
     * Running question counter. Nothing here resets it, so ids keep rising across all fill,
     * matching, true/false and MCQ replies handled while this activity lives.
     */
    int questionId = 0;
    /**
     * Static, so every instance of this activity shares these values; onCreate sets chap_id to the
     * chapter number from the Intent.
     */
    static String sectionId, chap_id;
    /**
     * qId is the text id given to the next true/false or MCQ item, and it is set from questionId
     * after each increment. flag becomes "1" only when the type list loads with status "0", and
     * onBackPressed reads it.
     */
    String qId = "0", fill, part1, part2, flag = "0";


    Toolbar navToolbar;
    private RecyclerView navRecycler;
    private NavigateAdapter navigateAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    private ProgressDialog progressBar;

    private List<NavigationModel> navList;
    NavigationModel navigateModel;

    /**
     * Class, series and subject values sent unchanged in every request URL.
     */
    String stuClass = "7", series = "14", subj = "4";


    private ArrayList<WorkSheetModel> workseetList;
    WorkSheetModel workSheetModel;

    private ArrayList<FillInTheBlanksModel> fillList;
    FillInTheBlanksModel fillBlankModel;

    private ArrayList<MatchingModel> matchingList;
    MatchingModel matchingModel;

    private ArrayList<TrueFalseModel> tnfList;
    TrueFalseModel trueFalseModel;

    private ArrayList<DrawingModel> drawingList;
    DrawingModel drawingModel;

    private ArrayList<QuestionModeldata> questList;
    QuestionModeldata questionModeldata;

    private ArrayList<VideoModel> videoList;
    VideoModel videoModel;

    private ArrayList<LabelModel> labelList;
    LabelModel labelModel;

    private ArrayList<AudioModel> audioList;
    AudioModel audioModel;
    /**
     * Each request method sets this before sending, and the Audio and worksheet handlers set it to
     * "Audio". The fill, matching, true/false and MCQ parsers compare it with "Audio" to choose
     * between AudioPlayer and their own screen, so its value at reply time decides where the user
     * goes.
     */
    String testTyp;

    String strId;
    String strPdf;
    String urlId, url;

    /**
     * Extra keys for the lists put into outgoing Intents. MCQ_LIST carries both the MCQ list and
     * the matching list.
     */
    public static final String INTRO_LIST = "introList";
    private ArrayList<IntroModel> introList;
    IntroModel introModel;
    String introId, introTitle, introText;

    public static final String DRAWING_LIST = "canvasList";
    public static final String MCQ_LIST = "mcqmodel_list";
    public static final String FILL_LIST = "fill_list";
    public static final String VIDEO_LIST = "video_list";
    public static final String AUDIO_LIST = "audioList";
    public static final String IMAGE_ANSWER_LIST = "termslist";
    public static final String TNF_LIST="TFmodel_list";
    ArrayList<String> arrayList;
    private ArrayList<ShortAnswerModel> shortList;

    private ArrayList<TermsModel> termslist;
    /**
     * Holds the chapter name, section id and chapter title stored in onCreate; onBackPressed
     * removes them again.
     */
    UserModel  userModel;
    public static final String TYPING_LIST="typingList";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naviagte);

        navToolbar = findViewById(R.id.toolbar_navigate);
        navRecycler = findViewById(R.id.nav_recycler);

        // All lists are created before setUpRecyclerView. The adapter is built with the navList
        // reference itself, and typeDataRequest later fills that same list.
        userModel = new UserModel(this);
        questList = new ArrayList<>();
        tnfList = new ArrayList<>();
        matchingList = new ArrayList<>();
        fillList = new ArrayList<>();
        videoList = new ArrayList<>();
        audioList = new ArrayList<>();
        termslist=new ArrayList<>();
        introList = new ArrayList<>();
        workseetList = new ArrayList<>();
        shortList=new ArrayList<>();
        drawingList=new ArrayList<>();
        labelList = new ArrayList<>();
        navList = new ArrayList<>();
        arrayList = new ArrayList<>();
        setUpRecyclerView();

        navToolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The dialog must exist before typeList runs, because that method shows it as its first
        // step.
        progressBar=new ProgressDialog(this);
        // These extras are reused unchanged in URLs and forwarded Intents. A missing extra gives
        // null, and string concatenation then puts the text "null" into the URL.
        Intent intent = getIntent();
        strChapter = intent.getStringExtra("Chap_no");
        strChapName = intent.getStringExtra("ChapterName");
        strChapId = intent.getStringExtra("ChapterId");
        strChapterTitle = intent.getStringExtra("ChapterTitle");
        strSectionName = intent.getStringExtra("SectionName");
        strSectionId = intent.getStringExtra("SectionId");
        strCheck = intent.getStringExtra("flagb");
        chap_id = strChapter;
        // These values are stored in UserModel here and cleared again in onBackPressed.
        userModel.setChapterName(strChapName);
        userModel.setSectionId(strSectionId);
        userModel.setChapterTitle(strChapterTitle);
        // When offline, only an alert appears. The grid stays empty and flag stays "0".
        if (ConnectivityHelper.isConnectedToNetwork(this)) {
            typeList();
        } else {
           navOffline();
        }

    }



    /**
     * Builds a two-column grid spaced by 10 dp in pixels, with edge spacing on, using the spacing
     * decoration defined in SectionActivity. The adapter gets navList itself, so items added later
     * appear once the adapter is set again.
     */
    private void setUpRecyclerView() {
        int numberOfColumns = 2;
        mLayoutManager = new GridLayoutManager(this, numberOfColumns);
        navRecycler.setLayoutManager(mLayoutManager);
        int spanCount = numberOfColumns;
        int spacing = dpToPx();
        boolean includeEdge = true;
        navRecycler.addItemDecoration(new SectionActivity.GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        navRecycler.setItemAnimator(new DefaultItemAnimator());
        navigateAdapter = new NavigateAdapter(this, navList,this);
        navRecycler.setAdapter(navigateAdapter);
    }

    /**
     * Shows the no-internet alert. Its only button dismisses it.
     */
    private void navOffline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.text_ok, null).show();
    }

    /**
     * Shows the progress dialog, then requests the list of activity types for this chapter and
     * section; typeDataRequest handles the reply. This URL sends no label.
     */
    private void typeList() {
        dialogBOx();
        String url = "https://content.example/app/katex-math/type.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::typeDataRequest,
                volleyError -> {
                    Log.d("Msg",volleyError.toString());
                    // The dialog is cancelled on every error; a toast is shown only for a timeout
                    // that has no network response.
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }

        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * Rebuilds the grid from the server's type list. navList is cleared and this section's stored
     * navigation rows are deleted before the status is checked, so a reply with another status
     * leaves both empty and shows the server text instead.
     */
    private void typeDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();
            if (navList != null) {
                navList.clear();
            }
            ChapterActivity.myDbHandler.delete_nav(strChapter,strSectionId);
            // This endpoint's error text is read from "msg"; the other handlers read "message".
            if (response.getString("status").equalsIgnoreCase("0")) {
                // Marks the type list as loaded, so onBackPressed sends the chapter name and title
                // back to SectionActivity.
                flag = "1";
                JSONObject jsonObj = response.getJSONObject("data");
                JSONArray jsonArray = jsonObj.getJSONArray("type");
                // Each entry gives a type and a label. All pairs are collected into labelList
                // first and turned into grid items in the next loop.
                for (int i = 0; i < jsonArray.length(); i++) {
                    type = jsonArray.getJSONObject(i).getString("type");
                    String label = jsonArray.getJSONObject(i).getString("label");
                    labelModel = new LabelModel(type, label);
                    labelList.add(labelModel);
                }

                // Each known type adds one grid item labelled with its label, in server order.
                // Names are compared case-insensitively, so "MCQ" and "mcq" both match, and
                // unknown types add nothing. Example: entries of type mcq, vid and xyz give two
                // items, mcq and vid.
                for (int k = 0; k < labelList.size(); k++) {
                    labelModel = labelList.get(k);
                    String type =labelModel.getType();
                    String lab =labelModel.getLabel();
                    if (type.equalsIgnoreCase("MCQ")) {
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "mcq", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                        // Only the mcq, tnf, fib and mch items are written to the local navigation
                        // table. Every other type below exists only in navList.
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if(type.equalsIgnoreCase("tnf")){
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "tnf", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("Fib")) {
                         navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "fib", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("mch")) {
                         navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "mch", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                        ChapterActivity.myDbHandler.insertIntoNavigation(navigateModel);
                    }
                    if (type.equalsIgnoreCase("canvas")) {
                         navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "canvas", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("srt")) {
                         navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "srt", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("parichay")) {
                         navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "parichay", strChapName, strChapterTitle, lab);
                        // The label of the intro item is also kept in str_label_parichay.
                        str_label_parichay=lab;
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("ImgAns")) {
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "ImgAns", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("rearwo")) {
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "rearwo", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if (type.equalsIgnoreCase("typing")) {
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "typing", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if(type.equalsIgnoreCase("audio")){
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "audio", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if(type.equalsIgnoreCase("vid")){
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "vid", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if(type.equalsIgnoreCase("writing")){
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "writing", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }
                    if(type.equalsIgnoreCase("Activity")){
                        navigateModel = new NavigationModel(series, strChapter, strSectionId, stuClass, "Activity", strChapName, strChapterTitle, lab);
                        navList.add(navigateModel);
                    }

                }
                // Setting the same adapter again makes the grid redraw with the filled navList.
                navRecycler.setAdapter(navigateAdapter);
            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }



    /**
     * Converts a fixed 10 dp to pixels with the screen density and rounds the result. For example,
     * density 2.0 gives 20 px and density 1.5 gives 15 px.
     */
    private int dpToPx() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics));
        return px;
    }

    /**
     * Routes a tapped grid item to the request method for its type, comparing case-insensitively,
     * and passes on its label. Each branch first checks connectivity and shows an alert when
     * offline. The branches are separate ifs, but the type names differ, so at most one runs.
     * Types with no branch here, such as "rearwo" and "Activity", do nothing on tap.
     */
    @Override
    public void navType(String ty,String label) {
       if (ty.equalsIgnoreCase("MCQ")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                mcqApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if (ty.equalsIgnoreCase("tnf")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                trueFalseApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if (ty.equalsIgnoreCase("mch")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                matchingApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if (ty.equalsIgnoreCase("fib")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                fillBlank(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        // This is the only branch that shows the dialog itself, because workSheetApi does not. It
        // sends no label and uses a different offline message from the other branches.
        if (ty.equalsIgnoreCase("writing")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                dialogBOx();
                workSheetApi();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.no_internet_connection).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        // Both "Audio" and "Listening" lead to the same audio request.
        if (ty.equalsIgnoreCase("Audio") || ty.equalsIgnoreCase("Listening")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                audioApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if (ty.equalsIgnoreCase("vid")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                videoApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if (ty.equalsIgnoreCase("typing")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                typingApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if (ty.equalsIgnoreCase("canvas")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                canvasApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

        if(ty.equalsIgnoreCase("srt")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                shortAnswerApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }


        if (ty.equalsIgnoreCase("parichay")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                introApi(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }


        if (ty.equalsIgnoreCase("ImgAns")) {
            if (ConnectivityHelper.isConnectedToNetwork(this)) {
                termsToKnow(label);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.internet_error_name).setPositiveButton(R.string.txt_ok, null).show();
            }
        }

    }
    /**
     * Requests the drawing questions for this section and label; canvasDataRequest handles the
     * reply.
     */
    private void canvasApi(String labelNew) {
        dialogBOx();
        // A label equal to the text "null" is sent as empty. The label is percent-encoded, so
        // "&", "#" and "+" stay in it. For example, "Exercise 1" becomes "Exercise%201".
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/canvas.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::canvasDataRequest,
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * On status "0", turns each entry's id and question into a DrawingModel in drawingList, then
     * opens DrawingActivity with the list and the chapter details. On any other status, the
     * server's message is shown and the user stays on this grid.
     */
    private void canvasDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();

            if (response.getString("status").equals("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    drawId = object.getString("id");
                     question = object.getString("question");
                    drawingModel=new DrawingModel(drawId,question);
                    drawingList.add(drawingModel);
                }
                Intent intent = new Intent(this, DrawingActivity.class);
                // putExtra takes the ArrayList as a Serializable, so the list reaches the next
                // screen as a serialized copy.
                intent.putExtra(DRAWING_LIST, drawingList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", strChapter);
                startActivity(intent);
                // finish() removes this grid from the back stack, so leaving the drawing screen
                // does not return here.
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the image-answer items for this label, with the label handled as in canvasApi;
     * imageAnswerDataRequest handles the reply.
     */
    private void termsToKnow(String labelNew) {
        dialogBOx();
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/imgAns.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::imageAnswerDataRequest,
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * Clears termslist, builds one TermsModel per entry from its id, text, title and image, and
     * opens ImageAnswer with the list. The clear happens before the status check, so a reply with
     * another status leaves the list empty.
     */
    private void imageAnswerDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();


            if (termslist != null) {
                termslist.clear();
            }
            if (response.getString("status").equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // This local strId hides the field of the same name, so the field is not
                    // changed here.
                    String strId = jsonArray.getJSONObject(i).getString("id");
                    String strtxt = jsonArray.getJSONObject(i).getString("text");
                    String strtitle = jsonArray.getJSONObject(i).getString("title");
                    String strimg = jsonArray.getJSONObject(i).getString("image");
                    TermsModel termsModel = new TermsModel(strId, strtxt, strtitle, strimg);
                    termslist.add(termsModel);
                }
                Intent intent = new Intent(this, ImageAnswer.class);
                intent.putExtra(IMAGE_ANSWER_LIST, termslist);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", strChapter);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the intro text for this label; introDataRequest handles the reply.
     */
    private void introApi(String labelNew) {
        dialogBOx();
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/parichey.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::introDataRequest,
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    private void introDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();

            if (introList != null) {
                introList.clear();
            }
            String status = response.getString("status");
            // An empty "data" array is treated like a failure, so no intro text is left unset.
            if (status.equalsIgnoreCase("0") && response.getJSONArray("data").length() > 0) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    introId = object.getString("id");
                    introTitle = object.getString("title");
                    introText = object.getString("text");
                }
                introText=introText.replace("<@br>","\n");
                introModel = new IntroModel(introId, introTitle, introText);
                introList.add(introModel);
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
            // The list was cleared above, so it is non-empty only when the success branch added
            // the model. A failed reply therefore leaves the user on the grid after the toast.
            if (!introList.isEmpty()) {
                Intent intent = new Intent(this, Introduction.class);
                intent.putExtra(INTRO_LIST, introList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", strChapter);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the short-answer questions for this label; shortDataRequest handles the reply.
     */
    private void shortAnswerApi(String labelNew) {
        dialogBOx();
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/sortQuestions.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::shortDataRequest,
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * On status "0", makes one ShortAnswerModel per entry from its id, title and text, using the
     * intro fields as scratch, then opens ShortAnswer. Only the status is checked, so the screen
     * also opens for an empty data array.
     */
    private void shortDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();

            if (shortList != null) {
                shortList.clear();
            }
            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    introId = object.getString("id");
                    introTitle = object.getString("title");
                    introText = object.getString("text");
                    ShortAnswerModel shortAnswerModel = new ShortAnswerModel(introId, introTitle, introText);
                    shortList.add(shortAnswerModel);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
            if (status.equalsIgnoreCase("0")) {
                Intent intent = new Intent(this, ShortAnswer.class);
                // This list goes under the literal key "shortList" rather than one of the class
                // constants.
                intent.putExtra("shortList", shortList);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", strChapter);
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * Sets testTyp to "typing" and requests the typing exercises for this label; typingDataRequest
     * handles the reply.
     */
    public void typingApi(String labelNew) {
        dialogBOx();
        testTyp = "typing";
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/request_typing.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> typingDataRequest(response),
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * Uses IntroModel to carry each exercise's id, question and answer in introList. Besides the
     * list, the Intent gets single id, question and ans extras, which hold the last entry's values
     * after the loop.
     */
    void typingDataRequest(final JSONObject response) {
        try {
            // introList is also used by the intro screen, so it is cleared first to drop any intro
            // entry it still holds.
            if (introList != null) {
                introList.clear();
            }
            progressBar.cancel();

            if (response.getString("status").equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    id = object.getString("id");
                    question = object.getString("question");
                    ans = object.getString("ans");
                    introModel = new IntroModel(id, question, ans);
                    introList.add(introModel);
                }
                Intent intent = new Intent(this, Typing.class);
                intent.putExtra("id", id);
                intent.putExtra(TYPING_LIST,introList);
                intent.putExtra("question", question);
                intent.putExtra("ans", ans);
                intent.putExtra("ChapterName", strChapName);
                intent.putExtra("ChapterTitle", strChapterTitle);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", strChapter);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * Requests the videos for this label; videoDataRequest handles the reply.
     */
    private void videoApi(String labelNew) {
        dialogBOx();
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/video.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::videoDataRequest,
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * On status "0", builds a VideoModel from each entry's title, url and image, and opens
     * VideoRecyclerView with only that list. Unlike most handlers here it does not call finish(),
     * so going back from the video list returns to this grid.
     */
    private void videoDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();

            if (videoList != null) {
                videoList.clear();
            }
            String sts = response.getString("status");
            if (sts.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    title = object.getString("title");
                    videoUrl = object.getString("url");
                    videoImage = object.getString("image");
                    videoModel = new VideoModel(title, videoUrl,videoImage);
                    videoList.add(videoModel);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
            if (sts.equalsIgnoreCase("0")) {
                Intent intent = new Intent(this, VideoRecyclerView.class);
                intent.putExtra(VIDEO_LIST, videoList);
                startActivity(intent);
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * Marks the test as audio and requests it. This endpoint also receives app=android. Audio
     * handles the reply.
     */
    public void audioApi(String labelNew) {
        dialogBOx();
        testTyp = "Audio";
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/audio.php?&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&app=android&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> Audio(response),
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * Reads the single audio source from the "url" object into one AudioModel, then hands the
     * whole response to the fill, matching, true/false or MCQ parser. Because testTyp is "Audio",
     * that parser opens AudioPlayer with its question list and audioList instead of its own
     * screen. If the type is none of these four, nothing opens once the dialog closes.
     */
    void Audio(final JSONObject response) {
        try {
            progressBar.cancel();

            if (audioList != null) {
                audioList.clear();
            }

            // Set again here because testTyp is a field, and another request could have changed it
            // before this reply arrived.
            testTyp = "Audio";
            if (response.getString("status").equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                // If the "url" object is missing, a JSONException is thrown and caught below, so
                // no screen opens.
                JSONObject object = response.getJSONObject("url");
                urlId = object.getString("urlId");
                url = object.getString("url");

                // The question type of the last entry decides which screen handles the audio test
                for (int i = 0; i < jsonArray.length(); i++) {
                    type = jsonArray.getJSONObject(i).getString("type");
                }

                audioModel = new AudioModel(urlId, url, type);
                audioList.add(audioModel);

                // Example: if the data entries are typed "mch" and then "mch", type is "mch".
                // matching then parses this same response and opens AudioPlayer with name "mch".
                if (type.equalsIgnoreCase("mcq")) {
                    mcqDataRequest(response);
                } else if (type.equalsIgnoreCase("mch")) {
                    matching(response);
                } else if (type.equalsIgnoreCase("fib")) {
                    fill(response);
                } else if (type.equalsIgnoreCase("tnf")) {
                    True_false(response);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }


    /**
     * Sets testTyp to "fib", which is also sent as the type parameter, and requests
     * fill-in-the-blank questions for this label; fill handles the reply.
     */
    void fillBlank(String labelNew) {
        dialogBOx();
        testTyp = "fib";
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/questionFill.php?type=" + testTyp + "&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> fill(response),
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * Replaces this section's fill-in-the-blank rows in the local database with the parsed
     * questions and opens the question screen. The rows are deleted before the status check, so a
     * reply with another status leaves none stored.
     */
    void fill(final JSONObject response) {
        try {
            progressBar.cancel();
            if (fillList != null) {
                fillList.clear();
            }
            ChapterActivity.myDbHandler.delete_fill(strChapter, strSectionId);
            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    JSONArray options = object.getJSONArray("options");
                    // Options are copied by position. The first four go into strLeftA to strLeftD,
                    // and any beyond the fourth are ignored; each must be a JSON string for the
                    // cast to succeed.
                    String[] optArray = new String[options.length()];
                    for (int j = 0; j < options.length(); j++) {
                        optArray[j] = (String) options.get(j);
                    }
                    for (int k = 0; k < optArray.length; k++) {
                        if (k == 0) {
                            strLeftA = optArray[k];
                        }
                        if (k == 1) {
                            strLeftB = optArray[k];
                        }
                        if (k == 2) {
                            strLeftC = optArray[k];
                        }
                        if (k == 3) {
                            strLeftD = optArray[k];
                        }
                    }
                    strAnswer = object.getString("answer");
                    question = object.getString("quetion");
                    fill = object.getString("fill");
                    part1 = object.getString("part1");
                    part2 = object.getString("part2");
                    // The id is questionId before the increment. The first question parsed by a
                    // new activity gets "0", the next "1", and later replies continue from there.
                    fillBlankModel = new FillInTheBlanksModel(part1, part2, strLeftA, strLeftB, strLeftC, strLeftD, strAnswer, Integer.toString(questionId), question, fill);
                    fillList.add(fillBlankModel);
                    questionId++;
                    ChapterActivity.myDbHandler.insetIntoFILL(fillBlankModel,strChapter, strSectionId);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
            if (status.equalsIgnoreCase("0")) {
                // Reached through Audio, testTyp is "Audio", so AudioPlayer opens and this screen
                // stays. Otherwise FillInTheBlanksActivity opens in navigation mode and this
                // screen finishes. The audio path sends the chapter name under lower-case
                // "chapterName" and sends no section or chapter number.
                if (testTyp.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra(FILL_LIST, fillList);
                    intent.putExtra(AUDIO_LIST, audioList);
                    intent.putExtra("name", "fib");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, FillInTheBlanksActivity.class);
                    intent.putExtra(FILL_LIST, fillList);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", strChapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Requests the worksheet with type "workseet". It sends no label and expects the caller to
     * have shown the progress dialog already.
     */
    void workSheetApi() {
        testTyp = "workseet";
        String url = "https://content.example/app/katex-math/worksheet.php?type=" + testTyp + "&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::workSheetDataRequest,
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }
    /**
     * Keeps only the last entry: the loop overwrites the id, type, pdf and title fields, and one
     * WorkSheetModel is built from them. Only the pdf value and the chapter details go to
     * WorkSheetActivity, which opens in navigation mode while this screen finishes.
     */
    void workSheetDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();

            if (audioList != null) {
                audioList.clear();
            }
            testTyp = "Audio";
            if (response.getString("status").equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    strId = object.getString("id");
                    type = object.getString("type");
                    strPdf = object.getString("pdf");
                    strTitle = object.getString("title");
                }

                workSheetModel = new WorkSheetModel(strId, type, strPdf, strTitle);
                workseetList.add(workSheetModel);

                Intent intent = new Intent(this, WorkSheetActivity.class);
                intent.putExtra("str_pdf", strPdf);
                intent.putExtra("ChapterName",strChapName);
                intent.putExtra("chapterId", strChapId);
                intent.putExtra("SectionId", strSectionId);
                intent.putExtra("Chap_no", strChapter);
                intent.putExtra("mode", "navigation");
                intent.putExtra("ChapterTitle", strChapterTitle);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

     /**
      * Sets testTyp to "mch", sends it as the type parameter, and requests the matching questions
      * for this label; matching handles the reply.
      */
     void matchingApi(String labelNew) {
        dialogBOx();
        testTyp = "mch";
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/match.php?type=" + testTyp + "&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> matching(response),
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    } //Matching

    /**
     * Replaces this section's matching rows in the local database and opens Matching, or
     * AudioPlayer when testTyp is "Audio". Each entry gives a question and three arrays, left,
     * right and answer, which are copied into slots A to E by position.
     */
    void matching(final JSONObject response) {
        try {
            progressBar.cancel();
            if (matchingList != null) {
                matchingList.clear();
            }
            ChapterActivity.myDbHandler.delete_mat(strChapter, strSectionId);
            String status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jArray = response.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = (JSONObject) jArray.get(i);
                    // Instr is overwritten for each entry, so only the last question text reaches
                    // Matching as "Instr".
                    Instr = object.getString("question");
                    JSONArray left = object.getJSONArray("left");
                    JSONArray right = object.getJSONArray("right");
                    JSONArray answer = object.getJSONArray("answer");
                    String[] leftArray = new String[left.length()];
                    String[] rightArray = new String[right.length()];
                    String[] ansArray = new String[answer.length()];
                    for (int j = 0; j < left.length(); j++) {
                        leftArray[j] = (String) left.get(j);
                    }
                    for (int j = 0; j < right.length(); j++) {
                        rightArray[j] = (String) right.get(j);
                    }
                    for (int j = 0; j < answer.length(); j++) {
                        ansArray[j] = (String) answer.get(j);
                    }
                    // Only the first five items of each array are kept; a sixth or later item is
                    // ignored.
                    for (int k = 0; k < leftArray.length; k++) {
                        if (k == 0) {
                            strLeftA = leftArray[k];
                        }
                        if (k == 1) {
                            strLeftB = leftArray[k];
                        }
                        if (k == 2) {
                            strLeftC = leftArray[k];
                        }
                        if (k == 3) {
                            strLeftD = leftArray[k];
                        }
                        if (k == 4) {
                            strLeftE = leftArray[k];
                        }
                    }
                    for (int l = 0; l < rightArray.length; l++) {
                        if (l == 0) {
                            strRightA = rightArray[l];
                        }
                        if (l == 1) {
                            strRightB = rightArray[l];
                        }
                        if (l == 2) {
                            strRightC = rightArray[l];
                        }
                        if (l == 3) {
                            strRightD = rightArray[l];
                        }
                        if (l == 4) {
                            strRightE = rightArray[l];
                        }
                    }
                    for (int m = 0; m < ansArray.length; m++) {
                        if (m == 0) {
                            strAnswerA = ansArray[m];
                        }
                        if (m == 1) {
                            strAnswerB = ansArray[m];
                        }
                        if (m == 2) {
                            strAnswerC = ansArray[m];
                        }
                        if (m == 3) {
                            strAnswerD = ansArray[m];
                        }
                        if (m == 4) {
                            strAnswerE = ansArray[m];
                        }
                    }
                    // The number of answers chooses the constructor and how many slots it
                    // receives. For example, three answers use only the A to C left, right and
                    // answer slots, even if left or right held more items.
                    if (ansArray.length == 1)
                        matchingModel = new MatchingModel(strLeftA, strRightA, strAnswerA);
                    else if (ansArray.length == 2)
                        matchingModel = new MatchingModel(strLeftA, strLeftB, strRightA, strRightB, strAnswerA, strAnswerB);
                    else if (ansArray.length == 3)
                        matchingModel = new MatchingModel(strLeftA, strLeftB, strLeftC, strRightA, strRightB, strRightC, strAnswerA, strAnswerB, strAnswerC);
                    else if (ansArray.length == 4)
                        matchingModel = new MatchingModel(strLeftA, strLeftB, strLeftC, strLeftD, strRightA, strRightB, strRightC, strRightD, strAnswerA, strAnswerB, strAnswerC, strAnswerD);
                    else if (ansArray.length == 5)
                        matchingModel = new MatchingModel(strLeftA, strLeftB, strLeftC, strLeftD,strLeftE, strRightA, strRightB, strRightC, strRightD,strRightE, strAnswerA, strAnswerB, strAnswerC,strAnswerD,strAnswerE);
                    matchingList.add(matchingModel);
                    // questionId rises here even though matching models take no id from it, so
                    // later true/false or MCQ ids continue past these questions.
                    questionId++;
                    ChapterActivity.myDbHandler.insetIntoMat(matchingModel,  strChapter, strSectionId);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }

            if (status.equalsIgnoreCase("0")) {
                if (testTyp.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(this, AudioPlayer.class);
                    // Matching lists also go under MCQ_LIST, both for the audio player and for the
                    // plain Matching screen.
                    intent.putExtra(MCQ_LIST, matchingList);
                    intent.putExtra(AUDIO_LIST, audioList);
                    intent.putExtra("name", "mch");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, Matching.class);
                    intent.putExtra(MCQ_LIST, matchingList);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("Instr", Instr);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", strChapter);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Sets testTyp to "tnf" and requests the true/false statements for this label from the same
     * endpoint as MCQ; the type parameter tells the two apart. True_false handles the reply.
     */
    void trueFalseApi(String labelNew) {
        dialogBOx();
        testTyp = "tnf";
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        labelNew = Uri.encode(labelNew);
        String url = "https://content.example/app/katex-math/quetions.php?type=" + testTyp + "&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> True_false(response),
                volleyError -> {
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    } //True False


    /**
     * Replaces this section's true/false rows in the local database with the parsed statements,
     * then opens TrueFalseActivity in navigation mode, or AudioPlayer for an audio test. The
     * delete runs before the status check.
     */
    void True_false(final JSONObject response) {
        try {
            progressBar.cancel();

            if (tnfList != null) {
                tnfList.clear();
            }
            String status;
            ChapterActivity.myDbHandler.delete_tnf(strChapter, strSectionId);
            status = response.getString("status");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    question = jsonObject.getString("question");
                    strAnswer = jsonObject.getString("answer");
                    // Each model gets qId before the counter moves. With questionId at 0 and qId
                    // "0", the first item gets "0", then they become 1 and "1" for the next item.
                    trueFalseModel = new TrueFalseModel(question, strAnswer,qId);
                    tnfList.add(trueFalseModel);
                    questionId++;
                    qId = String.valueOf(questionId);
                    ChapterActivity.myDbHandler.insetIntoTNF(trueFalseModel, strChapter, strSectionId);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }

            if (status.equalsIgnoreCase("0")) {
                if (testTyp.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra(TNF_LIST, tnfList);
                    intent.putExtra(AUDIO_LIST, audioList);
                    intent.putExtra("name", "tnf");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TrueFalseActivity.class);
                    intent.putExtra(TNF_LIST, tnfList);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("Chap_no", strChapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Sets testTyp to "mcq", sends it as the type parameter, and requests the multiple-choice
     * questions for this label; mcqDataRequest handles the reply.
     */
    public void mcqApi(String labelNew) {
        dialogBOx();
        testTyp = "mcq";
        if (labelNew.equalsIgnoreCase("null")) {
            labelNew = "";
        }
        // The replace after encoding finds no spaces left, so the label stays as encoded.
        labelNew = Uri.encode(labelNew);
        labelNew = labelNew.replace(" ", "%20");
        String url = "https://content.example/app/katex-math/quetions.php?type=" + testTyp + "&class=" + stuClass + "&series=" + series + "&chapter=" + strChapter + "&sub=" + subj + "&category=" + strSectionId + "&label=" + labelNew;
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                this::mcqDataRequest,
                volleyError -> {
                    Log.d("Msg",volleyError.toString());
                    progressBar.cancel();
                    if (volleyError.networkResponse == null) {
                        if (volleyError.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(getRequest, "NavigateActivity");
    }  //MCQ


    /**
     * Replaces this section's MCQ rows in the local database with the parsed questions and opens
     * MCQActivity in navigation mode, or AudioPlayer when reached through Audio. Each entry gives
     * a question, an answer, a url and up to four options, which are kept in strLeftA to strLeftD.
     */
    void mcqDataRequest(final JSONObject response) {
        try {
            progressBar.cancel();

            if (questList != null) {
                questList.clear();
            }
            ChapterActivity.myDbHandler.delete_mcq(strChapter, strSectionId);
            String status = response.getString("status");
            if (response.getString("status").equalsIgnoreCase("0")) {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    JSONArray options = object.getJSONArray("options");
                    String[] optArray = new String[options.length()];
                    for (int j = 0; j < options.length(); j++) {
                        optArray[j] = (String) options.get(j);
                    }
                    for (int k = 0; k < optArray.length; k++) {
                        if (k == 0) {
                            strLeftA = optArray[k];
                        }
                        if (k == 1) {
                            strLeftB = optArray[k];
                        }
                        if (k == 2) {
                            strLeftC = optArray[k];
                        }
                        if (k == 3) {
                            strLeftD = optArray[k];
                        }
                    }
                    question = object.getString("question");
                    strAnswer = object.getString("answer");
                    String url=object.getString("url");
                    questionModeldata = new QuestionModeldata(question, strLeftA, strLeftB, strLeftD, qId,strLeftC,strAnswer,url);
                    questList.add(questionModeldata);
                    questionId++;
                    // qId follows the counter, so the next question gets the next number. For
                    // example, after three questions qId is "3".
                    qId = String.valueOf(questionId);
                    ChapterActivity.myDbHandler.insetIntoMcq(questionModeldata,  strChapter, strSectionId);
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
            }

            if (status.equalsIgnoreCase("0")) {
                if (testTyp.equalsIgnoreCase("Audio")) {
                    Intent intent = new Intent(this, AudioPlayer.class);
                    intent.putExtra(MCQ_LIST, questList);
                    intent.putExtra(AUDIO_LIST, audioList);
                    intent.putExtra("name", "MCQ");
                    intent.putExtra("chapterName", strChapName);
                    intent.putExtra("chapterId", strChapId);
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MCQActivity.class);
                    intent.putExtra(MCQ_LIST, questList);
                    // The MCQ screen gets flag "mcq" and, unlike the other plain screens here, no
                    // chapterId extra.
                    intent.putExtra("flag", "mcq");
                    intent.putExtra("SectionId", strSectionId);
                    intent.putExtra("ChapterName", strChapName);
                    intent.putExtra("Chap_no", strChapter);
                    intent.putExtra("mode", "navigation");
                    intent.putExtra("ChapterTitle", strChapterTitle);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            progressBar.cancel();
            e.printStackTrace();
        }
    }
    /**
     * Configures and shows the one shared spinner dialog. Users cannot dismiss it, so each
     * response and error handler cancels it. Calling this again reuses the same dialog object.
     */
    private void dialogBOx() {
        progressBar.setCancelable(false);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();
    }


    /**
     * Clears the chapter and section values stored in onCreate, then returns to SectionActivity
     * with the chapter id taken from SectionActivity.strChapId and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        userModel.removeChapterTitle();
        userModel.removeSectionId();
        userModel.removeChapterName();

        // The chapter name and title are passed back only when online and after the type list
        // loaded with status "0"; otherwise only the chapter id is sent.
        if(ConnectivityHelper.isConnectedToNetwork(this)&&flag.equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, SectionActivity.class);
            intent.putExtra("ChapterName", strChapName);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterId", SectionActivity.strChapId);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SectionActivity.class);
            intent.putExtra("ChapterId", SectionActivity.strChapId);
            startActivity(intent);
            finish();
        }
    }
}
