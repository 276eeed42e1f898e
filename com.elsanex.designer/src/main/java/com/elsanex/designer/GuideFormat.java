package com.elsanex.designer;

import java.util.StringTokenizer;

/**
 * Converts guide positions to and from a comma-separated string. Parsing
 * accepts commas, semicolons and whitespace as separators and yields an
 * empty array if any token is not a number.
 */
public class GuideFormat {

    private GuideFormat() {
    }

    /**
     * A null or empty array gives "". For example, {10, 25} gives "10,25", with no trailing comma.
     */
    public static String intArrayToString(int[] array) {
        StringBuffer result = new StringBuffer();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                result.append(Integer.toString(array[i]));
                if (i < array.length - 1) result.append(',');
            }
        }
        return result.toString();
    }

    /**
     * Null gives an empty array. Counting the tokens first sizes the array. For example, "10; 25
     * 40" gives {10, 25, 40}. A value outside int range also gives an empty array.
     */
    public static int[] parseIntArray(String string) {
        if (string == null) return new int[0];
        StringTokenizer tok = new StringTokenizer(string, ";, \t\r\n");
        int[] result = new int[tok.countTokens()];
        try {
            for (int i = 0; tok.hasMoreTokens(); i++) {
                result[i] = Integer.parseInt(tok.nextToken());
            }
        } catch (NumberFormatException ex) {
            return new int[0];
        }
        return result;
    }

}
