/*
 * Holds app-wide settings and the fixed names that connect network requests, broadcasts and
 * screens. The server address and application id are mutable statics. Code reads them at the
 * moment a request is built, so start-up code and tests can replace them first. A copy taken
 * earlier keeps the old value. All other members are final strings, and they are compared as
 * values.
 */
package com.mivolio.android.bharanikkavu.util;

/**
 * Shared names and settings.
 *
 * Broadcast actions and intent extras: NetworkService sends each result on its own ACTION_ name
 * under EXTRA_RESPONSE. Receivers that handle more than one action dispatch with equalsIgnoreCase,
 * so distinct values must differ by more than letter case.
 */
public class AppConstants {

    /**
     * Server root that every ApiClient route is appended to, so it must end with "/". Set with the
     * system property panchayat.baseUrl. A run that changes it must reset SEVANANGAL_URL too.
     */
    public static String baseUrl = System.getProperty("panchayat.baseUrl", "http://localhost:8080/");
    public static String SEVANANGAL_URL = baseUrl + "sevanangal";

    /**
     * The application id sent as the applicationid form field.
     */
    public static final String API_KEY = "bharanikkavu";
    /**
     * Replaced at start-up by MainActivity with the stored id from AppPreferences.
     */
    public static String applicationId = API_KEY;

    // Broadcast actions
    public static final String ACTION_ALL_NOTIFICATIONS = "com.mivolio.android.bharanikkavu.ACTION_ALL_NOTIFICATIONS";
    /**
     * Each action's value is the package name, then a dot, then the constant's own name. Two
     * different names therefore never produce values that differ only in case, which keeps the
     * equalsIgnoreCase dispatch unambiguous. A new action should follow the same pattern.
     */
    public static final String ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST = "com.mivolio.android.bharanikkavu.ACTION_ANUBANTHASTHAPANAM_CATEGORY_LIST";
    public static final String ACTION_ANUBANTHASTHAPANAM_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_ANUBANTHASTHAPANAM_DETAILS";
    public static final String ACTION_ANUBANTHASTHAPANAM_LIST = "com.mivolio.android.bharanikkavu.ACTION_ANUBANTHASTHAPANAM_LIST";
    public static final String ACTION_APP_VERSION = "com.mivolio.android.bharanikkavu.ACTION_APP_VERSION";
    public static final String ACTION_BUDGET = "com.mivolio.android.bharanikkavu.ACTION_BUDGET";
    public static final String ACTION_BUDGET_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_BUDGET_DETAILS";
    public static final String ACTION_DEVELOPMENT = "com.mivolio.android.bharanikkavu.ACTION_DEVELOPMENT";
    public static final String ACTION_DEVELOPMENT_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_DEVELOPMENT_DETAILS";
    /**
     * The download actions have one name per section. A receiver listening for one section's
     * download does not also react to another section's result.
     */
    public static final String ACTION_DOWNLOAD_BUDGET_FILE = "com.mivolio.android.bharanikkavu.ACTION_DOWNLOAD_BUDGET_FILE";
    public static final String ACTION_DOWNLOAD_DEVELOPMENT_FILE = "com.mivolio.android.bharanikkavu.ACTION_DOWNLOAD_DEVELOPMENT_FILE";
    public static final String ACTION_DOWNLOAD_FORM_FILE = "com.mivolio.android.bharanikkavu.ACTION_DOWNLOAD_FORM_FILE";
    public static final String ACTION_DOWNLOAD_GRAMA_SABHA_FILE = "com.mivolio.android.bharanikkavu.ACTION_DOWNLOAD_GRAMA_SABHA_FILE";
    public static final String ACTION_DOWNLOAD_GUNABOKTHAM_FILE = "com.mivolio.android.bharanikkavu.ACTION_DOWNLOAD_GUNABOKTHAM_FILE";
    public static final String ACTION_DOWNLOAD_THOZHILURAPPU_FILE = "com.mivolio.android.bharanikkavu.ACTION_DOWNLOAD_THOZHILURAPPU_FILE";
    public static final String ACTION_FOOTER_CONTENT = "com.mivolio.android.bharanikkavu.ACTION_FOOTER_CONTENT";
    public static final String ACTION_FORMS = "com.mivolio.android.bharanikkavu.ACTION_FORMS";
    public static final String ACTION_GUNABOKTHAM_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_GUNABOKTHAM_DETAILS";
    public static final String ACTION_GUNABOKTHAM_LIST = "com.mivolio.android.bharanikkavu.ACTION_GUNABOKTHAM_LIST";
    public static final String ACTION_HELP = "com.mivolio.android.bharanikkavu.ACTION_HELP";
    public static final String ACTION_HELP_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_HELP_DETAILS";
    public static final String ACTION_HELP_SUBCATEGORY = "com.mivolio.android.bharanikkavu.ACTION_HELP_SUBCATEGORY";
    public static final String ACTION_HISTORY = "com.mivolio.android.bharanikkavu.ACTION_HISTORY";
    public static final String ACTION_INFORMATION = "com.mivolio.android.bharanikkavu.ACTION_INFORMATION";
    public static final String ACTION_INFORMATION_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_INFORMATION_DETAILS";
    public static final String ACTION_MEMBERS_LIST = "com.mivolio.android.bharanikkavu.ACTION_MEMBERS_LIST";
    public static final String ACTION_NEWS = "com.mivolio.android.bharanikkavu.ACTION_NEWS";
    public static final String ACTION_NEWS_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_NEWS_DETAILS";
    public static final String ACTION_NOTICEBOARD = "com.mivolio.android.bharanikkavu.ACTION_NOTICEBOARD";
    public static final String ACTION_NOTICEBOARD_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_NOTICEBOARD_DETAILS";
    public static final String ACTION_ONLINE_SERVICES = "com.mivolio.android.bharanikkavu.ACTION_ONLINE_SERVICES";
    public static final String ACTION_ONLINE_SERVICES_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_ONLINE_SERVICES_DETAILS";
    /**
     * Unlike the other detail actions, this one is singular, DETAIL. Its value still repeats the
     * constant's name exactly, so code must use the constant rather than a spelled-out string.
     */
    public static final String ACTION_GRAMA_SABHA_DETAIL = "com.mivolio.android.bharanikkavu.ACTION_GRAMA_SABHA_DETAIL";
    public static final String ACTION_PANCHAYATH_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_PANCHAYATH_DETAILS";
    public static final String ACTION_PANCHAYATH_LIST = "com.mivolio.android.bharanikkavu.ACTION_PANCHAYATH_LIST";
    public static final String ACTION_PHONE_NUMBERS = "com.mivolio.android.bharanikkavu.ACTION_PHONE_NUMBERS";
    public static final String ACTION_PHONE_NUMBERS_LIST = "com.mivolio.android.bharanikkavu.ACTION_PHONE_NUMBERS_LIST";
    public static final String ACTION_REGISTER_DEVICE = "com.mivolio.android.bharanikkavu.ACTION_REGISTER_DEVICE";
    public static final String ACTION_REPORT_ISSUE = "com.mivolio.android.bharanikkavu.ACTION_REPORT_ISSUE";
    public static final String ACTION_SAMITHIKAL_CATEGORY_LIST = "com.mivolio.android.bharanikkavu.ACTION_SAMITHIKAL_CATEGORY_LIST";
    public static final String ACTION_SAMITHIKAL_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_SAMITHIKAL_DETAILS";
    public static final String ACTION_SAMITHIKAL_LIST = "com.mivolio.android.bharanikkavu.ACTION_SAMITHIKAL_LIST";
    public static final String ACTION_SLIDER_CONTENT = "com.mivolio.android.bharanikkavu.ACTION_SLIDER_CONTENT";
    public static final String ACTION_STAFF_LIST = "com.mivolio.android.bharanikkavu.ACTION_STAFF_LIST";
    public static final String ACTION_THADESHAM_CATEGORY_LIST = "com.mivolio.android.bharanikkavu.ACTION_THADESHAM_CATEGORY_LIST";
    public static final String ACTION_THADESHAM_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_THADESHAM_DETAILS";
    public static final String ACTION_THADESHAM_LIST = "com.mivolio.android.bharanikkavu.ACTION_THADESHAM_LIST";
    public static final String ACTION_THOZHILURAPPU = "com.mivolio.android.bharanikkavu.ACTION_THOZHILURAPPU";
    public static final String ACTION_THOZHILURAPPU_DETAILS = "com.mivolio.android.bharanikkavu.ACTION_THOZHILURAPPU_DETAILS";
    /**
     * It is listed apart from the alphabetical run, but matching is done on the whole string. This
     * action is therefore not confused with ACTION_GRAMA_SABHA_DETAIL, even though its value is a
     * prefix of that one.
     */
    public static final String ACTION_GRAMA_SABHA = "com.mivolio.android.bharanikkavu.ACTION_GRAMA_SABHA";
    /**
     * The last action. Adding one means giving it a value with the same prefix, in this same list.
     */
    public static final String ACTION_WARD_LIST = "com.mivolio.android.bharanikkavu.ACTION_WARD_LIST";

