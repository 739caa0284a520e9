/*
 * Shared setup for the Robolectric tests: each test gets a freshly seeded CrmServer, which is
 * stopped afterwards, and the helpers drive the real activities through clicks and WebView client
 * callbacks. The app does its network and database work on plain new Threads, so each helper that
 * sets such work off runs it through settle() before the test looks at results. Other helpers
 * switch the shadow network state, read the app's cache through TotalDao and query the server's
 * database directly.
 */
package com.evmerel.bbk_appbrower;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.evmerel.bbk_appbrower.db.TotalDao;

import crmserver.CrmServer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the CRM stand-in afresh for each test, and drives the app as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class CrmTestBase {
    /**
     * The start page expected after the demo login; LoginTest compares url_App and the stored user
     * row with it.
     */
    protected static final String JUMP_URL = "http://127.0.0.1/crm_server/mobile/index.html?org=1";
    protected CrmServer server;

    @Before
    public void startServer() throws Exception {
        server = CrmServer.start();
    }

    @After
    public void stopServer() throws Exception {
        // The field is null when a test has already stopped the server itself, as
        // noServiceShowsCheckNetwork does, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs action, then waits for the threads it started and the UI work they handed back. */
    protected static void settle(Runnable action) throws InterruptedException {
        // A snapshot of the live threads taken before the action, so that only threads started by
        // the action are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        // The first idle runs the UI work the action posted, which may itself start threads,
        // before the thread list is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only the default Thread-N names that new Thread(Runnable) gives are joined, which
            // leaves system and Robolectric threads alone; each join waits at most one minute.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(60000);
            }
        }
        // The second idle runs the runOnUiThread work that the joined threads posted back, such as
        // LoginActivity's result step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LoginActivity as the launcher starts it, with the form filled in and btnlogin clicked. */
    protected static LoginActivity submitLogin(String org, String user, String password) throws InterruptedException {
        // The package's launch intent is used, so the activity sees the same intent as a start
        // from the launcher.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.edtOrg)).setText(org);
        ((EditText) login.findViewById(R.id.edtCust)).setText(user);
        ((EditText) login.findViewById(R.id.edtPwd)).setText(password);
        // Clicking through settle waits for the login thread and its UI step, so the caller can
        // read the hint or the next started activity straight away.
        settle(() -> login.findViewById(R.id.btnlogin).performClick());
        return login;
    }

    /** Logs zhangsan in and starts the MainActivity that the login opens. */
    protected static ActivityController<MainActivity> loginAsZhangsan() throws InterruptedException {
        // This is the Intent that LoginActivity passed to startActivity; it is null when the login
        // failed, and the assert reports that.
        Intent next = shadowOf(submitLogin("demo", "zhangsan", "123456")).getNextStartedActivity();
        assertNotNull("the login opens MainActivity", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    protected static WebView webview(MainActivity main) {
        return main.findViewById(R.id.webview);
    }

    /** The page at url loads in MainActivity's WebView, as when a link is followed, and its sync ends. */
    protected static void openPage(MainActivity main, String url) throws InterruptedException {
        final WebView webview = webview(main);
        shadowOf(webview).performSuccessfulPageLoadClientCallbacks();
        // shouldOverrideUrlLoading runs inside settle, so the threads started while it runs are
        // joined before openPage returns.
        settle(() -> shadowOf(webview).getWebViewClient().shouldOverrideUrlLoading(webview, url));
    }

    protected static String listUrl(String table) {
        // mtab chooses the table whose list page CrmServer serves; org=1 is the same organisation
        // as in JUMP_URL.
        return "http://127.0.0.1/crm_server/mobile/list.html?org=1&mtab=" + table;
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the shadow ConnectivityManager's active network changes, which Tools.isConnected
        // reads; no broadcast is sent, so the app's receiver is not told.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    protected static ArrayList<Map<String, Object>> cached(String table) {
        return new TotalDao(context()).find(table);
    }

    /** One column of the stand-in's rows for sql. */
    protected List<String> serverColumn(String sql) throws SQLException {
        List<String> values = new ArrayList<>();
        // The query runs on the server's own connection, so asserts see what the app sent; only
        // the first column of each row is kept, as a string.
        try (ResultSet rs = server.database().createStatement().executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }
}
