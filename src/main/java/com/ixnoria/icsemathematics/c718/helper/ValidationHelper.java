package com.ixnoria.icsemathematics.c718.helper;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;

import com.ixnoria.icsemathematics.c718.R;

/**
 * Field checks for the registration and profile forms. Each one shows its error on the given
 * field and returns false, or clears the field's error and returns true.
 */
public class ValidationHelper {

    private final Context context;

    public ValidationHelper(Context context) {
        this.context = context;
    }

    public boolean validName(String name, TextInputLayout inputLayout) {
        if (name.isEmpty()) {
            inputLayout.setError(context.getString(R.string.err_msg_name));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    public boolean validateEmail(String email, TextInputLayout inputLayout) {
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayout.setError(context.getString(R.string.err_msg_email));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * A mobile number is exactly ten digits, for example "9876543210".
     */
    public boolean validPhoneNumber(String number, TextInputLayout inputLayout) {
        if (!number.matches("[0-9]{10}")) {
            inputLayout.setError(context.getString(R.string.err_msg_number));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The new password must equal its confirmation. Both may stay empty, which keeps the old
     * password.
     */
    public boolean confirmPasswordupdate(String password, String confirmPassword, TextInputLayout inputLayout) {
        if (!password.equals(confirmPassword)) {
            inputLayout.setError(context.getString(R.string.err_msg_confirm_password));
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }
}
