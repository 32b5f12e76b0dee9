package com.ixnoria.icsemathematics.c718;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher (README's start command): launches the manifest's launcher activity in Robolectric, lets
 * its timer run, follows the screen that it opens and prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        AppHost.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Activity screen = AppHost.awaitNext();
        System.out.println("Launched " + splash.getClass().getSimpleName() + ", now showing "
                + screen.getClass().getSimpleName() + ":");
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
