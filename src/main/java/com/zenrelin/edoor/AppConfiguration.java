/*
 * Holds app-wide constants: preference and extras keys, server endpoint paths, door protocol codes
 * and lazily cached screen scaling factors. The scaling getters share one pattern: a float field
 * that starts at 1 marks the value as not yet computed. The first call derives the value from the
 * screen width reported by ScreenUtil and stores it, and later calls return the stored value
 * without reading the screen. Each factor has its own cache field, so the getters do not depend on
 * one another and may be called in any order.
 */
package com.zenrelin.edoor;

import android.content.Context;

import com.zenrelin.edoor.network.UrlConfig;
import com.zenrelin.edoor.util.ScreenUtil;

public class AppConfiguration {

    public static final String APP_NAME = "zenrelin_edoor";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_CONFIG = "config";
    public static final String APIKEY = "apiKey";

    public static final String CONF_COOKIE = "cookie";
    public static final String CONF_SCROLL = "perf_scroll";
    public static final String CONF_VOICE = "perf_voice";
    public static final String CONF_CHECKUP = "perf_checkup";
    public static final String CONF_LOAD_IMAGE = "perf_loadimage";
    public static final String CONF_HTTPS_LOGIN = "perf_httpslogin";
    public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
    public static final String CONF_EXPIRESIN = "expiresIn";
    public static final String CONF_ACCESSTOKEN = "accessToken";
    public static final String CONF_ACCESSSECRET = "accessSecret";

    public static final String TEMP_POST_TITLE = "temp_post_title";
    public static final String TEMP_POST_CONTENT = "temp_post_content";
    public static final String TEMP_POST_CATALOG = "temp_post_catalog";
    public static final String TEMP_TWEET_IMAGE = "temp_tweet_image";
    public static final String TEMP_TWEET = "temp_tweet";
    public static final String TEMP_COMMENT = "temp_comment";
    public static final String TEMP_MESSAGE = "temp_message";
    public static final String SYS_EALIEST_DATE = "sys_earliest_date";
    public static final String COM_EALIEST_DATE = "com_earliest_date";
    public static final String CHAR_SET = "UTF-8";



    public static final String CURRENT_CITY_NAME = "current_city_name";
    public static final String CURRENT_CITY_ID = "current_city_id";
    public static final String CURRENT_COMMUNITY_NAME = "current_community_name";
    public static final String CURRENT_COMMUNITY_ID = "current_community_id";
    public static final String CURRENT_COMMUNITY_PHONE = "current_community_phone";
    public static final String ACTION_BAR_WX_SHARE_FRIEND="action_bar_wx_share_friend";
    public static final String ACTION_BAR_WX_SHARE_CIRCLE="action_bar_wx_share_circle";
    public static final String ACTION_BAR_COMMENTS = "action_bar_comments";
    public static final String ACTION_BAR_PAIR_LIST = "action_bar_pair_list";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_PHONE_IMEI = "user_phone_imei";
    public static final String USER_NAME = "user_name";
    public static final String USER_TYPE = "user_type";
    public static final String LIVE_ID = "live_id";


    /**
     * Non-final, so BASEURL and the controller query paths below can be reassigned at runtime;
     * among the paths only IAPP is final.
     */
    public static String BASEURL = UrlConfig.base_urlPHP;
    public static String IUSER = "index.php?c=iuser";
    public static String ISERVICE = "index.php?c=iservice";
    public static String ILIVE = "index.php?c=ilive";
    public static String IDOOR = "index.php?c=idoor";
    public static String IMY = "index.php?c=imy";
    public static final String IAPP = "index.php?c=iapp";
    public static String IANNOUNCE = "index.php?c=iannounce";
    /**
     * These name fields by string, and RES_CODE_SUCCESS is the text "1", so it must be compared as
     * a string rather than as a number.
     */
    public static final String RESULT = "result";
    public static final String ERRMSG = "errMsg";
    public static final String RES_CODE = "status";
    public static final String RES_CODE_SUCCESS = "1";
    public static final String USERID = "user_id";
    public static final String SESSION_ID = "sessionid";
    public static final String USER_PHONE = "user_phone";
    public static final String AREA_TYPE = "area_type";
    public static final String RELATIONSHIP = "relationship";
    public static final String CITY = "city";
    public static final String SAVE_IMAGE_PATH = "save_image_path";
    public static final String AREA_LEVEL = "area_level";
    public static final String VISITOR_VALID_DATE = "visitor_valid_date";

