package com.solnerel.share;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboTokenStore {

	/**
	 * Returns null only for a null context. Otherwise it returns a token filled from
	 * "com_weibo_sdk_android", with "" and 0 for keys that were never saved.
	 */
	public static com.sina.weibo.sdk.a.a_2 read(Context context) {
        if (context == null)
        {
            return null;
        }

        com.sina.weibo.sdk.a.a_2 token = new com.sina.weibo.sdk.a.a_2();

        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);

        token.a(pref.getString("uid", ""));
        token.b(pref.getString("access_token", ""));
        token.a(pref.getLong("expires_in", 0));
        return token;
    }
	
	/**
	 * Writes the same three keys that read() loads. A null context or token leaves the stored
	 * values as they were. commit() writes synchronously.
	 */
	public static void save(Context context, com.sina.weibo.sdk.a.a_2 token) {
        if (context == null || token == null)
        {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putLong("expires_in", token.d());
        editor.commit();
    }

}
