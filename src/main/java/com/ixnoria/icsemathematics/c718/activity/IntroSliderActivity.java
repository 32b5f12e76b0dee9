/*
 * Shows the intro layout once and moves on to ChapterActivity when its button is pressed.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.ixnoria.icsemathematics.c718.R;

/**
 * Welcome page for a signed-in user; its button leads on to ChapterActivity.
 */
public class IntroSliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);

        Button button = findViewById(R.id.btn_intro_next);
        button.setOnClickListener(view -> {
            startActivity(new Intent(this, ChapterActivity.class));
            // finish takes the intro off the back stack, so pressing back in ChapterActivity does
            // not return here.
            finish();
        });
    }
}
