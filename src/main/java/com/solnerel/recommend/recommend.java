/*
 * Activity that lists recommended apps and can download one APK with a progress popup. Background
 * work reports to the UI through postMessage and RecommendActivityHandler, which reads and writes
 * the list, adapter, popup and progress fields below. The idle flag lets only one direct download
 * run at a time.
 */
package com.solnerel.recommend;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.faxing.R;

import java.util.ArrayList;
import java.util.List;

public class recommend extends Activity {

    String packageName;

    /**
     * Computed once per instance from external storage; the handler opens downloaded APKs from
     * here.
     */
    final String apkDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HDWallpaper/apk";

    /**
     * Created during construction, so it handles messages on the main thread.
     */
    Handler handler = new RecommendActivityHandler(this);

    /**
     * Builds and sends a message with the given code, counters and payload. The what value selects
     * the case in RecommendActivityHandler; for example, 1 carries progress in arg1 and arg2.
     */
    final void postMessage(final int what, final int arg1, final int arg2, final Object obj) {
        final Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    AppListAdapter adapter = null;
    List items = null;
    ListView listView = null;
    boolean idle = true;
    PopupWindow downloadPopup = null;
    ProgressBar downloadProgressBar;
    TextView downloadStatusText;

    public void showDownloadPopup(final String apkUrl) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        final View vPopupWindow = inflater.inflate(R.layout.popup_download, null, false);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        // The popup is nine tenths of the screen width, for example 972 pixels on a 1080-pixel
        // display, and is focusable.
        downloadPopup = new PopupWindow(vPopupWindow, width * 9 / 10, LayoutParams.WRAP_CONTENT, true);
        // The progress views are assigned before the download thread starts, because progress
        // messages update them.
        downloadProgressBar = (ProgressBar) vPopupWindow.findViewById(R.id.down_pb);
        downloadStatusText = (TextView) vPopupWindow.findViewById(R.id.tv);
        final Button btnCancel = (Button) vPopupWindow.findViewById(R.id.BtnCancel);
        btnCancel.setOnClickListener(new CancelPopupListener(this));
        downloadPopup.setAnimationStyle(R.style.PopupAnimation);
        downloadPopup.showAtLocation((View) findViewById(R.id.textView1), Gravity.CENTER, 0, 0);
        new ApkDownloadThread(this, apkUrl).start();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recomend);
        try {
            // On NameNotFoundException, packageName stays null.
            packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
        } catch (final PackageManager.NameNotFoundException e) {
        }
        listView = (ListView) findViewById(R.id.plist);
        // The list must exist before the loading task starts, because the handler later builds the
        // adapter from it.
        items = new ArrayList();
        new Thread(new LoadAppListTask(this)).start();
        listView.setOnItemClickListener(new AppItemClickListener(this));
        final ImageButton imgButton_back = (ImageButton) findViewById(R.id.ImageButton_back);
        imgButton_back.setOnClickListener(new BackButtonListener(this));

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                onDestroy();
                System.gc();
                break;

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page end and session pause pair with the start and resume calls in onResume for
        // Umeng analytics.
        MobclickAgent.onPageEnd("recommend");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("recommend");
        MobclickAgent.onResume(this);
    }


}
