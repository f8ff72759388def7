/*
 * Builds the app's server page and API addresses as constants by appending fixed paths to one base
 * URL.
 */
package com.selrinor.da.nui.jsbridge;

/**
 * Every server address the app opens, built on the one base-URL setting (ApiClient.getBaseUrl()).
 */
public class UrlConstants {

    /**
     * The base is read once, when this class is first loaded. Every constant below keeps that
     * value even if ApiClient's base changes later.
     */
    private static final String BASE = ApiClient.getBaseUrl();

    /**
     * Ends with "access_token=", so callers append the token value directly.
     */
    public static final String REMOVE_AD_URL = BASE + "pages/remove_ad?access_token=";
    public static final String AGREEMENT_URL = BASE + "pages/agreement";
    public static final String PRIVACY_URL = BASE + "pages/privacy";
    /**
     * LEFT_URL and RIGHT_URL are aliases of the agreement and privacy pages, not separate
     * addresses.
     */
    public static final String LEFT_URL = AGREEMENT_URL;
    public static final String RIGHT_URL = PRIVACY_URL;
    public static final String VIP_URL = BASE + "pages/vip";
    public static final String COMMUNITY_URL = BASE + "pages/community";
    public static final String GET_USER_INFO = BASE + "api/user/info";
    public static final String FEEDBACK_URL = BASE + "api/feedback";
}
