/*
 * Runs Validation's static checks under Robolectric with a bare Application, one assertion per
 * case. The cases are grouped into text and e-mail checks, number parsing with its zero fallback,
 * and card type and card number checks.
 */
package com.app.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The input checks the sign-up, log-in, checkout and card screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidationTest {

    @Test
    public void textAndEmailChecks() {
        assertTrue(Validation.isRequiredField("Ram"));
        // A whitespace-only value fails the required check just as null does.
        assertFalse(Validation.isRequiredField("   "));
        assertFalse(Validation.isRequiredField(null));
        assertTrue(Validation.isEmail("ram@example.com"));
        // An address with nothing after the at sign is rejected.
        assertFalse(Validation.isEmail("ram@"));
        assertTrue(Validation.isMatch("secret1", "secret1"));
        assertFalse(Validation.isMatch("secret1", "secret2"));
        assertTrue(Validation.isValidPhoneNumber("9841234567"));
        // The empty string is not a valid phone number.
        assertFalse(Validation.isValidPhoneNumber(""));
    }

    @Test
    public void numbersParseOrFallBackToZero() {
        assertEquals(12, Validation.getInt("12"));
        // A trailing letter makes the whole value fail to parse, giving 0 instead of 12.
        assertEquals(0, Validation.getInt("12a"));
        assertEquals(2.5, Validation.getDouble("2.5"), 0.0);
        assertEquals(0.0, Validation.getDouble("x"), 0.0);
        // The two characters backslash and n in the input become a real line break.
        assertEquals("a\nb", Validation.getValidateString("a\\nb"));
        // Null comes back as an empty string.
        assertEquals("", Validation.getString(null));
    }

    @Test
    public void cardTypeAndNumberChecks() {
        // Spaces and dashes inside the number do not stop its type from being found.
        assertEquals(Validation.VISA, Validation.getCardType("4111 1111 1111 1111"));
        assertEquals(Validation.MASTERCARD, Validation.getCardType("5500-0000-0000-0004"));
        assertEquals(Validation.AMEX, Validation.getCardType("378282246310005"));
        // A number of no known type gives WRONG_CARD_NUMBER.
        assertEquals(Validation.WRONG_CARD_NUMBER, Validation.getCardType("9999"));
        assertTrue(Validation.validate("4111 1111 1111 1111", Validation.VISA));
        // Differs from the passing number above only in its last digit, which the check rejects.
        assertFalse(Validation.validate("4111 1111 1111 1112", Validation.VISA));
        // A 12-digit number fails even though its prefix is right.
        assertFalse(Validation.validate("4111 1111 1111", Validation.VISA));
        assertTrue(Validation.validate("378282246310005", Validation.AMEX));
        // The one-argument validate checks the digits alone, without a card type.
        assertTrue(Validation.validate("79927398713"));
    }
}
