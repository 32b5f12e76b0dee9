/*
 * Walks the sign-up screen against the stub server. It covers a teacher registering through the
 * login link with places picked from suggestion lists, validation that blocks posting until every
 * field is valid, a refused known email, and how suggestions filter and bold the typed text. fill
 * writes the three text fields, and errors reads the three TextInputLayout errors in the same
 * name, email, number order. offer waits for a PeopleAdapter list and opens its drop-down, pick
 * then taps the chosen row, and names and bold read adapter names and bold spans. New addresses
 * include System.nanoTime so each run registers an email the server has not seen.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.activity.Registration;
import com.ixnoria.icsemathematics.c718.adapter.PeopleAdapter;
import com.ixnoria.icsemathematics.c718.models.People;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void teacherRegistersWithSuggestedPlacesAndReturnsToLogin() throws Exception {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        login.findViewById(R.id.txt_signUp).performClick();
        Activity reg = AppHost.next();
        assertTrue(reg instanceof Registration);
        String email = "ravi.teacher." + System.nanoTime() + "@mail.example";
        fill(reg, "Ravi Kumar", email, "9123456780");
        // Each field gets a short lowercase prefix and must end up holding the named place; state,
        // district, city and school are picked in this order.
        pick(reg.findViewById(R.id.spinner_state), "ma", "Maharashtra");
        pick(reg.findViewById(R.id.spinner_district), "pu", "Pune");
        pick(reg.findViewById(R.id.spinner_city), "bar", "Baramati");
        pick(reg.findViewById(R.id.spinner_school), "vid", "Vidya Niketan");
        reg.findViewById(R.id.radio_teacher).performClick();
        reg.findViewById(R.id.btn_sign_up).performClick();

        // awaitDialog waits for the server's answer, and the success message ends with the
        // submitted email.
        AlertDialog dialog = AppHost.awaitDialog();
        assertEquals("Registration successful. Your password has been mailed to " + email,
                shadowOf(dialog).getMessage().toString());
        // The user id stored locally must equal the users_id the server returns when signing in
        // with the password StubServer.lastMail reads back for this address.
        assertEquals(AppHost.post("auth_user", "email", email, "password", StubServer.lastMail(email))
                .getJSONArray("data").getJSONObject(0).getString("users_id"), new UserModel(reg).getUser_id());
        // lastReceived gives the fields of the last registration request for this email. The
        // teacher radio sends member_type 2; the second test, which taps no radio button, sends 1.
        Map<String, String> sent = AppHost.lastReceived("registration", "email", email);
        assertEquals("2", sent.get("member_type"));
        assertEquals(Arrays.asList("Ravi Kumar", "9123456780", "Maharashtra", "Pune", "Baramati", "Vidya Niketan"),
                Arrays.asList(sent.get("name"), sent.get("mobile"), sent.get("state"),
                        sent.get("district"), sent.get("city"), sent.get("school_name")));
        // Confirming the dialog and idling the main looper lets the queued work run: login opens
        // and the registration screen finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.next() instanceof NewLogin);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void fieldErrorsStopSignUpUntilFixedThenStudentIsRegistered() {
        Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
        String email = "meera.student." + System.nanoTime() + "@mail.example";
        // A blank name, an email with no domain and a 9-digit number each fail, so all three
        // errors show.
        fill(reg, "  ", "meera@", "987654321");
        reg.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(Arrays.asList("Enter your name", "Enter a valid email address", "Enter a valid number"),
                errors(reg));

        // An 11-digit number is still refused while the name and email errors clear to null; the
        // 10-digit 9988776655 below is accepted.
        fill(reg, "Meera Iyer", email, "98765432101");
        reg.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(Arrays.asList(null, null, "Enter a valid number"), errors(reg));
        // No alert at this point shows the form was not posted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fill(reg, "Meera Iyer", email, "9988776655");
        reg.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(Arrays.asList(null, null, null), errors(reg));
        // Had a refused form been posted, this address would now be taken.
        assertTrue(shadowOf(AppHost.awaitDialog()).getMessage().toString().startsWith("Registration successful"));
        assertEquals("9988776655", AppHost.lastReceived("registration", "email", email).get("mobile"));
        assertEquals("1", AppHost.lastReceived("registration", "email", email).get("member_type"));
    }

    @Test
    public void knownEmailIsRefusedAsTheServerSays() {
        Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
        fill(reg, "Asha Verma", "asha.verma@mail.example", "9876543210");
        reg.findViewById(R.id.btn_sign_up).performClick();
        AlertDialog dialog = AppHost.awaitDialog();
        assertEquals("This email is already registered", shadowOf(dialog).getMessage().toString());
        // A refused registration leaves the stored user id empty, and confirming the dialog still
        // leads back to login.
        assertEquals("", new UserModel(reg).getUser_id());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.next() instanceof NewLogin);
    }

    @Test
    public void suggestionsMatchAndHighlightTheQueryIgnoringCaseAndAccents() {
        Registration reg = Robolectric.buildActivity(Registration.class).setup().get();
        AutoCompleteTextView state = reg.findViewById(R.id.spinner_state);
        // Typing MA matches Maharashtra regardless of case, and the bold span keeps the text's own
        // case, Ma.
        TextView shown = offer(state, "MA", "Maharashtra");
        assertEquals(Arrays.asList("Ma"), bold(shown));

        // The server's places have no accents, so the school field gets a list that has.
        AutoCompleteTextView school = reg.findViewById(R.id.spinner_school);
        // A fresh PeopleAdapter over three hand-made names replaces the server's list for the
        // school field.
        school.setAdapter(new PeopleAdapter(reg, R.layout.registration, R.id.lbl_name, new ArrayList<>(Arrays.asList(
                new People("Zürich College"), new People("École Émile, Emile Road"), new People("Green Valley School")))));
        // The accented query bolds both the accented and the unaccented spelling in the chosen
        // row, so two spans come back, each in the text's own letters.
        shown = offer(school, "ÉMILE", "École Émile, Emile Road");
        assertEquals(Arrays.asList("Émile", "Emile"), bold(shown));
    }

    private static void fill(Activity reg, String name, String email, String mobile) {
        ((EditText) reg.findViewById(R.id.edt_name)).setText(name);
        ((EditText) reg.findViewById(R.id.edt_email)).setText(email);
        ((EditText) reg.findViewById(R.id.edt_number)).setText(mobile);
    }

    private static List<CharSequence> errors(Activity reg) {
        List<CharSequence> errors = new ArrayList<>();
        for (int id : new int[]{R.id.input_name, R.id.input_email, R.id.input_number}) {
            errors.add(((TextInputLayout) reg.findViewById(id)).getError());
        }
        return errors;
    }

    /** Types into a suggestion field once its server list is in, and opens the drop-down showing choice. */
    static TextView offer(AutoCompleteTextView field, String typed, String choice) {
        // Typing only starts once the field's adapter has become a PeopleAdapter.
        assertTrue(AppHost.await(() -> field.getAdapter() instanceof PeopleAdapter));
        field.requestFocus();
        field.setText(typed);
        // Waits until filtering has settled: the choice is present and every remaining name
        // contains the typed text, ignoring case. This check compares letters as written, so the
        // typed text must match the choice's accents.
        assertTrue(AppHost.await(() -> names(field.getAdapter()).contains(choice) && names(field.getAdapter())
                .stream().allMatch(n -> n.toLowerCase().contains(typed.toLowerCase()))));
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The drop-down is the latest popup window, and its content view is the list of rows.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // getChildAt takes the adapter index directly, so this finds the right row only while
        // adapter row 0 is the list's first child.
        return (TextView) list.getChildAt(names(field.getAdapter()).indexOf(choice));
    }

    /** offer, then taps choice in the drop-down. */
    static void pick(AutoCompleteTextView field, String typed, String choice) {
        TextView row = offer(field, typed, choice);
        // The row's parent is the drop-down list, and its child index is passed as both position
        // and id in the click.
        ListView list = (ListView) row.getParent();
        int position = list.indexOfChild(row);
        list.performItemClick(row, position, position);
        // After the click the field must hold exactly the chosen name.
        assertEquals(choice, field.getText().toString());
    }

    static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item is cast to People; any other item type throws ClassCastException.
            names.add(((People) adapter.getItem(i)).getName());
        }
        return names;
    }

    static List<String> bold(TextView view) {
        List<String> parts = new ArrayList<>();
        // The row text must be Spanned, or the cast throws.
        Spanned text = (Spanned) view.getText();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            // Only BOLD StyleSpans count. Parts are listed in the order getSpans returns them,
            // which is the order the tests compare.
            if (span.getStyle() == Typeface.BOLD) {
                parts.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return parts;
    }
}
