/*
 * onCreate copies screen metrics and the stored login state into AppConfig's static fields, and
 * reads the first-run flag and stored version from this activity's own preferences. It then starts
 * two things: a message 333 to splashHandler delayed by 2000 ms, and an UpdateCheckTask on a new
 * thread. splashHandler is an UpdateHandler that holds the enter button; downloadHandler receives
 * what sendUiMessage sends. showDownloadPopup builds the progress popup and starts a
 * FileDownloadThread for the given address.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

// 启动页：升级检查、打开数据库、首次运行判断
public class Page_Index extends Activity {
	String updateInfoName;
	int versionCode;
	String currentVersionName;
	String updateUrl;
	String newVersionName;
	String updateIntro;
	boolean bothStepsPending;
	Handler splashHandler;
	View logoView;
	boolean firstRun;
	int ver;
	ProgressBar downloadProgress;
	TextView downloadText;
	PopupWindow downloadPopup;
	/**
	 * Fixed when the activity object is built. It points at the apk subfolder of the external
	 * faxing folder, which clearAllData deletes together with everything else in that folder.
	 */
	final String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faxing/apk";
	private Handler downloadHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_index);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppConfig.screenWidth = dm.widthPixels;
		AppConfig.screenHeight = dm.heightPixels;
		AppConfig.zoomScale = dm.density;
		// These defaults apply when nothing is stored, for example right after clearAllData has
		// cleared "mylogin": logged out, sex and grade 0, and a null token.
		SharedPreferences login = getSharedPreferences("mylogin", MODE_PRIVATE);
		AppConfig.loggedIn = login.getBoolean("login", false);
		AppConfig.sex = login.getInt("sex", 0);
		AppConfig.grade = login.getInt("grade", 0);
		AppConfig.accountName = login.getString("user", "匿名用户");
		AppConfig.userToken = login.getString("cookie", null);
		AppConfig.password = login.getString("password", "demo");
		// getPreferences uses a file named after this activity class, which is the "Page_Index"
		// file that clearAllData clears; afterwards firstRun reads true and ver reads 0.
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		firstRun = settings.getBoolean("first", true);
		ver = settings.getInt("ver", 0);
		logoView = findViewById(R.id.logo);
		Button button = (Button) findViewById(R.id.Button_go);
		button.setOnClickListener(new EnterClickListener(this));
		// Both handlers exist before the delayed message and the check thread below can post to
		// them.
		splashHandler = new UpdateHandler(this, button);
		downloadHandler = new DownloadHandler(this);
		// 升级检查与最短显示时间都结束后才进入下一页
		bothStepsPending = true;
		splashHandler.sendEmptyMessageDelayed(333, 2000);
		new Thread(new UpdateCheckTask(this)).start();
	}

	// 首次运行时由assets/faxing.sql建库，失败返回null
	SQLiteDatabase openDatabase() {
		// Whether to create is decided before opening, because openOrCreateDatabase creates the
		// file itself.
		File file = getDatabasePath("faxing.db");
		boolean create = !file.exists();
		SQLiteDatabase db = null;
		try {
			// The databases directory may not exist yet on a first run.
			file.getParentFile().mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
			if (create) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						getAssets().open("faxing.sql"), "UTF-8"));
				StringBuilder sql = new StringBuilder();
				String line;
				db.beginTransaction();
				try {
					// Lines build up until one ends with ";" after trimming, and then the whole
					// buffer runs as one statement. For example, "CREATE TABLE t (" followed by
					// "id INTEGER);" runs as a single statement. Text after the last ";" never
					// runs.
					while ((line = reader.readLine()) != null) {
						sql.append(line).append('\n');
						if (line.trim().endsWith(";")) {
							db.execSQL(sql.toString());
							sql.setLength(0);
						}
					}
					// Reached only if every statement succeeded; otherwise endTransaction rolls
					// back everything the script did.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					reader.close();
				}
			}
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			if (db != null) {
				db.close();
			}
			// Only a file created by this call is deleted. A failure on an existing database
			// leaves its file in place, while a half-built new one is removed so the next launch
			// builds it again.
			if (create) {
				deleteDatabase("faxing.db");
			}
			return null;
		}
	}

	/**
	 * String.replace treats from as literal text, unlike String.replaceAll, which reads it as a
	 * regular expression.
	 */
	static String replaceAll(String s, String from, String to) {
		return s.replace(from, to);
	}

	void sendUiMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = downloadHandler.obtainMessage(what, arg1, arg2, obj);
		// Only code -1 gets an error text, stored under "error" in the message's data bundle;
		// other codes carry just arg1, arg2 and obj.
		if (what == -1) {
			msg.getData().putString("error", "下载失败！");
		}
		downloadHandler.sendMessage(msg);
	}

	void showDownloadPopup(String url) {
		View view = getLayoutInflater().inflate(R.layout.popup_download, null);
		// 90 percent of the screen width in integer arithmetic; a 720-pixel screen gives 648. The
		// final true makes the popup focusable.
		downloadPopup = new PopupWindow(view, AppConfig.screenWidth * 9 / 10,
				LayoutParams.WRAP_CONTENT, true);
		downloadProgress = (ProgressBar) view.findViewById(R.id.down_pb);
		downloadText = (TextView) view.findViewById(R.id.tv);
		view.findViewById(R.id.BtnCancel).setOnClickListener(new DismissDialogListener(this));
		downloadPopup.setAnimationStyle(R.style.PopupAnimation);
		downloadPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// Started last, so the popup is showing and downloadProgress and downloadText are already
		// assigned when the thread begins.
		new FileDownloadThread(this, url).start();
	}

	void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
