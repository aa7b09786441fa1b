/*
 * Shared base for the main screen. After a subclass has set its layout, onPostCreate looks up the
 * side-menu views by id and gives each entry its own listener. onResume refreshes the user name
 * and the login button from AppConfig's login state, and the back key asks for confirmation before
 * leaving. clearAllData wipes the database, two preference files, the external faxing folder and
 * the memory image cache, then restarts the task at Page_Index. The subclass layout must contain
 * every id looked up in onPostCreate, since setting a listener on a missing view throws a
 * NullPointerException.
 */
package com.solnerel.faxing;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.io.File;

/**
 * Base of the main screen: the side menu (a SlidingDrawer in the subclass's layout), the back-key
 * exit dialog and clearing all data.
 */
public class BaseFaxingActivity extends FragmentActivity {
	SlidingDrawer slider;
	TextView usernameView;
	TextView loginButton;
	final InitHandler initHandler = new InitHandler(this);

	/**
	 * Reports every touch as not handled here; a subclass can override this to claim slider
	 * touches.
	 */
	public boolean onSliderTouch(MotionEvent event) {
		return false;
	}

	// 布局设置后连接侧边菜单
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slider = (SlidingDrawer) findViewById(R.id.slider);
		usernameView = (TextView) findViewById(R.id.menu_user);
		loginButton = (TextView) findViewById(R.id.menu_login);
		findViewById(R.id.Button_menu).setOnClickListener(new ToggleClickListener(this));
		findViewById(R.id.menu_about).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.menu_contact).setOnClickListener(new ContactClickListener(this));
		findViewById(R.id.menu_intro).setOnClickListener(new IntroduceClickListener(this));
		findViewById(R.id.menu_recommend).setOnClickListener(new RecommendClickListener(this));
		findViewById(R.id.menu_share).setOnClickListener(new AppShareClickListener(this));
		findViewById(R.id.menu_upload).setOnClickListener(new UploadClickListener(this));
		findViewById(R.id.menu_fav).setOnClickListener(new FavoritesClickListener(this));
		findViewById(R.id.menu_clear).setOnClickListener(new ClearDataClickListener(this));
		loginButton.setOnClickListener(new LoginLogoutListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The account is shown only when the login flag and a token are both present. A stored
		// flag without a token shows the logged-out text. This runs on every return to the screen,
		// so a login finished on another page shows up here.
		if (AppConfig.loggedIn && AppConfig.userToken != null) {
			usernameView.setText(AppConfig.accountName);
			loginButton.setText("注销登录");
		} else {
			usernameView.setText("尚未登录");
			loginButton.setText("马上登录");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press of a held key opens the dialog. Returning
		// true consumes the key, so the default back handling never finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("确定要退出程序吗？")
					.setPositiveButton("退出", new ExitAppDialogListener(this))
					.setNeutralButton("分享", new ShareDialogListener(this))
					.setNegativeButton("取消", null).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 清除所有数据，恢复到首次安装状态，然后从启动页重新开始
	void clearAllData() {
		// The shared handle is closed and cleared before its file is deleted, so nothing keeps
		// using a handle whose file is gone.
		if (AppConfig.database != null) {
			AppConfig.database.close();
			AppConfig.database = null;
		}
		deleteDatabase("faxing.db");
		// commit writes synchronously, so both preference files are empty before the start page
		// reads them again.
		getSharedPreferences("mylogin", MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("Page_Index", MODE_PRIVATE).edit().clear().commit();
		deleteFiles(new File(Environment.getExternalStorageDirectory(), "faxing"));
		MyApplication myApp = (MyApplication) getApplication();
		if (myApp.imageCache != null) {
			myApp.imageCache.evictAll();
		}
		initHandler.sendEmptyMessage(1);
		Intent intent = new Intent(this, Page_Index.class);
		// NEW_TASK together with CLEAR_TASK removes every activity in the task, which leaves the
		// start page as the only screen; finish then ends this instance as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Works depth first, removing children before their parent because File.delete only removes
	 * empty directories. listFiles returns null for a plain file or a missing path, which ends the
	 * recursion there. A failed delete only returns false and is otherwise ignored.
	 */
	private static void deleteFiles(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child);
			}
		}
		file.delete();
	}
}
