package com.talletia.rs.util;

public class ArrayUtil {

    /** A null or empty array counts as empty. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static Integer[] toIntegerArray(int[] values) {
        if (values == null) {
            return new Integer[0];
        }
        Integer[] result = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    /** A new array with value after the given ones; a null array gives just the value. */
    public static String[] appendString(String[] values, String value) {
        return concat(values, new String[]{value});
    }

    /** The first values followed by the second; a null side counts as empty. */
    public static String[] concat(String[] first, String[] second) {
        int a = first == null ? 0 : first.length;
        int b = second == null ? 0 : second.length;
        String[] result = new String[a + b];
        if (a > 0) {
            System.arraycopy(first, 0, result, 0, a);
        }
        if (b > 0) {
            System.arraycopy(second, 0, result, a, b);
        }
        return result;
    }
}
