/*
 * Covers OTP verification: open starts the screen with the expected code and the new user's
 * details as extras, and sms broadcasts an incoming message built by pdu, from which the screen's
 * receiver fills in the code. A matching code registers the user, and once the resulting dialog is
 * acknowledged the login opens, where the mailed password signs in. A mismatched typed code shows
 * an alert and starts no activity.
 */
package com.ixnoria.icsemathematics.c718;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;

import com.ixnoria.icsemathematics.c718.activity.ChapterActivity;
import com.ixnoria.icsemathematics.c718.activity.NewLogin;
import com.ixnoria.icsemathematics.c718.activity.VerifyOTP;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyOtpTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void otpFromIncomingSmsIsFilledInAndRegistersTheUser() {
        String email = "kiran.otp." + System.nanoTime() + "@mail.example";
        // 4821 is the code the screen compares against, and the SMS below carries the same digits.
        VerifyOTP verify = open("4821", "Kiran Rao", email, "9012345678");
        EditText otp = verify.findViewById(R.id.edtOtp);

        // A message in two parts: the code is the first run of digits in the joined text.
        sms(pdu("Your ICSE Maths code is "), pdu("4821. It expires in 10 minutes."));
        assertEquals("4821", otp.getText().toString());
        // The listener is let go after the first code.
        sms(pdu("Your code is 7777"));
        assertEquals("4821", otp.getText().toString());

        verify.findViewById(R.id.btnVerify).performClick();
        AlertDialog done = AppHost.awaitDialog();
        assertTrue(done.isShowing());
        assertNull(AppHost.next());                               // the login opens once the message is read
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = AppHost.awaitNext();
        assertTrue(login instanceof NewLogin);
        String password = StubServer.lastMail(email);
        assertNotNull(password);

        // The mailed password signs the new user in with the name and mobile that were sent.
        ((EditText) login.findViewById(R.id.log_email)).setText(email);
        ((EditText) login.findViewById(R.id.log_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
        assertTrue(AppHost.await(() -> AppHost.next() instanceof ChapterActivity));
        UserModel user = new UserModel(verify);
        assertEquals("Kiran Rao", user.getUser_name());
        assertEquals("9012345678", user.getMobile());
    }

    @Test
    public void typedOtpMismatchShowsAlertAndMatchGoesOn() {
        String email = "sara.otp." + System.nanoTime() + "@mail.example";
        VerifyOTP verify = open("5067", "Sara Khan", email, "9023456789");
        EditText otp = verify.findViewById(R.id.edtOtp);
        otp.setText("5076");
        verify.findViewById(R.id.btnVerify).performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter a valid number", shadowOf(alert).getMessage().toString());
        // Idling runs pending work, and still no activity has been started after the mismatch.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppHost.next());

        alert.dismiss();
        otp.setText("5067");
        verify.findViewById(R.id.btnVerify).performClick();
        // Registration mails the password, so its arrival shows the matching code was accepted and
        // sent on.
        assertTrue(AppHost.await(() -> StubServer.lastMail(email) != null));
        AppHost.awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.awaitNext() instanceof NewLogin);
    }

    private static VerifyOTP open(String otp, String name, String email, String contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOTP.class)
                .putExtra("otp", otp).putExtra("name", name).putExtra("email", email).putExtra("contact", contact);
        return Robolectric.buildActivity(VerifyOTP.class, intent).setup().get();
    }

    /** Broadcasts an incoming SMS, as the phone does, to the receivers the manifest registers. */
    private static void sms(byte[]... pdus) {
        // The pdus extra holds one byte array per message part, and format names the 3gpp encoding
        // those PDUs use.
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", (Object[]) pdus).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling delivers the broadcast, so the receiver has run before the caller checks the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU from +919800012345, text in the 7-bit default alphabet (plain ASCII here). */
    private static byte[] pdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No SMSC; SMS-DELIVER; sender: 12 digits, international, semi-octets swapped; PID 0; DCS 0 (7-bit)
        int[] head = {0x00, 0x04, 12, 0x91, 0x19, 0x89, 0x00, 0x10, 0x32, 0x54, 0x00, 0x00};
        // Service centre time stamp 2024-01-12 10:32:54 +00
        int[] time = {0x42, 0x10, 0x21, 0x01, 0x23, 0x45, 0x00};
        for (int b : head) {
            out.write(b);
        }
        for (int b : time) {
            out.write(b);
        }
        // The length byte counts characters (septets), not bytes of packed data.
        out.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            // Each character contributes its low 7 bits, placed above the bits still waiting in
            // acc.
            acc |= (c & 0x7F) << bits;
            bits += 7;
            // Whole bytes go out low end first once 8 bits are waiting: for "Hi", H (0x48) waits
            // as 7 bits, then i (0x69) shifted by 7 makes acc 0x34C8 with 14 bits, so 0xC8 is
            // written and 0x34 keeps 6 bits.
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            // Leftover bits, 6 in the "Hi" example, are written as a final byte whose upper bits
            // are zero.
            out.write(acc);
        }
        return out.toByteArray();
    }
}