    public static final String COMMUNITY = "community";
    public static final String BUILDING = "building";
    /**
     * Unlike its neighbours, DOOR_KEYS_DOWNLOADED is a value rather than a key, and it holds the
     * same "1" as RES_CODE_SUCCESS.
     */
    public static final String DOOR_KEYS_DOWNLOADED = "1";
    public static final String DOOR_KEYS_IS_DOWNLOADED = "door_keys_is_downloaded";
    /**
     * Cache for getScaling; 1 means not yet computed, and because the field is public, setting it
     * back to 1 forces the next call to recompute it.
     */
    public static float scaling = 1;
    public static float IMG_DEFAULT_DENSITY = 3;
    /**
     * The _2 pair starts with the same sizes as the first pair; all four are non-final and can
     * diverge at runtime.
     */
    public static int IMG_DEFAULT_HEIGHT = 716;
    public static int IMG_DEFAULT_WIDTH = 960;
    public static int IMG_DEFAULT_HEIGHT_2 = 716;
    public static int IMG_DEFAULT_WIDTH_2 = 960;

    /************
     * 手机APP与门禁对接
     **************/
    public static final String HI = "HI\n";
    /**
     * 0X000000是冗余码
     */
    public static final String REDUNDANCY_CODE = "0X000000";
    public static final String ADD_COMMUNITY = "add_community";
    /**
     * A non-final byte, unlike the string codes above, so its value can be reassigned at runtime.
     */
    public static byte HEAD_APP_OPEN_DOOR = 0x5B;

    /***************
     * scores find and shop
     *****************/
    public static float scalingForScoresShop = 1;
    /**
     * Private, unlike scalingForScoresShop, so only getScalingForFind writes it.
     */
    private static float scalingForFind = 1;

    /**
     * Divides IMG_DEFAULT_WIDTH by the screen width minus 20 dp. On a 1080-pixel screen where
     * dip2px(context, 20) returns 60, the result is 960 / 1020 ≈ 0.941. A result of exactly 1 is
     * indistinguishable from the unset marker, so it is recomputed on every call.
     */
    public static float getScaling(Context context) {
        if (scaling != 1) {
            return scaling;
        } else {
            // The float casts keep the division from truncating; integer division of 960 by 1020
            // would give 0. A zero denominator yields Infinity, since float division does not
            // throw.
            scaling = ((float) IMG_DEFAULT_WIDTH)
                    / ((float) (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(
                    context, 20)));
            return scaling;
        }
    }

    /**
     * Reads and writes scalingForFind, a cache separate from getScalingForScoresShop. A
     * 1080-pixel screen gives 612 / 1080 ≈ 0.567.
     */
    public static float getScalingForFind(Context context) {
        if (scalingForFind != 1) {
            return scalingForFind;
        } else {
            // An int divided by a float gives a fractional result; a zero screen width yields
            // Infinity, which is then cached because it differs from 1.
            scalingForFind = 612 / ((float) ScreenUtil.getScreenWidth(context));
            return scalingForFind;
        }
    }

    /**
     * Uses 640 instead of 612, which gives about 0.593 on a 1080-pixel screen.
     */
    public static float getScalingForScoresShop(Context context) {
        if (scalingForScoresShop != 1) {
            return scalingForScoresShop;
        } else {
            // Follows the same caching rule as getScalingForFind; because the field is public, a
            // value written by any caller skips this computation.
            scalingForScoresShop = 640 / ((float) ScreenUtil.getScreenWidth(context));
            return scalingForScoresShop;
        }
    }

    /**
     * Starts false and is non-final and static, so one value is shared across the whole process.
     */
    public static boolean IMGFLAG = false;

}
