/*
 * Shows one matching question for review: up to five left options and five right options, each
 * shown as HTML text, hidden, or replaced by an image fetched over the network. onCreate reads the
 * question list and chapter extras from the starting Intent, binds and animates the ten buttons,
 * then calls reviewData to fill them from the model at index. Image slots go through ImageApi,
 * which starts a DownloadImage task; its onPostExecute puts the bitmap on the button named by the
 * task's slot tag. Done forwards the lists and chapter extras to Result, and Back returns to
 * NavigateActivity.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.models.MatchingModel;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MatchingReview extends AppCompatActivity {

    /**
     * Loaded in onCreate from the "mcqmodel_list" extra; the empty list created first is replaced
     * before reviewData reads it.
     */
    ArrayList<MatchingModel> matchingList;
    MatchingModel matchingModel;
    /**
     * Position in matchingList that reviewData shows; nothing in this class changes it from 0, so
     * the first model is the one displayed.
     */
    int index = 0;
    Toolbar toolbar;
    TextView txtTitle;
    String strChapter, strSectionId, strChapterTitle, strChapName="", instr, check;
    /**
     * One animation per row; the same object is started on the left and right button of that row,
     * so each pair moves together.
     */
    Animation anim1, anim2, anim3, anim4, anim5;
    int droppedArray[], idTarget[], loopLeft;
    float ratio;
    Button btnDone, left1, left2, left3, left4, left5, right1, right2, right3, right4, right5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_review);

        matchingList = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar_mat);
        txtTitle = findViewById(R.id.tl4);
        btnDone = findViewById(R.id.btnDone);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The lambda reads matchingList only when tapped, so it sends the list loaded from the
        // Intent below, not the empty one made above. The incoming "record_list" extra is passed
        // on under the "mcqmodel_list" key next to the matching list, and finish() keeps this
        // screen off the back stack.
        btnDone.setOnClickListener(v -> {
            Intent intent = new Intent(MatchingReview.this, Result.class);
            intent.putExtra("flag", "Maching");
            intent.putExtra("mcqmodel_list", getIntent().getSerializableExtra("record_list"));
            intent.putExtra("maching_list", matchingList);
            intent.putExtra("SectionId", strSectionId);
            intent.putExtra("Chap_no", strChapter);
            intent.putExtra("ChapterTitle", strChapterTitle);
            intent.putExtra("ChapterName", strChapName);
            startActivity(intent);
            finish();
        });

        // Unchecked cast: the extra must hold an ArrayList of MatchingModel, and reviewData needs
        // an element at index or get throws.
        matchingList = (ArrayList<MatchingModel>) getIntent().getSerializableExtra("mcqmodel_list");
        strSectionId = getIntent().getStringExtra("SectionId");
        strChapter = getIntent().getStringExtra("Chap_no");
        strChapterTitle = getIntent().getStringExtra("ChapterTitle");
        strChapName = getIntent().getStringExtra("ChapterName");
        instr = getIntent().getStringExtra("Instr");
        anim1 = AnimationUtils.loadAnimation(this, R.anim.opt1btnani);
        anim2 = AnimationUtils.loadAnimation(this, R.anim.opt2btnani);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.opt3btnani);
        anim4 = AnimationUtils.loadAnimation(this, R.anim.opt4btnani);
        anim5 = AnimationUtils.loadAnimation(this, R.anim.opt5btnani);
        left1 = findViewById(R.id.left1);
        left1.startAnimation(anim1);
        left2 = findViewById(R.id.left2);
        left2.startAnimation(anim2);
        left3 = findViewById(R.id.left3);
        left3.startAnimation(anim3);
        left4 = findViewById(R.id.left4);
        left4.startAnimation(anim4);
        left5 = findViewById(R.id.left5);
        left5.startAnimation(anim5);
        droppedArray = new int[20];
        idTarget = new int[20];
        right1 = findViewById(R.id.Right1);
        right1.startAnimation(anim1);
        right2 = findViewById(R.id.Right2);
        right2.startAnimation(anim2);
        right3 = findViewById(R.id.Right3);
        right3.startAnimation(anim3);
        right4 = findViewById(R.id.Right4);
        right4.startAnimation(anim4);
        right5 = findViewById(R.id.Right5);
        right5.startAnimation(anim5);

        // Runs after all ten buttons are bound, because reviewData writes to each of them.
        reviewData();

    }

    /**
     * Each of the ten option strings is handled the same way. The literal "no" hides its button
     * with GONE, so it takes no layout space. A value containing "assets" is treated as an image
     * path, and anything else is rendered as HTML. For an image, the text size is set to 0 so no
     * caption shows, and ImageApi loads the picture with a slot tag such as "L1" or "R3". Every
     * option getter must return non-null, since equals is called on the result.
     */
    void reviewData() {

        matchingModel = matchingList.get(index);
        loopLeft = matchingModel.getTotalVal();
        String lAnsA = matchingModel.getlOptionA();
        if (lAnsA.equals("no")) {
            left1.setVisibility(View.GONE);
        } else if (lAnsA.contains("assets")) {
            check = "L1";
            // Left image slots in this row and the next three also get this text colour; the fifth
            // left slot and the right slots do not.
            left1.setTextColor(Color.parseColor("#FECD08"));
            left1.setText(lAnsA);
            left1.setTextSize(0);
            // check is passed by value, so reassigning the field for later slots does not change
            // the tag this download carries.
            ImageApi(lAnsA, check);
        } else {
            left1.setText(Html.fromHtml(lAnsA));
        }

        String lAnsB = matchingModel.getlOptionB();
        if (lAnsB.equals("no")) {
            left2.setVisibility(View.GONE);
        } else if (lAnsB.contains("assets")) {
            check = "L2";
            left2.setText(lAnsB);
            left2.setTextColor(Color.parseColor("#FECD08"));
            left2.setTextSize(0);
            ImageApi(lAnsB, check);
        } else {
            left2.setText(Html.fromHtml(lAnsB));
        }

        String lAnsC = matchingModel.getlOptionC();
        if (lAnsC.equals("no")) {
            left3.setVisibility(View.GONE);
        } else if (lAnsC.contains("assets")) {
            check = "L3";
            left3.setText(lAnsC);
            left3.setTextColor(Color.parseColor("#FECD08"));
            left3.setTextSize(0);
            ImageApi(lAnsC, check);
        } else {
            left3.setText(Html.fromHtml(lAnsC));
        }

        String lAnsD = matchingModel.getlOptionD();
        if (lAnsD.equals("no")) {
            left4.setVisibility(View.GONE);
        } else if (lAnsD.contains("assets")) {
            left4.setText(lAnsD);
            left4.setTextSize(0);
            left4.setTextColor(Color.parseColor("#FECD08"));
            check = "L4";
            ImageApi(lAnsD, check);
        } else {
            left4.setText(Html.fromHtml(lAnsD));
        }

        String lAnsE = matchingModel.getlOptionE();
        if (lAnsE.equals("no")) {
            left5.setVisibility(View.GONE);
        } else if (lAnsE.contains("assets")) {
            check = "L5";
            left5.setTextSize(0);
            ImageApi(lAnsE, check);
        } else {
            left5.setText(Html.fromHtml(matchingModel.getlOptionE()));
        }

        String rAnsA = matchingModel.getaOptionA();
        if (rAnsA.equals("no")) {
            right1.setVisibility(View.GONE);
        } else if (rAnsA.contains("assets")) {
            check = "R1";
            right1.setTextSize(0);
            ImageApi(rAnsA, check);
        } else {
            right1.setText(Html.fromHtml(rAnsA));
        }

        String rAnsB = matchingModel.getaOptionB();
        if (rAnsB.equals("no")) {
            right2.setVisibility(View.GONE);
        } else if (rAnsB.contains("assets")) {
            check = "R2";
            right2.setTextSize(0);
            ImageApi(rAnsB, check);
        } else {
            right2.setText(Html.fromHtml(rAnsB));
        }

        String rAnsC = matchingModel.getaOptionC();
        if (rAnsC.equals("no")) {
            right3.setVisibility(View.GONE);
        } else if (rAnsC.contains("assets")) {
            check = "R3";
            right3.setTextSize(0);
            ImageApi(rAnsC, check);
        } else {
            right3.setText(Html.fromHtml(rAnsC));
        }

        String rAnsD = matchingModel.getaOptionD();
        if (rAnsD.equals("no")) {
            right4.setVisibility(View.GONE);
        } else if (rAnsD.contains("assets")) {
            check = "R4";
            right4.setTextSize(0);
            ImageApi(rAnsD, check);
        } else {
            right4.setText(Html.fromHtml(rAnsD));
        }

        String rAnsE = matchingModel.getaOptionE();
        if (rAnsE.equals("no")) {
            right5.setVisibility(View.GONE);
        } else if (rAnsE.contains("assets")) {
            check = "R5";
            right5.setTextSize(0);
            ImageApi(rAnsE, check);
        } else {
            right5.setText(Html.fromHtml(matchingModel.getaOptionE()));
        }
    }

    /**
     * Prefixes the relative asset path with a fixed base address and starts a DownloadImage.
     * THREAD_POOL_EXECUTOR lets several slot images download in parallel instead of queuing on the
     * serial executor. For example, an option "assets/x.png" tagged "L2" ends up on left2.
     */
    public void ImageApi(String url, String check) {
        DownloadImage task = new DownloadImage();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://images.publisher.example/" + url, check);
    }

    /**
     * The toolbar arrow and Back land here. They return to NavigateActivity in
     * "game" mode with the chapter extras passed back, and finish so this screen is not left on
     * the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MatchingReview.this, NavigateActivity.class);
        intent.putExtra("flagb", "game");
        intent.putExtra("SectionId", strSectionId);
        intent.putExtra("Chap_no", strChapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches exactly one image per instance. The slot tag is kept in a field during
     * doInBackground so that onPostExecute, which runs on the main thread, knows which button to
     * update.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        String check;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Expects two params: the full image address and the slot tag. try-with-resources closes
         * the stream. Any exception, such as a network or malformed-address failure, is caught and
         * the method returns null.
         */
        protected Bitmap doInBackground(String... urls) {
            String imageURL = urls[0];
            check = urls[1];
            Bitmap bitmap = null;
            try {
                try (InputStream input = new URL(imageURL).openStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            return bitmap;
        }

        /**
         * Places the drawable above the button text. Tags are compared ignoring case, and a tag
         * matching none of the ten slots leaves every button unchanged.
         */
        protected void onPostExecute(Bitmap result) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), result);
            if (check.equalsIgnoreCase("L1")) {
                left1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("L2")) {
                left2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("L3")) {
                left3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("L4")) {
                left4.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("L5")) {
                left5.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("R1")) {
                right1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("R2")) {
                right2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("R3")) {
                right3.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("R4")) {
                right4.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (check.equalsIgnoreCase("R5")) {
                right5.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }

        }
    }

}
