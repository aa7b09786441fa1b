/*
 * Sends a form POST to a named action on the forum server and returns the response body as one
 * string, or null if the request fails. After reading the response it copies the client's first
 * cookie into AppConfig.userToken as "name=value". DeleteTask sends that value as its Cookie
 * header, and PostClickListener checks it before allowing a new post.
 */
package com.solnerel.bbs;

import android.content.Context;
import android.util.Log;

import com.solnerel.faxing.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpHelper {

    public static String request(String url, List params, Context context) {
        String result = null;

        // The caller passes only the action name, and it is wrapped as Home/<action>/ on the fixed
        // host.
        url = "http://bbs.example/Home/" + url + "/";
        Log.d("HttpHelper", "url is" + url);
        try {
            HttpPost httpPost = new HttpPost(url);
            // A null or empty list sends a POST with no body.
            if (params != null && params.size() > 0) {
                httpPost.setEntity(new UrlEncodedFormEntity(
                        params,
                        "UTF-8"));
            }
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);

            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
            String s = br.readLine();
            while (s != null) {
                stringBuilder.append(s);
                s = br.readLine();
            }
            result = stringBuilder.toString();
            br.close();
            httpClient.getConnectionManager().shutdown();
            Log.d("HttpHelper","result is ( "+result+" )");
            // 保存会话 Cookie，供后续请求使用
            CookieStore cs = httpClient.getCookieStore();
            // Only the first cookie is kept. If the store is empty, get(0) throws and the catch
            // logs it, but result already holds the body that was read.
            String key = cs.getCookies().get(0).getName();
            String value = cs.getCookies().get(0).getValue();
            String cookie = key + "=" + value;
            AppConfig.userToken = cookie;

        } catch (Exception e) {
            // Any failure before result is assigned leaves it null for the caller.
            Log.e("HttpHelper", e.toString());
        }
        Log.d("HttpHelper", "over");
        return result;
    }
}
