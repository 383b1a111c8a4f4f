/*
 * Holds four public string constants for an access token, its secret, a consumer key and a
 * consumer secret; the shown code only declares them.
 */
package com.syberel.common.constants.sns;

public class TwitterConstant {
    public static final String PREF_ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";
    public static final String PREF_ACCESS_TOKEN_SECRET = "YOUR_ACCESS_TOKEN_SECRET";
    public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
}
