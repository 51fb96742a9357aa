/*
 * Names the SharedPreferences files and the keys stored in them, used for user info, WiFi, IMEI
 * and handler-password settings.
 */
package com.app.utils;

public interface ShareperfenceConstants {
    String USER_INFO_TABLE = "user_info_table";
    String USER_NAME = "user_name";
    
    String SESSION_ID = "session_id";
    /**
     * 登陆成功后返回的session值
     */
    String SESSION = "session";
    String WIFI_TABLE = "wifi_table";
    String IMEI_TOKEN = "imei_token";
    String IMEI_TABLE = "imei_table";
    String IS_WIFI_DOWNLOAD = "imei_token";
    String HANDLER_PASSWORD_TABLE = "handler_password_table";
    String IS_HANDLER_PASSWORD_OPEN = "is_handler_password_open";
}
