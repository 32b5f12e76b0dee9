/*
 * Each test opens one tile with open(), which loads the grid for chapter 1's Integers section,
 * taps the caption and checks that the grid finished, then drives the new screen by clicks, typed
 * text and back presses. Pages, titles and answers are compared with fixed expected content, and
 * verdict or notice dialogs are found by their exact message through shown(). Most tests end with
 * AppHost.assertBackOnGrid, while a correct short answer leads to the chapter list instead. setUp
 * must start AppHost before any screen is built.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.DrawingActivity;
import com.ixnoria.icsemathematics.c718.activity.ImageAnswer;
import com.ixnoria.icsemathematics.c718.activity.Introduction;
import com.ixnoria.icsemathematics.c718.activity.NavigateActivity;
import com.ixnoria.icsemathematics.c718.activity.ShortAnswer;
import com.ixnoria.icsemathematics.c718.activity.WorkSheetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The canvas, short answer, introduction, image answer and worksheet tiles, each from the grid to
 * its screen, and how each screen moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTilesTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void canvasTileLoadsEachDrawingPageThenDoneReturnsToTheGrid() {
        DrawingActivity drawing = (DrawingActivity) open("Draw");
        // Opening the canvas screen also shows a dialog carrying the txt_drawing message.
        assertNotNull(shown(R.string.txt_drawing));
        WebView page = drawing.findViewById(R.id.drawWeb);
        TextView title = drawing.findViewById(R.id.txt_title);
        Button button = drawing.findViewById(R.id.btnal);
        // Page ids run in order: the first page is id 21 and Next moves to id 22.
        assertEquals("https://www.server.example/App/draw.php?id=21", shadowOf(page).getLastLoadedUrl());
        assertEquals("Draw a number line and mark -3 and 4 on it.", title.getText().toString());
        assertEquals("Next", button.getText().toString());

        button.performClick();
        assertEquals("https://www.server.example/App/draw.php?id=22", shadowOf(page).getLastLoadedUrl());
        assertEquals("Show 2 + (-5) on a number line.", title.getText().toString());
        // On the second and last page the same button turns to Done, whose click ends the screen.
        assertEquals("Done", button.getText().toString());

        button.performClick();
        AppHost.assertBackOnGrid(drawing);
    }

    @Test
    public void shortAnswerTileAcceptsTheAnswerInAnyCase() {
        ShortAnswer screen = (ShortAnswer) open("Short answers");
        assertEquals("Closure", ((TextView) screen.findViewById(R.id.txt_short_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.edt_type_answer))
                .setText("INTEGERS ARE CLOSED UNDER ADDITION: THE SUM OF TWO INTEGERS IS AN INTEGER.");
        // The answer is typed all in capitals, so a pass shows that the comparison ignores case.
        screen.findViewById(R.id.btn_submit_answer).performClick();
        AlertDialog verdict = shown(R.string.correct);
        assertNotNull(verdict);
        // Accepting a correct verdict goes on to the chapter list, not back to the grid.
        verdict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.awaitNext() instanceof ChapterActivity);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortAnswerCountsAnEmptyOrPaddedAnswerWrongAndBackReturnsToTheGrid() {
        ShortAnswer screen = (ShortAnswer) open("Short answers");
        screen.findViewById(R.id.btn_submit_answer).performClick();
        AlertDialog verdict = shown(R.string.wrong);
        assertNotNull(verdict);
        // Dismissed so that shown() below, which returns the first matching showing dialog, can
        // only find the second verdict.
        verdict.dismiss();

        // Spaces are not trimmed before the comparison.
        ((EditText) screen.findViewById(R.id.edt_type_answer))
                .setText("Integers are closed under addition: the sum of two integers is an integer. ");
        screen.findViewById(R.id.btn_submit_answer).performClick();
        assertTrue(shown(R.string.wrong).isShowing());
        // No correct dialog is showing, so the single trailing space alone made the answer wrong.
        assertNull(shown(R.string.correct));

        screen.onBackPressed();
        AppHost.assertBackOnGrid(screen);
    }

    @Test
    public void parichayTileShowsTheIntroductionThroughTheMathsPage() {
        Introduction intro = (Introduction) open("Introduction");
        // Only the reply's last entry is kept, its <@br> markers turned into line breaks.
        assertEquals("The number line", ((TextView) intro.findViewById(R.id.txt_short_title)).getText().toString());
        WebView page = intro.findViewById(R.id.txt_contain);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://mathrender.example/app/katex-math/mathtest.php?val="));
        // val decodes the URL's parameter, so the wrapper div, the line break and the raw & and >
        // come back as written.
        assertEquals(" <div  style='color: black; font-size:20px;'>Numbers to the right are greater.\n-1 > -5 & 0 > -1</div> ",
                McqTest.val(page));
        intro.onBackPressed();
        AppHost.assertBackOnGrid(intro);
    }

    @Test
    public void imgAnsTileShowsEachTermWithItsImageThenDoneReturnsToTheGrid() {
        ImageAnswer screen = (ImageAnswer) open("Name the shape");
        TextView term = screen.findViewById(R.id.txtGuess);
        ImageView image = screen.findViewById(R.id.img_ia);
        Button button = screen.findViewById(R.id.btn_submit_img_ans);
        assertEquals("How many sides does this shape have?", term.getText().toString());
        // The image is loaded after the screen starts, so its drawable is waited for rather than
        // read at once.
        assertTrue(AppHost.await(() -> image.getDrawable() != null));
        // Kept so the second term can be checked for a different drawable, not just a non-null
        // one.
        Drawable first = image.getDrawable();

        button.performClick();
        assertEquals("Name this shape.", term.getText().toString());
        // With two terms, the button reads Done after the first Next, and the next click returns
        // to the grid.
        assertEquals("Done", button.getText().toString());
        assertTrue(AppHost.await(() -> image.getDrawable() != null && image.getDrawable() != first));

        button.performClick();
        AppHost.assertBackOnGrid(screen);
    }

    @Test
    public void writingTileShowsTheWorksheetPdf() {
        WorkSheetActivity sheet = (WorkSheetActivity) open("Worksheet");
        // The match is exact, the double space included, because shown() compares whole messages.
        assertNotNull(shown("Ensure that the device is connected  to the printer to obtain the printout."));
        // The reply's last worksheet is the one shown, through the document viewer.
        assertEquals("http://docs.google.com/gview?embedded=true&url="
                        + "https://www.content.learning-portal.example//VivaApp/app/worksheets/integers-2.pdf",
                shadowOf((WebView) sheet.findViewById(R.id.webview)).getLastLoadedUrl());
        sheet.onBackPressed();
        AppHost.assertBackOnGrid(sheet);
    }

    /** Taps the tile with this caption on chapter 1's first section grid and opens the screen it starts. */
    private static Activity open(String caption) {
        // Chapter id 1 and section title Integers pick the grid that each tile lives on.
        NavigateActivity grid = AppHost.grid("1", "Integers");
        Activity screen = AppHost.tap(grid, caption);
        assertTrue(grid.isFinishing());
        return screen;
    }

    /** The showing dialog with this message, or null. */
    private static AlertDialog shown(Object message) {
        // An Integer is read as a string resource id and anything else is cast to String, so other
        // types throw ClassCastException.
        String text = message instanceof Integer
                ? RuntimeEnvironment.getApplication().getString((Integer) message) : (String) message;
        // getShownDialogs keeps dialogs shown earlier in the test, dismissed ones included, hence
        // the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only android.R.id.message is compared, and by equals, so spacing and case must match
            // exactly.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && text.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        // null means no showing dialog has this exact message, which lets tests assert that a
        // verdict is absent.
        return null;
    }
}
