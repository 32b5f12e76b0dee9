/*
 * Shows the about screen and makes the toolbar's navigation icon act as the back button.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixnoria.icsemathematics.c718.R;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar tb = findViewById(R.id.toolbar_abt);
        // A navigation click runs the same path as the system back key.
        tb.setNavigationOnClickListener(view -> onBackPressed());
    }
}
