/*
 * Drives WebViewActivity under Robolectric as a user would. Backend.start and
 * Backend.resetDatabase run before each test. Each test then opens the activity with a "url" extra
 * and works the page through the WebView's shadow, the options menu, the crop dialog and the
 * download listener. It checks what the activity shows, logs, starts or writes. Storage steps run
 * in two phases: the test first checks the permission request the activity made, then answers it
 * and idles the main looper so the deferred work runs.
 */
package com.valrevio.news.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.valrevio.news.Backend;
import com.valrevio.news.VCHApplication;
import com.valrevio.news.view.scroll.ObservableWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Web page, share page / crop, download: WebViewActivity as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Its host, news.example.com, is what the host bar and the view_item analytics event are
     * expected to carry.
     */
    private static final String PAGE = "https://news.example.com/story/1.html";
    /**
     * The shared text must end with this store link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.androidlive.news.hindi";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.resetDatabase();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the page load has
     * been requested by the time this returns.
     */
    private static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static ShadowWebView web(WebViewActivity activity) {
        // The cast selects the WebView overload of shadowOf, whose ShadowWebView records loaded
        // urls, history, goBack calls and the clients the activity installed.
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
    }

    private static String text(WebViewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the whole message under the FirebaseAnalytics tag, so any change to the event name
     * or bundle contents fails the check.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("FirebaseAnalytics") && l.msg.equals(msg));
    }

    /** Grants the storage permission the activity asked for and answers its request, as Android does. */
    private static void grant(WebViewActivity activity, int requestCode) {
        // Checking the code and the permission first makes a request with another code or
        // permission fail here; download asks with 1111, crop save with 1112.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting in the shadow does not call back into the activity, so this call delivers the
        // result, and idling runs what the activity posts in response.
        activity.onRequestPermissionsResult(requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleMainLooper();
    }

    /** Gives the WebView the size a device lays it out at (Robolectric's WebView provider never sets the frame). */
    private static ObservableWebView sized(WebViewActivity activity) {
        ObservableWebView webview = activity.findViewById(R.id.webview);
        // With left and top at 0, this gives a 320 x 372 frame, the exact size crop expects the
        // captured bitmap to have.
        webview.setRight(320);
        webview.setBottom(372);
        return webview;
    }

    /** action_crop on the page, then a button of the crop dialog. */
    private static void crop(WebViewActivity activity, int button) {
        sized(activity);
        // True means the activity handled action_crop; the dialog it opened is then the latest one
        // ShadowAlertDialog recorded.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_crop)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The crop image must be a BitmapDrawable the size of the WebView frame set by sized.
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.cropImageView)).getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(372, shown.getHeight());
        // The tests use BUTTON_POSITIVE to share the crop and BUTTON_NEGATIVE to save it; idling
        // afterwards lets the posted work finish.
        dialog.getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void pageShowsHostLoadsFollowsProgressScrollAndBack() {
        WebViewActivity activity = open(PAGE);
        ShadowWebView web = web(activity);
        ObservableWebView webview = sized(activity);
        assertEquals("news.example.com", text(activity, R.id.hostName));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Password saving must be off in the WebView's settings.
        assertFalse(webview.getSettings().getSavePassword());
        // Opening the page logs view_item with the page host as its source.
        assertTrue(logged("Logging event: view_item Bundle[{source=news.example.com}]"));

        ProgressBar pb = activity.findViewById(R.id.pb);
        // Progress goes straight to the chrome client the activity installed: at 40 the bar and
        // the "40%" label show, and at 100 both are hidden.
        web.getWebChromeClient().onProgressChanged(webview, 40);
        assertEquals(40, pb.getProgress());
        assertEquals("40%", text(activity, R.id.progress));
        assertEquals(View.VISIBLE, pb.getVisibility());
        web.getWebChromeClient().onProgressChanged(webview, 100);
        assertEquals(View.GONE, pb.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // Scrolling down to 400 hides the support action bar, and scrolling back up to 100 shows
        // it again.
        webview.scrollTo(0, 400);
        assertFalse(activity.getSupportActionBar().isShowing());
        webview.scrollTo(0, 100);
        assertTrue(activity.getSupportActionBar().isShowing());

        // The user followed a link in the page, which holds the focus: a device's WebView provider
        // takes it through View's own focus gain, which Robolectric's provider never calls.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory("https://news.example.com/story/2.html");
        // handleFocusGainInternal is not public, so it is reached by reflection, with FOCUS_DOWN
        // and a null previous rect.
        ReflectionHelpers.callInstanceMethod(View.class, webview, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        assertTrue(webview.isFocused());
        // With two history entries, the first back press makes one goBack and keeps the activity
        // open; the second press, with no earlier entry left, finishes it.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unparsableHostAndLiteModeProxyAllButEpapers() {
        // A string with no parsable host shows "unknown" in the host bar, yet is still loaded
        // unchanged.
        WebViewActivity bad = open("not a url");
        assertEquals("unknown", text(bad, R.id.hostName));
        assertEquals("not a url", web(bad).getLastLoadedUrl());

        // After toggle, pages load through googleweblight with the url appended as is, while this
        // EPaper pdf url is loaded as given.
        VCHApplication.getInstance().toggle();
        assertEquals("http://googleweblight.com/?lite_url=" + PAGE, web(open(PAGE)).getLastLoadedUrl());
        String epaper = "https://news.example.com/EPaper/today.pdf";
        assertEquals(epaper, web(open(epaper)).getLastLoadedUrl());
    }

    @Test
    public void urlGivenToSplashReachesHomeAndOpensThePage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
        // Idling three seconds lets the splash's delayed start of HomeActivity run; the url must
        // travel on in that intent.
        idleMainLooper(3, TimeUnit.SECONDS);
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // Created from that intent, HomeActivity starts WebViewActivity at once with the same url.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Intent toPage = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
        assertEquals(PAGE, web(Robolectric.buildActivity(WebViewActivity.class, toPage).setup().get()).getLastLoadedUrl());
    }

    @Test
    public void shareSendsUnwrappedPageLinkAndAppText() {
        // Lite mode is on, yet the shared link must be PAGE itself, not the googleweblight url the
        // page was loaded through.
        VCHApplication.getInstance().toggle();
        WebViewActivity activity = open(PAGE);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the plain-text send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the link, a blank line, and the app name between asterisks, and it ends with
        // the store link; shared is also the assertion message, so a failure prints it.
        assertTrue(shared, shared.startsWith(PAGE + "\n\n*** " + activity.getString(R.string.app_name) + " ***"));
        assertTrue(shared, shared.endsWith(STORE));
        assertTrue(logged("Logging event: view_item Bundle[{item_name=news_share}]"));
    }

    @Test
    public void cropShareWritesJpegAndSharesItThroughFileProvider() throws Exception {
        WebViewActivity activity = open(PAGE);
        crop(activity, DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The app that receives the send needs this read grant to open the content uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(PAGE + "\n\n"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The crop is written to temp/Image.jpeg under the files dir and exposed through the
        // fileprovider authority under the temp path.
        assertEquals("content://com.androidlive.news.hindi.fileprovider/temp/Image.jpeg", stream.toString());
        File jpeg = new File(activity.getFilesDir(), "temp/Image.jpeg");
        assertTrue(jpeg.length() > 0);
    }

    @Test
    public void cropSaveAsksPermissionFirstThenWritesToStorage() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "saved_images");
        WebViewActivity activity = open(PAGE);
        crop(activity, DialogInterface.BUTTON_NEGATIVE);
        // Before the grant nothing is written: the folder is either missing or empty.
        assertFalse(saved.exists() && saved.list().length > 0);
        grant(activity, 1112);
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        // Saved names have the form Image-<digits>.jpg, and the snackbar reports the full path.
        assertTrue(files[0].getName().matches("Image-\\d+\\.jpg") && files[0].length() > 0);
        assertEquals("Saved in " + files[0].getPath(), text(activity, R.id.snackbar_text));

        // With the permission held, Save writes at once, under the one name not yet in use.
        int free = (Integer.parseInt(files[0].getName().replaceAll("\\D", "")) + 1) % 10000;
        for (int n = 0; n < 10000; n++) {
            if (n != free) new File(saved, "Image-" + n + ".jpg").createNewFile();
        }
        crop(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10000, saved.list().length);
        assertTrue(new File(saved, "Image-" + free + ".jpg").length() > 0);
    }

    @Test
    public void downloadAsksPermissionThenEnqueuesTheSameFile() {
        WebViewActivity activity = open(PAGE);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        String pdf = "https://news.example.com/files/report.pdf";
        // Before the grant, nothing is enqueued.
        web(activity).getDownloadListener().onDownloadStart(pdf, "agent", "", "application/pdf", 2048L);
        assertEquals(0, downloads.getRequestCount());
        grant(activity, 1111);

        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The file name is the last segment of the url, placed in PDF_Download on external
        // storage; the title and the snackbar both name it.
        File target = new File(Environment.getExternalStorageDirectory(), "PDF_Download/report.pdf");
        assertEquals(Uri.parse(pdf), request.getUri());
        assertEquals(Uri.fromFile(target), request.getDestination());
        assertEquals("Downloading report.pdf", request.getTitle().toString());
        assertEquals("Downloading...\nSaving in " + target.getPath(), text(activity, R.id.snackbar_text));

        // With the permission held, the next download is enqueued without asking again.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        web(activity).getDownloadListener().onDownloadStart(pdf, "agent", "", "application/pdf", 2048L);
        assertEquals(2, downloads.getRequestCount());
        assertTrue(asked == shadowOf(activity).getLastRequestedPermission());

        // DownloadManager takes no blob URL, so none is enqueued and the page stays open.
        web(activity).getDownloadListener().onDownloadStart("blob:https://news.example.com/1", "agent", "", "application/pdf", 2048L);
        assertEquals(2, downloads.getRequestCount());
        assertFalse(activity.isFinishing());
    }
}
