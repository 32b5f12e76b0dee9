/*
 * Shows the view_pager_item layout as a screen of its own, with no further logic.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixnoria.icsemathematics.c718.R;

public class View_pager_item extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_item);
    }
}
