/*
 * Robolectric tests for the recommend page. The page loads an app list from the backend and offers
 * each app in a dialog. The dialog either opens the app's market page or downloads its apk in a
 * popup with a progress bar, and then starts the installer. The public idle flag allows only one
 * download at a time: taps are refused while it is false, and finishing, failing or cancelling a
 * download sets it back to true. Tests read page fields such as downloadPopup, downloadProgressBar
 * and downloadStatusText, and drive progress directly through postMessage.
 */
package com.solnerel.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnerel.faxing.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, because the list, the icons and the apk files all come from
        // this backend.
        backend.BackendServer.start();
    }

    /**
     * Sleeps before each idle, giving worker threads 50 ms per round for at most 200 rounds, about
     * 10 seconds, before the last check fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The page with the stand-in's app list shown. */
    private static recommend openList() throws InterruptedException {
        recommend page = Robolectric.buildActivity(recommend.class).setup().get();
        ListView list = page.findViewById(R.id.plist);
        // The adapter is set only after the list arrives from the backend on another thread, so
        // its presence marks a loaded list.
        waitFor(() -> list.getAdapter() != null);
        return page;
    }

    /** Taps row {@code position} and answers the dialog with {@code button}. */
    private static void choose(recommend page, int position, int button) {
        ListView list = page.findViewById(R.id.plist);
        // A null view is enough because the click is dispatched with its position. The first idle
        // lets the dialog appear before its button is pressed, and the second runs what the button
        // posts.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheBackendAppsWithIcons() throws InterruptedException {
        recommend page = openList();
        ListView list = page.findViewById(R.id.plist);
        // Once the list is in, the loading bar is hidden, and the backend offers three apps.
        assertEquals(View.GONE, page.findViewById(R.id.progressbars).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // ListView creates row views only during layout, so it is measured and laid out at 480 x
        // 800 before getChildAt(0) returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("高清壁纸", ((TextView) row.findViewById(R.id.pname)).getText().toString());
        assertEquals("每天更新的高清手机壁纸", ((TextView) row.findViewById(R.id.pinfo)).getText().toString());
        ImageView icon = row.findViewById(R.id.iconimg);
        // Icons load asynchronously after the row is bound, so the test waits for the drawable.
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void directDownloadFillsTheBarThenOpensTheInstaller() throws InterruptedException {
        recommend page = openList();
        // For row 0 the neutral button downloads directly into the popup; for row 1 it opens the
        // market instead.
        choose(page, 0, DialogInterface.BUTTON_NEUTRAL);
        assertNotNull(page.downloadPopup);
        // Peeks without consuming, so the same intent can be fetched on the next line.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(page.apkDirectory, "wallpaper.apk"), apk);
        // The expected status is derived from the saved file: its length in whole KB appears as
        // both done and total, so a 19456-byte file reads 19KB/19KB.
        long kb = apk.length() / 1024;
        assertTrue(kb > 0);
        assertEquals(100, page.downloadProgressBar.getProgress());
        assertEquals("已经下载：" + kb + "KB/" + kb + "KB", page.downloadStatusText.getText().toString());
        // When the download completes, the popup closes and idle is true again, so another
        // download may start.
        assertFalse(page.downloadPopup.isShowing());
        assertTrue(page.idle);

        page.findViewById(R.id.ImageButton_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void tapWhileDownloadingToastsBusy() throws InterruptedException {
        recommend page = openList();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // With idle false the tap only shows the busy toast and no new dialog, so the latest
        // dialog stays the same object.
        page.idle = false;
        ((ListView) page.findViewById(R.id.plist)).performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("有程序正在后台下载，请稍后下载！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadToastsItsErrorAndFreesTheFlag() throws InterruptedException {
        recommend page = openList();
        page.idle = false;
        // Called directly with an address the backend does not serve, the download fails. The
        // toast carries the error text after its prefix, idle is restored, and no installer
        // starts.
        page.showDownloadPopup("http://server.example/apk/missing.apk");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败："));
        assertTrue(page.idle);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void installTypeTwoAndMarketButtonOpenTheMarket() throws InterruptedException {
        recommend page = openList();
        // For this app the neutral button opens the market page instead of downloading, so no
        // popup is created and idle stays true.
        choose(page, 1, DialogInterface.BUTTON_NEUTRAL); // installType 2
        assertEquals("market://details?id=com.solnerel.beauty",
                shadowOf(page).getNextStartedActivity().getData().toString());
        assertNull(page.downloadPopup);
        assertTrue(page.idle);

        // The positive button opens the market page for row 0 too, although that row's neutral
        // button downloads.
        choose(page, 0, DialogInterface.BUTTON_POSITIVE); // installType 1, 市场下载
        assertEquals("market://details?id=com.solnerel.wallpaper",
                shadowOf(page).getNextStartedActivity().getData().toString());
        assertNull(page.downloadPopup);
    }

    @Test
    public void cancelClosesThePopupAndAllowsDownloadsAgain() throws InterruptedException {
        recommend page = openList();
        choose(page, 2, DialogInterface.BUTTON_NEUTRAL);
        // Cancel dismisses the popup and frees idle, so the next tap opens a new dialog that is
        // showing, rather than the busy toast.
        page.downloadPopup.getContentView().findViewById(R.id.BtnCancel).performClick();
        assertFalse(page.downloadPopup.isShowing());
        assertTrue(page.idle);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) page.findViewById(R.id.plist)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void progressIsBytesSoFarOverTotalInPercentAndKb() throws InterruptedException {
        recommend page = openList();
        // No download runs here, so the popup layout is inflated only to supply the progress bar
        // and status text that postMessage updates.
        View popup = LayoutInflater.from(page).inflate(R.layout.popup_download, null);
        page.downloadProgressBar = popup.findViewById(R.id.down_pb);
        page.downloadStatusText = popup.findViewById(R.id.tv);
        // Message 1 carries bytes so far and total: the percent is 1536 * 100 / 4096 = 37.5, shown
        // as 37, and integer division gives 1536 / 1024 = 1 KB and 4096 / 1024 = 4 KB.
        page.postMessage(1, 1536, 4096, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37, page.downloadProgressBar.getProgress());
        assertEquals("已经下载：1KB/4KB", page.downloadStatusText.getText().toString());
    }
}
