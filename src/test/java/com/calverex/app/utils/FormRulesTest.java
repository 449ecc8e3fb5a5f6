/*
 * Runs fixed inputs through ValidationSupport's email, mobile-or-email and password checks and
 * StringFormattingSupport's price format, and asserts the expected outcome for each.
 */
package com.calverex.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The form checks that sign-in, registration and the account screens rest on, and the price format
 * that the job screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    @Test
    public void emailAndMobileChecks() {
        assertTrue(ValidationSupport.isEmailValid("demo@calverex.test"));
        assertFalse(ValidationSupport.isEmailValid("demo@"));
        // An input of spaces only is expected to fail the email check.
        assertFalse(ValidationSupport.isEmailValid("   "));
        assertTrue(ValidationSupport.isMobileOrEmailValid("+447700900123"));
        assertFalse(ValidationSupport.isMobileOrEmailValid("not a number"));
    }

    @Test
    public void passwordNeedsFiveCharactersAfterTrimming() {
        assertTrue(ValidationSupport.isPasswordValid("abcde"));
        // Seven characters with the spaces, but only four once trimmed, so it must fail.
        assertFalse(ValidationSupport.isPasswordValid("  abcd "));
        assertFalse(ValidationSupport.isPasswordValid(null));
    }

    @Test
    public void pricesArePoundsWithoutPence() {
        // 1200 is shown with a thousands separator.
        assertEquals("£1,200", StringFormattingSupport.getFormattedPrice(1200));
        // 45.9 shows as £45: the pence are dropped, not rounded up to £46.
        assertEquals("£45", StringFormattingSupport.getFormattedPrice(45.9f));
    }
}
