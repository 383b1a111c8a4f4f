/*
 * Static string helpers for search input and display: two filters that strip or percent-encode
 * listed punctuation, a lenient int parser, number formatters for prices and distances, and phone
 * masking. The methods are independent and keep no state. The string methods return "" or a
 * default value instead of throwing on null or blank input, while the formatters take primitives.
 */
package com.syberel.common.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 字符串工具类.<br />
 */

public final class StringUtil {
    private StringUtil(){
        
    }


    /**
     * 过滤掉特殊字符使其字符串长度缩短
     * 
     * @param queryStr 客户输入的查询字符串
     * @return 已过滤的字符串
     */
    public static String strFilterOut(String queryStr) {
        // Each listed character is dropped and every other character, spaces and letters included,
        // is kept in order, so "a-b.c d" becomes "abc d".
        StringBuffer strBuf = new StringBuffer();
        // Null, empty or whitespace-only input returns "" without scanning; otherwise the
        // untrimmed string is scanned, so leading and trailing spaces survive.
        if (queryStr != null && !"".equals(queryStr.trim())) {
            for (int i = 0; i < queryStr.length(); i++) {
                char temp = queryStr.charAt(i);

                if (temp == '`'
                        || temp == '~'
                        || temp == '!'
                        || temp == '@'
                        || temp == '#'
                        || temp == '$'
                        || temp == '%'
                        || temp == '^'
                        || temp == '&'
                        || temp == '*'
                        || temp == '（'
                        || temp == '）'
                        || temp == '-'
                        || temp == '_'
                        || temp == '='
                        || temp == '['
                        || temp == '('
                        || temp == ')'
                        || temp == '}'
                        || temp == '\\'
                        || temp == '|'
                        || temp == ';'
                        || temp == '['
                        || temp == '{'
                        || temp == ']'
                        || temp == '}'
                        || temp == '<'
                        || temp == '.'
                        || temp == '>'
                        || temp == '/'
                        || temp == '?'
                        || temp == '¥'
                        || temp == '€'
                        || temp == '£') {
                    // Appending an empty string adds nothing, which is how a matched character is
                    // removed.
                    strBuf.append("");
                } else {
                    strBuf.append(temp);
                }
            }

            return strBuf.toString();
        } else {
            return "";
        }
    }
    
    /**
     * 过滤特殊字符
     * 
     * @param queryStr 客户输入的查询字符串
     * @return 已过滤的字符串
     */

    public static String strFilter(String queryStr) {
        // Each listed character is replaced by its %XX escape and all others pass through, so "a
        // b&c" becomes "a%20b%26c". Characters outside the list, non-ASCII ones included, are left
        // as they are.
        StringBuffer strBuf = new StringBuffer();
        // As in strFilterOut, null or whitespace-only input yields "", while a non-blank string
        // keeps its spaces and has them encoded, so " a" gives "%20a".
        if (queryStr != null && !"".equals(queryStr.trim())) {
            for (int i = 0; i < queryStr.length(); i++) {
                char temp = queryStr.charAt(i);

                if (temp == ' ') {
                    strBuf.append("%20");
                } else if (temp == '"') {
                    strBuf.append("%22");
                } else if (temp == '#') {
                    strBuf.append("%23");
                } else if (temp == '%') {
                    // '%' itself is escaped, so input already holding "%20" comes out as "%2520".
                    strBuf.append("%25");
                } else if (temp == '&') {
                    strBuf.append("%26");
                } else if (temp == '(') {
                    strBuf.append("%28");
                } else if (temp == ')') {
                    strBuf.append("%29");
                } else if (temp == '+') {
                    strBuf.append("%2B");
                } else if (temp == ',') {
                    strBuf.append("%2C");
                } else if (temp == '/') {
                    strBuf.append("%2F");
                } else if (temp == ':') {
                    strBuf.append("%3A");
                } else if (temp == ';') {
                    strBuf.append("%3B");
                } else if (temp == '<') {
                    strBuf.append("%3C");
                } else if (temp == '=') {
                    strBuf.append("%3D");
                } else if (temp == '>') {
                    strBuf.append("%3E");
                } else if (temp == '?') {
                    strBuf.append("%3F");
                } else if (temp == '@') {
                    strBuf.append("%40");
                } else if (temp == '\\') {
                    strBuf.append("%5C");
                } else if (temp == '|') {
                    strBuf.append("%7C");
                } else {
                    strBuf.append(temp);
                }
            }

            return strBuf.toString();
        } else {
            return "";
        }
    }
    
    
    /**
     * 将String类型转成int，若源数据为空则取默认值.<br>
     * 
     * @param input 源数据
     * @param defaultValue 默认值
     */

    public static int parsetInt(String input, int defaultValue) {
        // isDigitsOnly rejects signs, so "-5" returns defaultValue, as does a digit string above
        // Integer.MAX_VALUE, such as "99999999999".
        if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input))
            try {
                return Integer.parseInt(input);
            } catch (NumberFormatException e) {
            }
        return defaultValue;
    }
    
    public static String formatPrice(double price) {
        // DecimalFormat rounds HALF_EVEN by default and uses the default locale's symbols, so 3
        // gives "3.00".
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        return decimalFormat.format(price);//format 返回的是字符串
    }
    
    public static String formatPriceOneBit(double price) {
        final DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
        return decimalFormat.format(price);//format 返回的是字符串
    }
    
    public static String formatPriceInteger(double price){
        // Math.round rounds halves toward positive infinity, so 2.5 gives "3" and -2.5 gives "-2",
        // with no decimal part.
        return new StringBuilder().append(Math.round(price)).toString();
    }
    
    public static String formatDistance(double ran){
        // Values from 1 km up are rounded to whole km, 1.4 giving "1km". Smaller ones take the
        // metre branch, scaled by 1000, so 0.25 gives "250m".
        if(ran >= 1){
            return new StringBuilder().append(Math.round(ran)).append("km").toString();
        }
        return new StringBuilder().append(Math.round(ran*1000)).append("m").toString();
    }
    
    public static String hideMidTel(String tel){
        // Null or empty input returns "", and strings shorter than 7 characters are returned
        // unchanged.
        if(TextUtils.isEmpty(tel)){
            tel = "";
        } else if (tel.length()>=7) {
            // Characters at index 3 to 6 are replaced by four asterisks and the rest is kept, so
            // "13812345678" becomes "138****5678" and a 7-character string ends in the asterisks.
            tel = new StringBuilder(tel.substring(0,3)).append("****").append(tel.substring(7)).toString();
        }
        return tel;
    }
    
}
