package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;

import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	@Before
	public void setUp() {
		BbsTestSupport.loggedOut();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mylogin", 0);
	}

	Page_Login loginPage(String account, String password) throws Exception {
		Page_Login p = Robolectric.buildActivity(Page_Login.class).setup().get();
		type(p, R.id.username, account);
		type(p, R.id.password, password);
		p.findViewById(R.id.login).performClick();
		return p;
	}

	@Test
	public void popupLoginTakesTheCookieAsUserToken() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSTop.class).putExtra("mode", 1).putExtra("SID", 3);
		Page_BBSTop top = Robolectric.buildActivity(Page_BBSTop.class, i).setup().get();
		top.findViewById(R.id.submitBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.username)).setText("admin");
		((EditText) popup.getContentView().findViewById(R.id.password)).setText("admin123");
		popup.getContentView().findViewById(R.id.login).performClick();
		waitForToast("登录成功！");
		assertFalse(popup.isShowing());
		assertTrue(AppConfig.debugEnabled);
		assertTrue(AppConfig.userToken.matches("BBSAUTH=\\w+"));
		assertEquals("admin", AppConfig.anonymousName);
		assertEquals(999, AppConfig.readCount);
		assertEquals(1, AppConfig.loginState);
		assertEquals(AppConfig.userToken, prefs().getString("cookie", null));
		assertEquals("admin", prefs().getString("user", null));
		assertEquals(999, prefs().getInt("grade", 0));
		assertTrue(prefs().getBoolean("login", false));

		top.findViewById(R.id.submitBtn).performClick();
		assertEquals(Page_PostBBSTop.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageLoginWrongPasswordThenRight() throws Exception {
		Page_Login p = loginPage("lily", "wrong1");
		waitForToast("用户名或密码错误！");
		assertFalse(AppConfig.debugEnabled);
		assertFalse(p.isFinishing());

		p = loginPage("lily", "123456");
		waitForToast("登录成功！");
		assertTrue(p.isFinishing());
		assertEquals(2, AppConfig.readCount);
		assertEquals(0, AppConfig.loginState);
		assertTrue(AppConfig.userToken.startsWith("BBSAUTH="));
	}

	@Test
	public void registerValidatesInOrder() {
		Page_Register p = Robolectric.buildActivity(Page_Register.class).setup().get();
		String[][] steps = { { "", "", "", "请输入账号!" }, { "abcd", "", "", "请输入密码!" },
				{ "abcd", "123456", "654321", "两次输入密码不一致!" }, { "abc", "123456", "123456", "用户名长度不合法!" },
				{ "中文名字一二三四五", "123456", "123456", "用户名长度不合法!" }, { "abcd", "12345", "12345", "密码长度要求6-16位!" },
				{ "ab_cd", "123456", "123456", "用户名必须是中文或字母或数字的组合！" } };
		for (String[] s : steps) {
			type(p, R.id.username, s[0]);
			type(p, R.id.password1, s[1]);
			type(p, R.id.password2, s[2]);
			assertFalse(p.validateInput());
			assertEquals(s[3], ShadowToast.getTextOfLatestToast());
		}
		type(p, R.id.username, "中文ab");
		assertTrue(p.validateInput());
	}

	@Test
	public void registerStoresAccountAndLogsIn() throws Exception {
		Page_Register p = Robolectric.buildActivity(Page_Register.class).setup().get();
		ImageButton sex = (ImageButton) p.findViewById(R.id.btn_sex);
		sex.performClick();
		assertEquals(R.drawable.checkbox_male, shadowOf(sex.getDrawable()).getCreatedFromResId());
		sex.performClick();
		assertEquals(R.drawable.checkbox_female, shadowOf(sex.getDrawable()).getCreatedFromResId());
		sex.performClick();
		((Spinner) p.findViewById(R.id.grade)).setSelection(2);
		BbsTestSupport.waitFor(() -> "3".equals(p.defaultGrade));

		String account = "new" + new Random().nextInt(1000000);
		type(p, R.id.username, account);
		type(p, R.id.password1, "secret123");
		type(p, R.id.password2, "secret123");
		p.findViewById(R.id.btnregister).performClick();
		waitForToast("注册成功！");
		assertTrue(p.isFinishing());
		assertTrue(AppConfig.debugEnabled);
		assertTrue(AppConfig.userToken.startsWith("BBSAUTH="));
		assertEquals(1, AppConfig.loginState);
		assertEquals(3, AppConfig.readCount);
		assertEquals(account, prefs().getString("user", null));

		Page_Register again = Robolectric.buildActivity(Page_Register.class).setup().get();
		type(again, R.id.username, account);
		type(again, R.id.password1, "secret123");
		type(again, R.id.password2, "secret123");
		again.findViewById(R.id.btnregister).performClick();
		waitForToast("用户名已存在！");
		assertFalse(again.isFinishing());

		BbsTestSupport.loggedOut();
		loginPage(account, "secret123");
		waitForToast("登录成功！");
		assertEquals(3, AppConfig.readCount);
	}
}
