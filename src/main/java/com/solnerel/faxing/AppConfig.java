/*
 * Holds app-wide mutable static state: screen size, the SQLite handle, third-party login SDK
 * handles, account fields, the picture directory and a display zoom factor. Other classes read and
 * write these fields directly. The only method maps a user level to an icon on an ImageView.
 */
package com.solnerel.faxing;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

public class AppConfig {
    /**
     * Screen size in pixels, zero until assigned; TouchZoomListener divides by these to fit and
     * bound images.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int maxItems = 111;

    /**
     * Package-private handle that ArticleListFragment's favorite methods use on the myfav table,
     * so it must be opened before any of them run.
     */
    static SQLiteDatabase database;

    public static com.tencent.tauth.Tencent qqTencent;
    public static com.tencent.connect.auth.QQAuth qqAuth;

    public static com.tencent.mm.sdk.openapi.IWXAPI wxApi;

    public static final String picDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/faxing/pic_fx";
    public static float zoomScale;

    public static int defaultMode = 2;

    public static String appId = "1";
    public static String userToken = null;
    public static String accountName = "匿名用户";

    public static String password = "demo";

    public static int sex = 0;

    public static com.sina.weibo.sdk.auth.AuthInfo weiboAuthInfo;
    public static com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

    public static int grade = 0;

    public static boolean loggedIn = false;

    /**
     * Level 1 hides the icon; 2 to 5 and 999 pick matching drawables. Any other level leaves the
     * view visible with its previous image, because visibility is forced to VISIBLE before the
     * switch.
     */
    static public void setLevelIcon(final ImageView iv_level, int level) {

        iv_level.setVisibility(View.VISIBLE);
        switch (level) {
            case 1:
                iv_level.setVisibility(View.GONE);
                break;
            case 2:
                iv_level.setImageResource(R.drawable.ico_level2);
                break;
            case 3:
                iv_level.setImageResource(R.drawable.ico_level3);
                break;
            case 4:
                iv_level.setImageResource(R.drawable.ico_level4);
                break;
            case 5:
                iv_level.setImageResource(R.drawable.ico_level5);
                break;
            case 999:
                iv_level.setImageResource(R.drawable.ico_level999);
                break;
            default:
                break;
        }
    }
}
