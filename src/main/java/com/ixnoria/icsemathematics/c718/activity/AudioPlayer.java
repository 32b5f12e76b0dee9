/*
 * Streams one audio clip ahead of a set of questions, then hands over to the matching question
 * screen. onCreate reads the audio list and the question type "name" from the intent, loads that
 * type's question list through loadingData, and prepares the clip from the content server
 * asynchronously. When preparation finishes, playMusicPlayer starts playback. A Handler tick then
 * runs each second to move the progress view and recompute the remaining time. Once less than one
 * second remains, Next opens the question activity with its list and finishes this one. Tapping
 * the play area toggles pause and resume, onPause pauses, and onDestroy releases the player and
 * stops the ticks.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.mobiwise.library.InteractivePlayerView;
import co.mobiwise.library.OnActionClickedListener;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.models.AudioModel;
import com.ixnoria.icsemathematics.c718.models.FillInTheBlanksModel;
import com.ixnoria.icsemathematics.c718.models.MatchingModel;
import com.ixnoria.icsemathematics.c718.models.QuestionModeldata;
import com.ixnoria.icsemathematics.c718.models.TrueFalseModel;

import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayer extends AppCompatActivity implements OnActionClickedListener {

    InteractivePlayerView mInteractivePlayerView;
    /**
     * Index of the audioList entry whose clip is played; it is read in onCreate.
     */
    int i = 0;
    /**
     * Set to true once playback has started.
     */
    boolean flag = false;
    private Handler handler;
    private Runnable mRunnable;
    AudioModel audioModel;
    ArrayList<MatchingModel> matchingList;
    ArrayList<TrueFalseModel> trueFalseList;
    ArrayList<QuestionModeldata> mcqList;
    ArrayList<FillInTheBlanksModel> fillList;
    ArrayList<AudioModel> audioList;
    String txtType, currentUrl, baseAudioUrl;
    /**
     * Despite its name, this holds the remaining playback time in milliseconds, written by
     * getAudioStats.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Counts the calls to getAudioStats.
     */
    int statsCallCount = 0;
    MediaPlayer mediaplayer;
    RelativeLayout relativeLayout;
    ImageView imageView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);

        // Here listing are initialize as per their corresponsing type of question
        matchingList = new ArrayList<>();
        trueFalseList = new ArrayList<>();
        mcqList = new ArrayList<>();
        fillList = new ArrayList<>();
        audioList = new ArrayList<>();

       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mediaplayer = new MediaPlayer();
        handler = new Handler();
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mInteractivePlayerView = (InteractivePlayerView) findViewById(R.id.interactivePlayerView);
        // A temporary range until initializeSeekBar resets the maximum to the clip length in
        // seconds.
        mInteractivePlayerView.setMax(99);
        mInteractivePlayerView.setProgress(0);
        mInteractivePlayerView.setOnActionClickedListener(this);
        relativeLayout= findViewById(R.id.play);
        imageView=findViewById(R.id.control);

        audioList=(ArrayList<AudioModel>) getIntent().getSerializableExtra("audioList");
        // The intent must carry a non-empty "audioList". A missing extra or an empty list fails
        // here, before the player is prepared.
        audioModel=audioList.get(i);

        currentUrl=audioModel.getUrl();
        // The entry's url is a relative path appended directly to the server's content folder.
        baseAudioUrl="https://content.example/App/katex-math/"+currentUrl;
        // Next title is to exceute the next question or for example fill in the blanks and all.
        txtType=getIntent().getStringExtra("name");
        // The question list is read now so that Next can pass it on when the clip ends.
        loadingData();
        try {
            mediaplayer.setDataSource(baseAudioUrl);
            // prepareAsync() readies the stream off the main thread; playback starts once it is ready.
            mediaplayer.setOnPreparedListener(mp -> playMusicPlayer());
            mediaplayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        relativeLayout.setOnClickListener(view -> {
            // The icon shows the action available next: play while paused, pause while playing.
            if (mediaplayer.isPlaying()) {
                if (mediaplayer != null) {
                    mediaplayer.pause();
                    imageView.setImageResource(R.drawable.ic_action_play);
                }
            } else {
                if (mediaplayer != null) {
                    mediaplayer.start();
                    imageView.setImageResource(R.drawable.ic_action_pause);
                }
            }

        });


    }


    void loadingData() {
        // The value stays -1 for an unknown code, which matches no case below and leaves every
        // question list empty.
        int index = -1;
        String name=getIntent().getStringExtra("name");
        // A missing "name" extra makes this switch throw NullPointerException, since switching on
        // a null String does.
        switch (name) {
            case "mch":
                index = 1;
                break;
            case "fib":
                index = 2;
                break;
            case "tnf":
                index = 3;
                break;
            case "MCQ":
                index = 0;
                break;
        }

        switch (index) {
            case 0:
                mcqList = (ArrayList<QuestionModeldata>) getIntent().getSerializableExtra("mcqmodel_list");
                break;
            case 1:
                // Matching questions arrive under the same "mcqmodel_list" key as multiple-choice
                // ones. For example, name "fib" maps to index 2 and reads "fill_list".
                matchingList = (ArrayList<MatchingModel>) getIntent().getSerializableExtra("mcqmodel_list");
                break;
            case 2:
                fillList = (ArrayList<FillInTheBlanksModel>) getIntent().getSerializableExtra("fill_list");
                break;
            case 3:
                trueFalseList =(ArrayList<TrueFalseModel>) getIntent().getSerializableExtra("TFmodel_list");
                break;
        }
    }


    @Override
    public void onActionClicked(int id) {
    }


    void playMusicPlayer() {
        imageView.setImageResource(R.drawable.ic_action_pause);
        mediaplayer.start();
        // getAudioStats runs first so the remaining time is set before initializeSeekBar divides
        // by it. For a 180000 ms clip that has just started, the progress starts at 0 and the
        // maximum then becomes 180.
        getAudioStats();
        initializeSeekBar();

        flag = true;
    }


    protected void initializeSeekBar() {

        mInteractivePlayerView.setProgress((int) (((float) mediaplayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
        mInteractivePlayerView.setMax(mediaplayer.getDuration() / 1000);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaplayer != null) {
                    // Progress is in whole seconds, matching the maximum set above; at 65400 ms
                    // the view shows 65.
                    int mCurrentPosition = mediaplayer.getCurrentPosition() / 1000;
                    mInteractivePlayerView.setProgress(mCurrentPosition);
                    // Remaining time is recomputed on each tick while it differs from the call
                    // counter statsCallCount.
                    if (mediaFileLengthInMilliseconds != statsCallCount)
                        getAudioStats();
                }
                // The tick reposts itself even after the player is nulled; only removeCallbacks in
                // stopPlaying ends it.
                handler.postDelayed(mRunnable, 1000);
            }
        };
        handler.postDelayed(mRunnable, 1000);
    }


    protected void getAudioStats() {
        // remaining playback time
        mediaFileLengthInMilliseconds = mediaplayer.getDuration()-mediaplayer.getCurrentPosition();
        // Integer division rounds down, so the switch to the questions happens within the last
        // second. For a 180000 ms clip at 179200 ms, 800 ms remain, which gives 0 seconds and
        // calls Next.
        int remainingSeconds = mediaFileLengthInMilliseconds / 1000;

        statsCallCount++;

        if (remainingSeconds == 0) {
            Next();


        }
    }

    protected void stopPlaying() {
        if (mediaplayer!= null) {
            mediaplayer.stop();
            mediaplayer.release();
            // Nulling the field makes later stopPlaying calls do nothing and lets the tick's null
            // check skip the stopped player.
            mediaplayer = null;
            if (handler!= null) {
                handler.removeCallbacks(mRunnable);
            }
        }
    }

    void Next() {
        // Type codes are matched ignoring case. The multiple-choice, fill-in and true-false
        // screens also get mode "navigation" but matching does not, and an unknown code leaves
        // this screen open.
        if (txtType.equalsIgnoreCase("MCQ")) {
            Intent intent = new Intent(AudioPlayer.this, MCQActivity.class);
            intent.putExtra("mcqmodel_list", mcqList);
            intent.putExtra("mode", "navigation");
            startActivity(intent);
            // finish removes the player from the back stack, so going back from the question
            // screen does not return here.
            finish();
        } else if (txtType.equalsIgnoreCase("mch")) {
            Intent intent = new Intent(AudioPlayer.this, Matching.class);
            intent.putExtra("mcqmodel_list", matchingList);
            startActivity(intent);
            finish();
        } else if (txtType.equalsIgnoreCase("fib")) {
            Intent intent = new Intent(AudioPlayer.this, FillInTheBlanksActivity.class);
            intent.putExtra("fill_list", fillList);
            intent.putExtra("mode", "navigation");
            startActivity(intent);
            finish();
        } else if (txtType.equalsIgnoreCase("tnf")) {
            Intent intent = new Intent(AudioPlayer.this, TrueFalseActivity.class);
            intent.putExtra("TFmodel_list", trueFalseList);
            intent.putExtra("mode", "navigation");
            startActivity(intent);
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and cancels the tick once the activity is done.
        stopPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mediaplayer is still set here, since only stopPlaying in onDestroy clears it.
        imageView.setImageResource(R.drawable.ic_action_play);
        mediaplayer.pause();
    }


    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes the activity and so leads to the
        // cleanup in onDestroy.
        super.onBackPressed();
    }


}
