/*
 * Registers a new account from the form on Page_Register and, when the JSON reply reports success,
 * logs the user in and closes the page. onPreExecute shows a spinner. doInBackground posts the
 * account, the md5Hex password, sex and grade as a UTF-8 form to page.registerUrl and keeps the
 * first cookie as AppConfig.userToken. onPostExecute then hands the reply to showResult. The same
 * md5Hex value is both sent and stored, and the saved preferences use the keys LoginTask writes.
 */
package com.solnerel.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solnerel.faxing.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<Void, Void, String> {
	final RegisterClickListener owner;
	private ProgressDialog dialog;
	private String account;
	private String password;

	RegisterTask(RegisterClickListener listener) {
		this.owner = listener;
	}

	protected String sendRequest(Void[] params) {
		account = owner.page.usernameEdit.getText()
				.toString();
		password = owner.page.passwordEdit.getText()
				.toString();
		Encoder encoder=new Encoder(); 
		// password is replaced by its md5Hex form here, and showResult later saves this same value
		// to AppConfig and to preferences.
		password =encoder.md5Hex(password);
		String result = null;
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("account", account));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("sex",owner.page.sex+""));
			parameters.add(new BasicNameValuePair("grade", owner.page.grade));

			HttpPost httpPost = new HttpPost(owner.page.registerUrl);

			if ((parameters != null) && (parameters.size() > 0)) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, HTTP.UTF_8);
				httpPost.setEntity(entity);
			}

			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpResponse response = httpClient.execute(httpPost);

			StringBuilder sb = new StringBuilder();
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			for (String line = bf.readLine(); line != null; line = bf
					.readLine()) {
				sb.append(line);
			}

			// result is set before the cookie lookup, so if the store is empty and get(0) throws,
			// the catch still returns the body.
			result = sb.toString();
			CookieStore cookieStore = httpClient
					.getCookieStore();
			String cookieName = cookieStore.getCookies().get(0).getName();
			String cookieValue = cookieStore.getCookies().get(0).getValue();

			// Stored as name=value so it can be sent as a Cookie header, as PostUploader does.
			AppConfig.userToken = new StringBuilder(
					String.valueOf(cookieName)).append("=").append(
					cookieValue).toString();

			return result;
		} catch (Exception e) {
			return result;
		}

	}

	protected void showResult(String result) {
		this.dialog.cancel();
		// Null means the request failed before a body was read, so a network error toast replaces
		// parsing.
		if (result == null) {
			Toast.makeText(owner.page, "注册失败！请检查网络重新注册！",
					Toast.LENGTH_SHORT).show();
		} else
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultText = jsonObject.getString("Result");
				boolean isSuccess = jsonObject.getBoolean("IsSuccess");
				if (isSuccess) {
					Toast
							.makeText(owner.page, resultText,
									Toast.LENGTH_SHORT).show();
					// loggedIn is set before Sex and Ugrade are read, so a reply missing either
					// key leaves it true, saves nothing and only logs the JSONException.
					AppConfig.loggedIn = true;
					AppConfig.sex = jsonObject.getInt("Sex");
					AppConfig.grade = jsonObject.getInt("Ugrade");
					SharedPreferences prefs = owner.page.getSharedPreferences("mylogin",Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putBoolean("login", AppConfig.loggedIn);
					ed.putInt("sex",AppConfig.sex);
					ed.putInt("grade", AppConfig.grade);

					AppConfig.accountName=account;
					AppConfig.password=password;
					ed.putString("user", AppConfig.accountName);
					ed.putString("cookie",AppConfig.userToken);
					ed.putString("password", AppConfig.password);
					ed.commit();
					
					// The page finishes only after the preferences are committed.
					owner.page.finish();
				} else {
					Toast
					.makeText(owner.page, resultText,
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Log.e(owner.page.simpleName, e.toString());
			}
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog = new ProgressDialog(owner.page);
		this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.dialog.setTitle("正在注册...");
		this.dialog.show();
	}
}
