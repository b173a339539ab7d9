/*
 * Turns doubles into short display text. A value within 0.0001 above a whole number prints as that
 * integer, and a value whose shortest Java text has at most three decimals prints unchanged.
 * Anything longer is rounded to three places by String.format. formatCoordinates applies this to
 * latitude and longitude joined by " / ", and formatNumber applies it to a single value.
 */
package com.talletia.rs.util;

public class DecimalFormatUtils {
    
    public static String formatCoordinates(double lat, double lng) {
        
        String result = "";
        
        if(isWholeNumber(lat)) {
            result = result + (long)Math.floor(lat);
        }
        else if(countDecimalPlaces(lat) <= 3) {
            result = result + lat;
        }
        else {
            result = result + String.format("%.3f", lat);
        }

        result = result + " / ";
        
        if(isWholeNumber(lng)) {
            result = result + (long)Math.floor(lng);
        }
        else if(countDecimalPlaces(lng) <= 3) {
            result = result + lng;
        }
        else {
            result = result + String.format("%.3f", lng);
        }

        return result;
    }
    
    public static boolean isWholeNumber(double num) {     
        // Only the distance above the floor is tested, so 7.00005 counts as 7 but 6.99999 does
        // not. Negatives follow the same rule: -1.99999 floors to -2 with a gap of 0.00001 and
        // prints as -2, while -2.00005 has a gap of 0.99995 and is not whole.
        return num-Math.floor(num) < 0.0001;
    }
    
    /* 获取指定浮点数的小数位数 */
    public static int countDecimalPlaces(double num) {
        int result = 0;
        String str = String.valueOf(num);
        String[] words = str.split("\\.");
        if(words.length == 2) {
            // Trailing zeros are stripped from the fraction text, so 3.0 gives 0 decimals and
            // 1.125 gives 3.
            while(words[1].endsWith("0")) {
                words[1] = words[1].substring(0, words[1].length()-1);
            }
            result = words[1].length();
        }
        
        return result;
    }
    
    public static String formatNumber(double num){
        
        String result = "";

        if(DecimalFormatUtils.isWholeNumber(num)) {
            result = result + (long)Math.floor(num);
        }
        else {
            if(DecimalFormatUtils.countDecimalPlaces(num) <= 3) {
                result = result + num;
            }
            else {
                result = result + String.format("%.3f", num);
            }
        }
        return result;
    }
}
