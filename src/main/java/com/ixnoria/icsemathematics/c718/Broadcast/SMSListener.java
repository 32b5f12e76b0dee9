package com.ixnoria.icsemathematics.c718.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.ixnoria.icsemathematics.c718.interfaces.Common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS and hands the first run of digits in the message body, the OTP, to the
 * bound listener.
 */
public class SMSListener extends BroadcastReceiver {

    private static Common.OTPListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A long message arrives in parts; their bodies are joined before the digits are taken.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(body);
        if (mListener != null && matcher.find()) {
            mListener.onOTPReceived(matcher.group());
        }
    }

    public static void bindListener(Common.OTPListener listener) {
        mListener = listener;
    }

    public static void unbindListener() {
        mListener = null;
    }
}
