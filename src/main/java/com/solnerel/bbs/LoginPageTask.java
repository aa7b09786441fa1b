/*
 * Sends a login request and applies its answer. onPreExecute shows a spinner the user cannot
 * cancel. doInBackground reads the page's fields and posts them through HttpHelper. onPostExecute
 * closes the spinner and parses the JSON reply. On success it sets the login state in AppConfig,
 * saves it to the "mylogin" preferences and closes the page; otherwise it only shows the reply's
 * Result text.
 */
package com.solnerel.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.faxing.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class LoginPageTask extends AsyncTask {
	final LoginPageClickListener owner;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Kept from the request so that handleLoginResult saves the same account name that was sent.
	 */
	String username;
	String password;

	LoginPageTask(LoginPageClickListener listener) {
		owner = listener;
	}
	
	//登录请求操作
	protected String loginRequest(Void... params)  {
		
		String response=null;
		
		username = owner.loginPage.usernameEdit.getText().toString();// 从页面上获取用户名和密码字符串
		password= owner.loginPage.passwordEdit.getText().toString();
		
		Encoder encoder = new Encoder();// 先对密码进行转码
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("account", username));
		// The password is sent as encoder.md5Hex of the typed text, which is the same value later
		// saved as AppConfig.password.
		parameters.add(new BasicNameValuePair("password", encoder.md5Hex(password)));
		
		try {
			response=HttpHelper.request("Register", parameters, owner.loginPage);
			
		} catch (Exception e) {
			// Any failure of the request gives null, which handleLoginResult treats as no reply.
			return null;
		}
			
		return response;
		
	}
	
	//处理登录返回的数据
	protected void handleLoginResult(String response){
		// The spinner closes before anything else, so it goes away on a null reply and on a parse
		// failure alike.
		progressDialog.cancel();
		// no response (e.g. network failure): nothing to parse
		if (response == null) {
			return;
		}
					
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			// Result is read before IsSuccess is checked and is shown as a toast in both branches.
			String result =jsonObject.getString("Result");
					
			if (jsonObject.getBoolean("IsSuccess")) {
				Toast.makeText(owner.loginPage, result, Toast.LENGTH_SHORT).show();
				
				AppConfig.loggedIn=true;
				AppConfig.sex=jsonObject.getInt("Sex");
				AppConfig.grade=jsonObject.getInt("Ugrade");
				
				//保存数据
				SharedPreferences sharedata = owner.loginPage.getSharedPreferences("mylogin", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedata.edit();
				editor.putBoolean("login",AppConfig.loggedIn);
				editor.putInt("sex",AppConfig.sex);
				editor.putInt("grade",AppConfig.grade);
				
				AppConfig.accountName = username;
				AppConfig.password = new Encoder().md5Hex(password);

				editor.putString("user", AppConfig.accountName);//保存用户名,密码,cookie
				// AppConfig.userToken is saved as it stands; this class never assigns it.
				editor.putString("cookie", AppConfig.userToken);
				editor.putString("password", AppConfig.password);

				editor.commit();
						
				owner.loginPage.finish();// 结束本页面
			} else {
				Toast.makeText(owner.loginPage, result, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			 
		}
		
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because execute is given a Void[], which becomes params itself.
		return loginRequest((Void[]) params);
	}

	
	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((String)result);		
	}

	@Override
	protected void onPreExecute() {
	super.onPreExecute();
	progressDialog = new ProgressDialog(owner.loginPage);
	progressDialog.setCancelable(false);//不允许点击
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setTitle("登录中，请稍后...");
	progressDialog.show();	
	
	
	}
	
}
