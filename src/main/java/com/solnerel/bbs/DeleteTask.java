/*
 * Deletes a post in the background. onPreExecute shows a spinner dialog on the UI thread,
 * doInBackground POSTs the request through sendDelete, and onPostExecute passes the raw reply to
 * showResult, which dismisses the dialog and shows a toast. Callers pass the request URL first and
 * the value to delete second.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.faxing.AppConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除帖子
 */
public class DeleteTask extends AsyncTask {

    /**
     * Created only in onPreExecute and cancelled in showResult, so showResult relies on
     * onPreExecute having run first.
     */
    private ProgressDialog progressDialog;
    private Activity activity;

    public DeleteTask(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns the whole response body with its lines joined and no separators. It returns null if
     * anything fails, such as a bad URL, a network error, or an error status that makes
     * getInputStream throw.
     */
    protected String sendDelete(String... params) {
        try {
            Encoder encoder = new Encoder();
            java.net.URL url = new URL(params[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The delete parameters go in an encrypted header, not a form body. Account name,
            // grade and params[1] are joined with "|", for example "name|3|42", before encryption.
            conn.setRequestProperty("deldata", encoder.encrypt(AppConfig.accountName + "|" + AppConfig.grade + "|" + params[1]));
            // The session cookie saved by HttpHelper is sent only when one has been stored.
            if (AppConfig.userToken!=null) {
                conn.setRequestProperty("Cookie", AppConfig.userToken);
            }

            StringBuffer strbuffer = new StringBuffer();
            InputStream in = conn.getInputStream();
            BufferedReader buffered = new BufferedReader(new InputStreamReader(in));
            String line = buffered.readLine();
            while (line != null) {
                strbuffer.append(line);
                line = buffered.readLine();
            }
            buffered.close();

            return strbuffer.toString();

        } catch (Exception e) {
        }
        // Reached after any exception; showResult treats null as a failed delete.
        return null;
    }

    /**
     * Expects a JSON object with a string "Result" and a boolean "IsSuccess". Both branches toast
     * the server's Result text, so the outcome shows only through that message. Malformed JSON
     * closes the dialog without a toast.
     */
    protected void showResult(String jsonString) {
        progressDialog.cancel();
        if(jsonString==null){
            Toast.makeText(activity,"删除失败！",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            String result = obj.getString("Result");
            if (obj.getBoolean("IsSuccess")) {
                Toast.makeText(activity,result,Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity,result,Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {

        // Runs off the UI thread; its String or null result is delivered to onPostExecute.
        return sendDelete((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {

        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here, on the UI thread, just before the request starts.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("正在删除...");
        progressDialog.show();

    }
}
