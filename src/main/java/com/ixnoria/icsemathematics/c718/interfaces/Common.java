/*
 * Groups one nested callback interface, OTPListener, whose single method receives an OTP string.
 */
package com.ixnoria.icsemathematics.c718.interfaces;

public interface Common {
    public interface OTPListener {
        public void onOTPReceived(String otp);
    }
}
