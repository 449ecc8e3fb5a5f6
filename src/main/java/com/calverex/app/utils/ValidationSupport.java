/*
 * Static validators for user input such as bank details, email, phone and password. Each returns
 * false for null or blank input through StringFormattingSupport. Fixed-format fields use
 * precompiled patterns, and email and phone use Android's built-in Patterns.
 */
package com.calverex.app.utils;

import java.util.regex.Pattern;

public class ValidationSupport {

    /**
     * Accepts either three pairs of digits separated by hyphens, such as "12-34-56", or six bare
     * digits.
     */
    private final static Pattern sSortCodePattern = Pattern.compile("[0-9]{2}[-][0-9]{2}[-][0-9]{2}|[0-9]{6}");
    private final static Pattern sBankAccountPattern = Pattern.compile("[0-9]{8}");
    private final static Pattern sBusinessIdRegPattern = Pattern.compile("[0-9]{7,8}");
    private final static Pattern sMobilePattern = Pattern.compile("^(\\+44)?(07\\d{8,12}|\\+447\\d{7,11})$");

    public static final boolean isAccountValid(String account) {
        if (StringFormattingSupport.isTextEmpty(account)) {
            return false;
        }
        // matches() needs the whole string to fit, so exactly eight digits pass. The blank check
        // trims but this match does not, so surrounding spaces fail.
        return sBankAccountPattern.matcher(account).matches();
    }

    public static final boolean isBusinessIDValid(String businessID) {
        if (StringFormattingSupport.isTextEmpty(businessID)) {
            return false;
        }
        // Seven or eight digits only.
        return sBusinessIdRegPattern.matcher(businessID).matches();
    }

    public static final boolean isEmailValid(String email) {
        if (StringFormattingSupport.isTextEmpty(email)) {
            return false;
        }

        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static final boolean isMobileOrEmailValid(String emailOrMobile) {
        // Passes when either check passes. An empty value fails both checks.
        return (isEmailValid(emailOrMobile) || isMobileValid(emailOrMobile));
    }

    public static final boolean isMobileValid(String mobile) {
        if (StringFormattingSupport.isTextEmpty(mobile)) {
            return false;
        }

        // Validation uses Android's general Patterns.PHONE matcher, not the UK-specific
        // sMobilePattern.
        return android.util.Patterns.PHONE.matcher(mobile).matches();
    }

    public static final boolean isNameValid(String name) {

        return !StringFormattingSupport.isTextEmpty(name);
    }

    public static final boolean isPasswordValid(String password) {
        // Requires at least five characters after trimming. For example, " abcd " fails because it
        // trims to four characters.
        return StringFormattingSupport.isTextOfLength(password, 5);
    }

    public static final boolean isSortCodeValid(String sortCode) {
        if (StringFormattingSupport.isTextEmpty(sortCode)) {
            return false;
        }
        return sSortCodePattern.matcher(sortCode).matches();
    }

}