    // Intent extras
    public static final String EXTRA_ERROR = "com.mivolio.android.bharanikkavu.EXTRA_ERROR";
    /**
     * The id of the record a detail screen loads. CategorySectionsTest starts
     * PathathikalDetailsActivity with only this extra, set to "1802", and gets Scheme 2, so that
     * screen needs nothing else on its intent.
     */
    public static final String EXTRA_ID = "com.mivolio.android.bharanikkavu.EXTRA_ID";
    /**
     * StringFormatter.openImage puts the picture's address under this key when it starts
     * ImageFullViewActivity.
     */
    public static final String EXTRA_IMAGE_URL = "com.mivolio.android.bharanikkavu.EXTRA_IMAGE_URL";
    public static final String EXTRA_MEMBER = "com.mivolio.android.bharanikkavu.EXTRA_MEMBER";
    public static final String EXTRA_NAME = "com.mivolio.android.bharanikkavu.EXTRA_NAME";
    public static final String EXTRA_NOTIFY_TYPE = "com.mivolio.android.bharanikkavu.EXTRA_NOTIFY_TYPE";
    /**
     * The extras carry the same package prefix, which keeps them apart from keys that other
     * components may put on the same intent.
     */
    public static final String EXTRA_RESPONSE = "com.mivolio.android.bharanikkavu.EXTRA_RESPONSE";
    public static final String EXTRA_SLIDE = "com.mivolio.android.bharanikkavu.EXTRA_SLIDE";
    /**
     * Keyed separately from EXTRA_MEMBER, so each kind of member is read back under its own name.
     * StaffMember is Serializable, so it can be stored under this key whole.
     */
    public static final String EXTRA_STAFF_MEMBER = "com.mivolio.android.bharanikkavu.EXTRA_STAFF_MEMBER";
}
