/*
 * Checks an identity-card number string: 15 characters need only the right length and all digits,
 * while 18 characters also need a two-digit prefix from PROVINCE_CODES, a real yyyyMMdd birth date
 * in characters 7–14, and a final character matching a weighted digit checksum. validate runs
 * these checks in order and returns false at the first failure. The lookup tables are static and
 * shared; message is per instance.
 */
package cn.com.miroro.mobile.common.util;

import java.util.HashMap;

public class IdCardValidator {

    private static String[] PROVINCE_CODES = { "11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41",
            "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
            "62", "63", "64", "65", "71", "81", "82", "91" };

    /**
     * February maps to null, so hasValidBirthDate works out 28 or 29 from the year.
     */
    private static HashMap<String, Integer> MONTH_DAYS = new HashMap<String, Integer>();

    /**
     * Multipliers for the first 17 digits in the check sum.
     */
    final int weights[] = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10,
            5, 8, 4, 2, 1 };

    /**
     * Indexed by the weighted sum mod 11; the entry 88 stands for the letter X in validate.
     */
    final int checkCodes[] = new int[] { 1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2 };

    private int[] idNumbers = new int[18];

    private static HashMap<String, String> PROVINCE_CODE_SET = new HashMap<String, String>();

    /**
     * Set to the same failure text at the start of every validate call, whether or not the number
     * passes.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    static {

        MONTH_DAYS.put("01", 31);
        MONTH_DAYS.put("02", null);
        MONTH_DAYS.put("03", 31);
        MONTH_DAYS.put("04", 30);
        MONTH_DAYS.put("05", 31);
        MONTH_DAYS.put("06", 30);
        MONTH_DAYS.put("07", 31);
        MONTH_DAYS.put("08", 31);
        MONTH_DAYS.put("09", 30);
        MONTH_DAYS.put("10", 31);
        MONTH_DAYS.put("11", 30);
        MONTH_DAYS.put("12", 31);
        for (String loc : PROVINCE_CODES) {
            PROVINCE_CODE_SET.put(loc, null);
        }
    }

    public boolean hasValidLength(String idNumber) {
        int len = idNumber.length();
        if (len == 15 || len == 18)
            return true;
        else
            return false;

    }

    public boolean allDigits(String idNumber) {
        String digs = "";

        // For 18 characters the last one is left out because it may be X; any other length leaves
        // digs empty and returns true.
        if (idNumber.length() == 15) {
            digs = idNumber.substring(0, 15);
        } else if (idNumber.length() == 18) {
            digs = idNumber.substring(0, 17);
        }

        char[] chars = digs.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] < '0' || chars[i] > '9') {
                return false;
            }

        }
        return true;
    }

    /**
     * For "19000229" 1900 divides by 100 but not 400, so February has 28 days and the date fails;
     * "20000229" passes. An unknown month such as "13" fails the map lookup.
     */
    private boolean hasValidBirthDate(String date) {
        String month = date.substring(4, 6);
        if (!MONTH_DAYS.containsKey(month))
            return false;
        int year = Integer.parseInt(date.substring(0, 4));
        int day = Integer.parseInt(date.substring(6, 8));
        Integer days = MONTH_DAYS.get(month);
        if (days == null)
            days = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
        return day >= 1 && day <= days;
    }

    public boolean validate(String idNumber) {
        message = "身份证号不正确,请核对";
        boolean ret = false;

        if (!hasValidLength(idNumber))
            return ret;

        if (!allDigits(idNumber))
            return ret;

        // Province, birth date and check character are checked only for 18-character numbers.
        if (idNumber.length() == 18) {
            if (!PROVINCE_CODE_SET.containsKey(idNumber.substring(0, 2)))
                return ret;
            if (!hasValidBirthDate(idNumber.substring(6, 14)))
                return ret;
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idNumber.charAt(i) - '0') * weights[i];
            }
            // Example: a sum of 200 gives 200 % 11 = 2, checkCodes[2] is 88, so the expected last
            // character is X.
            int code = checkCodes[sum % 11];
            char expected = code == 88 ? 'X' : (char) ('0' + code);
            // Upper-casing lets a lower-case x pass.
            if (Character.toUpperCase(idNumber.charAt(17)) != expected)
                return ret;
        }

        return true;

    }
}
