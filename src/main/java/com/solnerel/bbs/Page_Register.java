/*
 * Registration form that checks its input locally before RegisterClickListener acts on it.
 * validateInput tests the fields in a fixed order and shows a toast for the first problem it
 * finds. displayLength counts each non-ASCII char as two, so the username limits apply to display
 * width. grade and sex start at "1" and 0 and are held here for the listeners bound in onCreate.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.solnerel.faxing.R;

import java.util.regex.Pattern;

public class Page_Register extends Activity {

	final String simpleName = getClass().getSimpleName();
	String registerUrl = "http://bbs.server.example/api/Register";
	private String[] gradeNames = { "普通用户", "发型师","美容师", "时尚导师", "商家机构" };
	/**
	 * One value per entry of gradeNames, in the same order; grade starts at the first value.
	 */
	String[] gradeValues = { "1", "2","3", "4", "5" };
	String grade = "1";
	int sex = 0;

	EditText usernameEdit;
	EditText passwordEdit;
	private EditText confirmEdit;

	private Button registerButton;
	private Spinner gradeSpinner;

	private ArrayAdapter<String> gradeAdapter;
	ImageButton sexButton;

	public static int displayLength(String str) {
		// Null counts as 0. Each char below 128 adds 1 and any other char adds 2, so "ab中" gives
		// 4; a surrogate pair is two chars and adds 4.
		int strlen = 0;
		if (str != null) {
			// 将字符串转换为字符数组
			char[] strArray = str.toCharArray();
			// 统计字符串长度
			for (int i = 0, len = strArray.length; i < len; i++) {
				if (isAscii(strArray[i])) {
					strlen += 1;
				} else {
					strlen += 2;
				}
			}
		}
		return strlen;
	}

	public static boolean isAscii(char c) {
		// char is unsigned, so integer division by 128 gives 0 exactly for values 0 to 127.
		return c / 128 == 0;
	}

	private void bindListeners() {
		sexButton.setOnClickListener(new SexToggleListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	// 校验注册输入，不合法时提示并返回 false
	final boolean validateInput() {
		// Checks run in this order and stop at the first failure: username present, password
		// present, confirmation equal, username display length 4 to 16 (two CJK ideographs pass,
		// nine do not), password 6 to 16 chars, then the username character set.
		boolean ok = false;
		if (usernameEdit.getText().length() == 0) {
			Toast.makeText(Page_Register.this, "请输入账号!", Toast.LENGTH_LONG)
					.show();
		} else if (passwordEdit.getText().length() == 0) {
			Toast.makeText(Page_Register.this, "请输入密码!", Toast.LENGTH_LONG)
					.show();
		} else if (!confirmEdit.getText().toString()
				.equals(passwordEdit.getText().toString())) {
			Toast.makeText(Page_Register.this, "两次输入密码不一致!", Toast.LENGTH_LONG)
					.show();

		} else if (displayLength(usernameEdit.getText().toString()) < 4
				|| displayLength(usernameEdit.getText().toString()) > 16) {
			Toast.makeText(Page_Register.this, "用户名长度不合法!", Toast.LENGTH_LONG)
					.show();

		} else if (passwordEdit.getText().length() < 6
				|| passwordEdit.getText().length() > 16) {
			Toast.makeText(Page_Register.this, "密码长度要求6-16位!", Toast.LENGTH_LONG)
					.show();

		} else if (!Pattern.compile("[0-9a-zA-Z一-龥]+").matcher(usernameEdit.getText().toString())
				.matches()) {
			Toast.makeText(Page_Register.this, "用户名必须是中文或字母或数字的组合！",
					Toast.LENGTH_LONG).show();

		} else
			ok = true;

		return ok;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 

		setContentView(R.layout.page_bbsregister);
		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password1);
		confirmEdit =  (EditText) findViewById(R.id.password2);
		registerButton = (Button) findViewById(R.id.btnregister);
	  
		sexButton = (ImageButton) findViewById(R.id.btn_sex);

		gradeSpinner = (Spinner) findViewById(R.id.grade);
		gradeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, gradeNames);
		gradeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gradeSpinner.setAdapter(gradeAdapter);
		gradeSpinner.setOnItemSelectedListener(new GradeSelectListener(this));

		bindListeners();
		
    	//后退按钮
    	ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
    	back.setOnClickListener(new CloseClickListener(this));	
		
	}
}
