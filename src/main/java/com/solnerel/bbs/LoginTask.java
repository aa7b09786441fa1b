/*
 * Sends the entered account and password off the UI thread and, on a successful JSON reply, marks
 * the user as logged in and saves the login to preferences. onPreExecute shows a spinner that
 * cannot be cancelled, and doInBackground calls sendRequest. onPostExecute passes the reply to
 * showResult, which closes the spinner and dismisses the login popup on success; otherwise the
 * popup stays open for another try.
 */
package com.solnerel.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solnerel.faxing.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, String> {
	final LoginClickListener owner;
	private ProgressDialog dialog;

	private final PopupWindow window;
	String account;
	String password;


	LoginTask(LoginClickListener listener,
			PopupWindow window) {
		this.owner = listener;
		this.window = window;
	}

	/**
	 * Reads the fields through owner.owner and sends the account and the md5Hex form of the
	 * password via HttpHelper.request; any exception leaves the result null.
	 */
	protected String sendRequest(Void[] params) {
		account = owner.owner.usernameField
				.getText().toString();
		password = owner.owner.passwordField
				.getText().toString();
		Encoder encoder=new Encoder(); 
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("account", account));
		parameters.add(new BasicNameValuePair("password", encoder.md5Hex(password)));

		String result = null;
		try {
			 result= HttpHelper.request("Register", parameters,owner.owner.activity);			
		} catch (Exception e) {

		}
		return result;
	}

	protected void showResult(String result) {
		this.dialog.cancel();
		// no response (e.g. network failure): nothing to parse
		if (result == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The reply must be a JSON object with a string Result, a boolean IsSuccess and, on
			// success, integers Sex and Ugrade; a missing key ends in the swallowed JSONException
			// with the popup still open.
			String resultText = jsonObject.getString("Result");
			boolean isSuccess = jsonObject.getBoolean("IsSuccess");
			if (isSuccess) {
				Toast
						.makeText(owner.owner.activity, resultText,
								Toast.LENGTH_SHORT).show();

				AppConfig.loggedIn = true;
				AppConfig.sex = jsonObject.getInt("Sex");//1=男
				AppConfig.grade = jsonObject.getInt("Ugrade");
				// Saved under mylogin: login, sex, user, cookie taken from whatever
				// AppConfig.userToken holds now, the md5Hex password and grade; commit writes them
				// before it returns.
				SharedPreferences prefs = owner.owner.activity.getSharedPreferences("mylogin",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean("login", AppConfig.loggedIn);
				ed.putInt("sex", AppConfig.sex);
				AppConfig.accountName=account;
				AppConfig.password=new Encoder().md5Hex(password);
				ed.putString("user", AppConfig.accountName);
				ed.putString("cookie",AppConfig.userToken);
				ed.putString("password", AppConfig.password);

				ed.putInt("grade", AppConfig.grade);
				ed.commit();
				
				this.window.dismiss();

			} else {
				Toast
				.makeText(owner.owner.activity, resultText,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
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
		// Created here on the UI thread before doInBackground runs, so showResult can cancel it.
		this.dialog = new ProgressDialog(owner.owner.activity);
		this.dialog.setCancelable(false);
		this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.dialog.setTitle("登录中，请稍后...");
		this.dialog.show();
	}
}
