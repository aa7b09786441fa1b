/*
 * Robolectric tests of login and registration against the local backend: the login popup on
 * Page_BBSTop, Page_Login with wrong and right passwords and with no answer, Page_Register's
 * validation order, and a full registration. Each test starts logged out, and results are checked
 * in AppConfig and in the mylogin preferences.
 */
package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.*;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void backend() { backend.BackendServer.start(); }

	@Before
	public void setUp() {
		BbsTestSupport.loggedOut();
	}

	/**
	 * idsAndTexts alternates view id and text, e.g. (R.id.username, "lily", R.id.password, "x"); a
	 * button of 0 only fills the fields, without clicking.
	 */
	static <A extends Activity> A fill(A a, int button, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		if (button != 0)
			a.findViewById(button).performClick();
		return a;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mylogin", 0);
	}

	static Page_Login login(String account, String password) {
		return fill(Robolectric.buildActivity(Page_Login.class).setup().get(), R.id.login, R.id.username, account,
				R.id.password, password);
	}

	@Test
	public void popupLoginTakesTheCookieAsUserToken() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSTop.class).putExtra("SID", 3);
		Page_BBSTop top = Robolectric.buildActivity(Page_BBSTop.class, i).setup().get();
		top.findViewById(R.id.submitBtn).performClick();
		// Submitting while logged out opens the login popup instead of the post page.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.username)).setText("admin");
		((EditText) popup.getContentView().findViewById(R.id.password)).setText("admin123");
		popup.getContentView().findViewById(R.id.login).performClick();
		waitForToast("登录成功！");
		assertFalse(popup.isShowing());
		assertTrue(AppConfig.loggedIn);
		// The token is the BBSAUTH cookie from the reply, the same value stored under cookie.
		assertTrue(AppConfig.userToken.matches("BBSAUTH=\\w+"));
		assertEquals(999, AppConfig.grade);
		assertEquals(1, AppConfig.sex);
		assertEquals(AppConfig.userToken, prefs().getString("cookie", null));
		assertEquals("admin", prefs().getString("user", null));
		// The stored password is its MD5 hex, not the typed text.
		assertEquals(new Encoder().md5Hex("admin123"), prefs().getString("password", null));

		top.findViewById(R.id.submitBtn).performClick();
		// Once logged in, the same button goes straight to Page_PostBBSTop.
		assertEquals(Page_PostBBSTop.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageLoginWrongPasswordThenRight() throws Exception {
		Page_Login p = login("lily", "wrong1");
		waitForToast("用户名或密码错误！");
		assertFalse(AppConfig.loggedIn);
		assertFalse(p.isFinishing());

		p = login("lily", "123456");
		waitForToast("登录成功！");
		assertTrue(p.isFinishing());
		assertEquals(2, AppConfig.grade);
		assertTrue(AppConfig.userToken.startsWith("BBSAUTH="));
		assertEquals(new Encoder().md5Hex("123456"), prefs().getString("password", null));
	}

	@Test
	public void pageLoginWithoutAnAnswerStaysOpen() {
		Page_Login p = Robolectric.buildActivity(Page_Login.class).setup().get();
		// The task is driven by hand, with no request, to exercise the null-answer path.
		LoginPageTask task = new LoginPageTask(new LoginPageClickListener(p));
		task.onPreExecute();
		task.onPostExecute(null); // what loginRequest gives back when the request fails
		assertFalse(p.isFinishing());
		assertFalse(AppConfig.loggedIn);
	}

	@Test
	public void registerValidatesInOrder() {
		Page_Register p = Robolectric.buildActivity(Page_Register.class).setup().get();
		// Each row holds username, password, confirmation and the expected toast, or null for
		// input that passes; each row breaks one rule, so the order shows which check runs first.
		String[][] steps = { { "", "", "", "请输入账号!" }, { "abcd", "", "", "请输入密码!" },
				{ "abcd", "123456", "654321", "两次输入密码不一致!" }, { "abc", "123456", "123456", "用户名长度不合法!" },
				{ "中文名字一二三四五", "123456", "123456", "用户名长度不合法!" }, { "abcd", "12345", "12345", "密码长度要求6-16位!" },
				{ "ab_cd", "123456", "123456", "用户名必须是中文或字母或数字的组合！" }, { "中文ab", "123456", "123456", null } };
		for (String[] s : steps) {
			// Resetting the toasts makes a missing toast read as null for the passing row.
			ShadowToast.reset();
			fill(p, 0, R.id.username, s[0], R.id.password1, s[1], R.id.password2, s[2]);
			assertEquals(s[3] == null, p.validateInput());
			assertEquals(s[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void registerStoresAccountAndLogsIn() throws Exception {
		Page_Register p = Robolectric.buildActivity(Page_Register.class).setup().get();
		ImageButton sex = (ImageButton) p.findViewById(R.id.btn_sex);
		// Three taps leave the male checkbox, which is stored later as sex 1.
		sex.performClick();
		sex.performClick();
		sex.performClick();
		assertEquals(R.drawable.checkbox_male, shadowOf(sex.getDrawable()).getCreatedFromResId());
		((Spinner) p.findViewById(R.id.grade)).setSelection(2);
		// The spinner's pick reaches p.grade through its listener, so the test waits for position
		// 2 to become "3".
		BbsTestSupport.waitFor(() -> "3".equals(p.grade));

		// A time-based name keeps runs against the same backend from clashing with accounts
		// already registered.
		String account = "new" + System.nanoTime() % 1000000;
		fill(p, R.id.btnregister, R.id.username, account, R.id.password1, "secret123", R.id.password2, "secret123");
		waitForToast("注册成功！");
		assertTrue(p.isFinishing());
		assertTrue(AppConfig.userToken.startsWith("BBSAUTH="));
		assertEquals(1, AppConfig.sex);
		assertEquals(3, AppConfig.grade);
		assertEquals(account, prefs().getString("user", null));

		// Registering the same name again must keep the page open and report the name as taken.
		assertFalse(fill(Robolectric.buildActivity(Page_Register.class).setup().get(), R.id.btnregister,
				R.id.username, account, R.id.password1, "x123456", R.id.password2, "x123456").isFinishing());
		waitForToast("用户名已存在！");
	}
}
