/*
 * Shows the app logo for three seconds, then opens IntroSliderActivity when a user email is
 * stored, or NewLogin when it is empty. Both launches clear the task above, and the splash
 * finishes itself.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.models.UserModel;

public class Splash extends Activity {
    int vivaImage;
    ImageView imageView;
    CountDownTimer startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        vivaImage = R.drawable.applogo;
        imageView = findViewById(R.id.viva_);

        // Lasts 3000 ms with a tick every 1000 ms. Each tick sets the same logo again, and
        // onFinish picks the next screen.
        startTime = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                imageView.setImageResource(vivaImage);
            }

            @Override
            public void onFinish() {
                // An empty stored email means no user is signed in, which leads to the login
                // screen.
                if(!new UserModel(Splash.this).getUser_mail().equals("")){
                    startActivity(new Intent(Splash.this, IntroSliderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }else {startActivity(new Intent(Splash.this, NewLogin.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            }
        };
        startTime.start();
    }

    /**
     * Leaving the splash early, such as with back, stops the timer so it opens no screen later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startTime.cancel();
    }
}
