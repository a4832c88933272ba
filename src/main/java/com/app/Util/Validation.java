/*
 * Static helpers that check form input and turn strings into numbers, with the numeric converters
 * returning 0 instead of throwing for null or unparsable text. Card numbers go through two steps:
 * getCardType picks a type code from the leading digits, and validate(String, byte) strips dashes
 * and spaces, checks that type's length and prefix, then passes the digits to the one-argument
 * validate for a Luhn checksum. The byte constants are the shared codes between these methods.
 */
package com.app.Util;

import android.text.TextUtils;
import android.util.Patterns;

public class Validation {
    public static final byte VISA = 0;
    public static final byte MASTERCARD = 1;
    public static final byte AMEX = 2;
    public static final byte DINERS_CLUB = 3;
    public static final byte CARTE_BLANCHE = 4;
    public static final byte DISCOVER = 5;
    public static final byte ENROUTE = 6;
    public static final byte JCB = 7;
    /**
     * Kept apart from the type codes 0 to 7 so it can never be taken for a real type.
     */
    public static final byte WRONG_CARD_NUMBER = 99;

    /**
     * True only for a non-null string with at least one non-whitespace character, so "   " gives
     * false.
     */
    public static boolean isRequiredField(String value) {
        if (value != null) {
            if (value.trim().isEmpty()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEmail(String toValidate) {
        // The pattern must match the whole string, so leading or trailing spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(toValidate).matches();
    }

    public static boolean isAlphabetic(String toValidate) {
        // Accepts only ASCII letters and spaces, at least one character, so "" fails but "  "
        // passes.
        return toValidate.matches("[a-zA-Z ]+");
    }

    /**
     * Any failure gives 0: null or blank input, text with spaces such as " 12" (parseInt does not
     * trim), or a value past int range such as "3000000000".
     */
    public static int getInt(String value) {
        int result = 0;
        if (isRequiredField(value) && value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                result = 0;
            }
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Turns the two-character text backslash plus n into a real line break; null or blank input
     * gives "", and other input is returned untrimmed.
     */
    public static String getValidateString(String value) {
        if (isRequiredField(value)) {
            value = value.toString();
            value = value.replace("\\n", "\n");
            return value;
        } else {
            return "";
        }
    }

    /**
     * Null or unparsable text gives 0f, so a result of 0 cannot tell "0" from bad input.
     */
    public static float getFloat(String value) {
        float result = 0f;
        if (value != null) {
            try {
                result = Float.parseFloat(value);
            } catch (Exception e) {
                result = 0f;
            }
            return result;
        } else {
            return 0f;
        }
    }

    public static double getDouble(String value) {
        double result = 0d;
        if (value != null) {
            try {
                result = Double.parseDouble(value);
            } catch (Exception e) {
                result = 0d;
            }
            return result;
        } else {
            return 0d;
        }
    }

    /**
     * Long.parseLong does not trim, so "12 " falls into the catch and gives 0.
     */
    public static long getLong(String value) {
        long result = 0l;
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                result = 0l;
            }
            return result;
        } else {
            return 0l;
        }
    }

    public static boolean isMatch(String v1, String v2) {
        // A null v2 gives false, while a null v1 throws NullPointerException from equals.
        if (v1.equals(v2)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWebUrl(String toValidate) {
        return (Patterns.WEB_URL.matcher(toValidate).matches());
    }

    public static boolean isPhoneNo(String toValidate) {
        return (Patterns.PHONE.matcher(toValidate).matches());
    }

    public static boolean isValidPhoneNumber(String toValidate) {
        // Unlike isPhoneNo, null or empty input returns false before reaching the matcher.
        if (!TextUtils.isEmpty(toValidate)) {
            return Patterns.PHONE.matcher(toValidate).matches();
        } else {
            return false;
        }
    }

    public static boolean isContactValid(String toValidate) {
        // Valid only when the trimmed text is exactly 20 characters long.
        if (isRequiredField(toValidate) && getTrimedString(toValidate).length() == 20) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidReceipientNumber(String toValidate) {
        // True for any trimmed length from 0 to 6, including empty; null throws from trim.
        return (getTrimedString(toValidate).length() < 7);
    }

    public static String getTrimedString(String toTrim) {
        return toTrim.trim();
    }

    public static byte getCardType(String cardNumber) {
        cardNumber = cardNumber.trim();
        // Dashes and spaces are removed so "4111-1111" is read as "41111111".
        if (cardNumber != null && cardNumber.toString().length() > 0 && (cardNumber.contains("-") || cardNumber.contains(" "))) {
            cardNumber = cardNumber.replaceAll("-", "");
            cardNumber = cardNumber.replaceAll(" ", "");
        }
        // Order decides overlaps: "34" and "37" become AMEX, "300" to "305", "36" and "38" become
        // DINERS_CLUB, and any other number starting with "3", such as "3530", falls through to
        // JCB.
        if (cardNumber.trim().startsWith("4"))
            return VISA;
        else if (cardNumber.trim().startsWith("51")
                || cardNumber.trim().startsWith("52")
                || cardNumber.trim().startsWith("53")
                || cardNumber.trim().startsWith("54")
                || cardNumber.trim().startsWith("55"))
            return MASTERCARD;
        else if (cardNumber.trim().startsWith("34")
                || cardNumber.trim().startsWith("37"))
            return AMEX;
        else if (cardNumber.trim().startsWith("301")
                || cardNumber.trim().startsWith("302")
                || cardNumber.trim().startsWith("303")
                || cardNumber.trim().startsWith("304")
                || cardNumber.trim().startsWith("305")
                || cardNumber.trim().startsWith("38")
                || cardNumber.trim().startsWith("36"))
            return DINERS_CLUB;
        else if (cardNumber.trim().startsWith("6011")
                || cardNumber.trim().startsWith("644")
                || cardNumber.trim().startsWith("65"))
            return DISCOVER;
        else if (cardNumber.trim().startsWith("2131")
                || cardNumber.trim().startsWith("1800")
                || cardNumber.trim().startsWith("3"))
            return JCB;
        // Reached for an empty string or any prefix not listed above, such as "9".
        return WRONG_CARD_NUMBER;
    }

    public static boolean validate(String toVerify, byte cardType) {
        boolean isValid = false;
        String toVerifyNoSpaces = toVerify.trim();
        // After this step only digits should remain, which the parseInt calls and the Luhn check
        // rely on.
        if (toVerifyNoSpaces != null && toVerifyNoSpaces.toString().length() > 0 && (toVerifyNoSpaces.contains("-") || toVerifyNoSpaces.contains(""))) {
            toVerifyNoSpaces = toVerifyNoSpaces.replaceAll("-", "");
            toVerifyNoSpaces = toVerifyNoSpaces.replaceAll(" ", "");
        }
        switch (cardType) {
            case VISA:
                // A 13-character number passes this step with any prefix; a 16-character one must
                // start with "4".
                if (toVerifyNoSpaces.length() == 13
                        || (toVerifyNoSpaces.length() == 16
                        && toVerifyNoSpaces.startsWith("4"))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                break;
            case MASTERCARD:
                if (toVerifyNoSpaces.length() == 16) {
                    // The first two digits are read as a number, so "5412..." gives 54 and passes;
                    // a non-digit prefix throws NumberFormatException.
                    int numberCode = Integer.parseInt(toVerifyNoSpaces.substring(0, 2));
                    if (numberCode >= 51 && numberCode <= 55) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
                break;
            case AMEX:
                if (toVerifyNoSpaces.length() == 15
                        && (toVerifyNoSpaces.startsWith("34")
                        || toVerifyNoSpaces.startsWith("37"))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                break;
            case DINERS_CLUB:
            // Both codes share one rule: 14 digits starting with 300 to 305, 36 or 38.
            case CARTE_BLANCHE:
                if (toVerifyNoSpaces.length() == 14) {
                    // For "30569309025904" the first three digits give 305, inside the range.
                    int numberCode = Integer.parseInt(toVerifyNoSpaces.substring(0, 3));
                    if (numberCode >= 300 && numberCode <= 305
                            || toVerifyNoSpaces.startsWith("36")
                            || toVerifyNoSpaces.startsWith("38")) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
                break;
            case DISCOVER:
                if (toVerifyNoSpaces.length() == 16
                        && toVerifyNoSpaces.startsWith("6011")) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                break;
            case ENROUTE:
                if (toVerifyNoSpaces.length() == 16
                        && (toVerifyNoSpaces.startsWith("2014")
                        || toVerifyNoSpaces.startsWith("2149"))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                break;
            case JCB:
                // JCB takes two shapes: 16 digits starting with "3", or 15 digits starting with
                // "2131" or "1800".
                if ((toVerifyNoSpaces.length() == 16
                        && toVerifyNoSpaces.startsWith("3"))
                        || (toVerifyNoSpaces.length() == 15
                        && (toVerifyNoSpaces.startsWith("2131")
                        || toVerifyNoSpaces.startsWith("1800")))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
                break;
            case WRONG_CARD_NUMBER:
                isValid = false;
        }
        // The checksum runs only after length and prefix pass, and on the stripped digits rather
        // than the raw input.
        if (isValid) {
            return validate(toVerifyNoSpaces);
        } else {
            return false;
        }
    }

    /**
     * Luhn check walking from the rightmost digit: digits at even offsets from the right are added
     * as they are, digits at odd offsets are doubled and their two digits summed. For "18", 8 is
     * added, then 1 doubled to 2 is added, giving 10, which is divisible by 10, so it passes; "59"
     * gives 9 + (1+0) = 10... with 5 doubled to 10 summed to 1, total 10, also passing.
     */
    public static boolean validate(String number) {
        int length = number.length();
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            if (i % 2 == 0) {
                sum += number.charAt(length - i - 1) - '0';
            } else {
                sum += sumDigits(2 * (number.charAt(length - i - 1) - '0'));
            }
        }
        return ((sum % 10) == 0);
    }

    private static int sumDigits(int number) {
        // Works for a doubled digit from 0 to 18, for example 16 gives 6 + 1 = 7.
        return (number % 10) + (number / 10);
    }

    public static String getString(String value) {
        // Null becomes "" so callers can use the result without a null check.
        if (value != null) {
            return value;
        } else {
            return "";
        }
    }
}
