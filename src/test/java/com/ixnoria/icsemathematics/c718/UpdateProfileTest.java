/*
 * Exercises profile editing against the stub server. setUp registers a new user under a unique
 * address, reads the mailed password and stores the profile in UserModel, as a signed-in session
 * would. The tests edit fields and passwords, then check the stored profile and whether the server
 * accepts a login afterwards. They also check that district suggestions follow the most recent
 * state, even when an older district reply arrives late. The suggestion helpers come from
 * RegistrationTest, while fields and passwords read and fill this form.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.UpdateProfileActivity;
import com.ixnoria.icsemathematics.c718.adapter.PeopleAdapter;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest {

    private String email;
    private String password;

    /** Registers a fresh user with the server and signs them in, as a finished registration and login leave it. */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // System.nanoTime makes each run register a new address with the stub server.
        email = "nisha." + System.nanoTime() + "@mail.example";
        JSONObject reply = AppHost.post("registration", "email", email, "name", "Nisha Patel", "mobile", "9345678901",
                "state", "Maharashtra", "district", "Pune", "city", "Pune City", "school_name", "Green Valley School");
        // Registration mails the password, and the current-password field needs it later.
        password = StubServer.lastMail(email);
        UserModel user = new UserModel(RuntimeEnvironment.getApplication());
        // The server's user_id is stored so that update requests refer to the registered account.
        user.setUser_id(reply.getString("user_id"));
        user.setUser_name("Nisha Patel");
        user.setUser_mail(email);
        user.setMobile("9345678901");
        user.setState("Maharashtra");
        user.setDistrict("Pune");
        user.setCity("Pune City");
        user.setSchcool("Green Valley School");
    }

    @Test
    public void profileIsEditedWithSuggestionsAndNewPasswordAndStoredFromReply() throws Exception {
        ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class).setup().get();
        ((NavigationView) chapters.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_updateProfile, 0);
        // Choosing the drawer's menu item opens the profile screen, which is the activity returned
        // here.
        Activity update = AppHost.next();
        assertTrue(update instanceof UpdateProfileActivity);
        // The form is prefilled from the stored UserModel, in the order that fields reads it.
        assertEquals(Arrays.asList("Nisha Patel", email, "9345678901", "Maharashtra", "Pune", "Pune City",
                "Green Valley School"), fields(update));

        ((EditText) update.findViewById(R.id.update_edt_name)).setText("Nisha R. Patel");
        // Each pick types a prefix and chooses from the suggestions; district suggestions depend
        // on the chosen state, so the state is picked first.
        RegistrationTest.pick(update.findViewById(R.id.spinner_state), "kar", "Karnataka");
        RegistrationTest.pick(update.findViewById(R.id.spinner_district), "mys", "Mysuru");
        RegistrationTest.pick(update.findViewById(R.id.spinner_city), "mys", "Mysuru City");
        RegistrationTest.pick(update.findViewById(R.id.spinner_updateSchool), "pal", "Palace View School");
        passwords(update, password, "Circle@360", "Circle@360");
        update.findViewById(R.id.btn_update).performClick();

        // The update request completes asynchronously, so the test waits for the dialog.
        AlertDialog dialog = AppHost.awaitDialog();
        assertEquals("Profile updated successfully", shadowOf(dialog).getMessage().toString());
        // Reading the stored profile back after the dialog shows that the new values were saved.
        UserModel user = new UserModel(update);
        assertEquals(Arrays.asList("Nisha R. Patel", email, "9345678901", "Karnataka", "Mysuru", "Mysuru City",
                "Palace View School"), Arrays.asList(user.getUser_name(), user.getUser_mail(), user.getMobile(),
                user.getState(), user.getDistrict(), user.getCity(), user.getSchcool()));
        // auth_user answering status 1 for the new password shows the change reached the server.
        assertEquals("1", AppHost.post("auth_user", "email", email, "password", "Circle@360").getString("status"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's action run, and closing the dialog finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
    }

    @Test
    public void mismatchedNewPasswordOrWrongCurrentPasswordIsRefused() throws Exception {
        UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        ((EditText) update.findViewById(R.id.update_edt_name)).setText("Someone Else");
        passwords(update, password, "Square@44", "Square@45");
        update.findViewById(R.id.btn_update).performClick();
        TextInputLayout confirm = update.findViewById(R.id.update_input_confirm_password);
        // A mismatch is caught on the form: the error shows on the confirm field and no dialog
        // appears.
        assertEquals("The passwords do not match", confirm.getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The same screen is reused, and now the new passwords match but the current one is wrong,
        // so the server refuses.
        passwords(update, "Maths@123", "Square@44", "Square@44");
        update.findViewById(R.id.btn_update).performClick();
        AlertDialog dialog = AppHost.awaitDialog();
        assertEquals("Current password is incorrect", shadowOf(dialog).getMessage().toString());
        assertEquals(update.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        // The reply carries the unchanged profile, which is what stays stored.
        assertEquals("Nisha Patel", new UserModel(update).getUser_name());
        // The original password still signs in, so the refused request left the account's password
        // unchanged.
        assertEquals("1", AppHost.post("auth_user", "email", email, "password", password).getString("status"));
    }

    @Test
    public void districtSuggestionsFollowOnlyTheLatestState() {
        UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        AutoCompleteTextView district = update.findViewById(R.id.spinner_district);
        RegistrationTest.pick(update.findViewById(R.id.spinner_state), "kar", "Karnataka");
        // Suggestions arrive asynchronously, and the Karnataka adapter instance is kept so the
        // test can tell when a later reply replaces it.
        assertTrue(AppHost.await(() -> district.getAdapter() instanceof PeopleAdapter));
        PeopleAdapter karnataka = (PeopleAdapter) district.getAdapter();
        RegistrationTest.pick(update.findViewById(R.id.spinner_state), "mah", "Maharashtra");
        assertTrue(AppHost.await(() -> district.getAdapter() != karnataka));
        RegistrationTest.offer(district, "u", "Pune");
        // Both names contain u and both are Maharashtra districts, so the list came from the
        // latest state.
        assertEquals(Arrays.asList("Pune", "Nagpur"), RegistrationTest.names(district.getAdapter()));
    }

    @Test
    public void aLateDistrictReplyForAnEarlierStateIsDropped() throws Exception {
        UpdateProfileActivity update = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        AutoCompleteTextView state = update.findViewById(R.id.spinner_state);
        AutoCompleteTextView district = update.findViewById(R.id.spinner_district);
        // getRequestQueue is not public, so reflection reaches the queue in order to record each
        // finished request's URL.
        Method queue = AppController.class.getDeclaredMethod("getRequestQueue");
        queue.setAccessible(true);
        List<String> finished = new ArrayList<>();
        ((RequestQueue) queue.invoke(AppController.getInstance())).addRequestFinishedListener(r -> finished.add(r.getUrl()));
        // holdNext delays the Karnataka reply until the latch is counted down, so the Maharashtra
        // reply arrives first.
        CountDownLatch karnataka = StubServer.holdNext("getDistrictList?state=Karnataka");
        state.setText("Karnataka");
        // Setting the text twice in a row sends one district request for each state.
        state.setText("Maharashtra");
        assertTrue(AppHost.await(() -> district.getAdapter() instanceof PeopleAdapter));
        karnataka.countDown();
        // Waiting for both district requests to finish ensures the late Karnataka reply has been
        // handled before the list is checked.
        assertTrue(AppHost.await(() -> finished.stream().filter(u -> u.contains("getDistrictList")).count() == 2));
        assertEquals(Arrays.asList("Pune", "Nagpur"), RegistrationTest.names(district.getAdapter()));
    }

    /**
     * Reads the seven profile fields in form order: name, mail, mobile, state, district, city and
     * school.
     */
    private static List<String> fields(Activity update) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.update_edt_name, R.id.update_edt_email, R.id.update_edt_number,
                R.id.spinner_state, R.id.spinner_district, R.id.spinner_city, R.id.spinner_updateSchool}) {
            texts.add(((TextView) update.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Fills the current, new and confirm password fields; the caller does the clicking.
     */
    private static void passwords(Activity update, String current, String fresh, String confirm) {
        ((EditText) update.findViewById(R.id.update_edt_old_password)).setText(current);
        ((EditText) update.findViewById(R.id.update_edt_password)).setText(fresh);
        ((EditText) update.findViewById(R.id.update_edt_confirm_password)).setText(confirm);
    }
}
