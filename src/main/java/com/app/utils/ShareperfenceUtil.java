/*
 * Stores and reads back the user name, session id and login session string, all in the private
 * preferences file named by USER_INFO_TABLE, with key names taken from the implemented constants
 * interface. Each setter commits its single value at once, and each getter returns an empty string
 * when nothing was stored under the key.
 */
package com.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ShareperfenceUtil implements ShareperfenceConstants{
    //SharedPreferences 工具类
    /**
     * 用户名
     * @param context
     * @param username
     */
    public static void setUserName(Context context,String username){
        SharedPreferences share = context.getSharedPreferences(USER_INFO_TABLE, Activity.MODE_PRIVATE);
        // commit() writes synchronously before returning; its boolean success result is ignored
        // here.
        share.edit().putString(USER_NAME, username).commit();
    }
    public static String getUserName(Context context){
        // The empty-string default means an unset name and a stored empty name read the same.
        return context.getSharedPreferences(USER_INFO_TABLE, Activity.MODE_PRIVATE).getString(USER_NAME, "");
    }
    /**
     * @param context
     * @param session_id
     */
    public static void setSessionId(Context context,String session_id){
        SharedPreferences share = context.getSharedPreferences(USER_INFO_TABLE, Activity.MODE_PRIVATE);
        share.edit().putString(SESSION_ID, session_id).commit();
    }
    public static String getSessionId(Context context){
        return context.getSharedPreferences(USER_INFO_TABLE, Activity.MODE_PRIVATE).getString(SESSION_ID, "");
    }
    /**
     * 登陆成功后返回的session值
     * @param context
     * @param session
     */
    public static void setSession(Context context ,String session){
        SharedPreferences share = context.getSharedPreferences(USER_INFO_TABLE, Activity.MODE_PRIVATE);
        // Stored under its own key, separate from the session id above, in the same file.
        share.edit().putString(SESSION, session).commit();
    }
    public static String getSession(Context context){
        return context.getSharedPreferences(USER_INFO_TABLE, Activity.MODE_PRIVATE).getString(SESSION, "");
    }
}
