/*
 * Persists a Weibo access token's uid, token and expiry time in one SharedPreferences file. read
 * rebuilds a token from those three keys and save writes them back, so a saved token reads back
 * with the same three values.
 */
package com.solnerel.share;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboTokenStore {

	public static com.sina.weibo.sdk.auth.Oauth2AccessToken read(Context context) {
        if (context == null)
        {
            // A null context yields a null token, while an empty store yields a token with empty
            // fields.
            return null;
        }

        com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();

        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);

        // Missing keys fall back to empty strings and an expiry of 0.
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
	
	public static void save(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken token) {
        // A null context or a null token makes save return without writing.
        if (context == null || token == null)
        {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes the three values synchronously before save returns.
        editor.commit();
    }

}
