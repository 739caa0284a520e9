/*
 * Exercises the app after the network drops, once contacts and reports have been cached while
 * online. It checks that connectivity broadcasts swap url_App between the packaged Menu.html and
 * the jump URL while MainActivity exists. It also checks that the android bridge answers menus,
 * details, forms and report lists from the cache, and that offline edits and new records are saved
 * locally. A new contact must reach the server at the next online sync. Finally it checks that the
 * packaged pages call only bridge methods marked @JavascriptInterface.
 */
package com.evmerel.bbk_appbrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evmerel.bbk_appbrower.utils.PinUtils;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class OfflineTest extends CrmTestBase {
    /**
     * The packaged offline menu page, which the tests expect as url_App once a connectivity change
     * reports no network.
     */
    private static final String MENU = "file:///android_asset/Menu.html";

    /** zhangsan logged in, the contacts and reports synced, then the network gone. */
    private static ActivityController<MainActivity> syncedThenOffline() throws Exception {
        ActivityController<MainActivity> main = loginAsZhangsan();
        // Each list page is opened while still online so that onPageFinished caches its table for
        // the offline steps.
        openPage(main.get(), listUrl("crm_lxr"));
        openPage(main.get(), listUrl("crm_bg"));
        // Only the shadow network changes here, with no broadcast, so url_App still holds the jump
        // URL until connectivityChange runs.
        setOnline(false);
        return main;
    }

    private static PinUtils bridge(MainActivity main) {
        // This is the PinUtils instance MainActivity registered under the name android, so calls
        // on it act as the pages' JavaScript would.
        return (PinUtils) shadowOf(webview(main)).getJavascriptInterface("android");
    }

    private static String contactId(String name) {
        for (Map<String, Object> row : cached("crm_lxr")) {
            if (name.equals(row.get("crm_name"))) {
                // The bridge takes ids as strings, so the cached id object is turned into text.
                return row.get("id").toString();
            }
        }
        throw new AssertionError("no cached contact " + name);
    }

    private static void connectivityChange(boolean online) {
        setOnline(online);
        // Unlike setOnline, this also broadcasts CONNECTIVITY_ACTION to the receiver MainActivity
        // registered, and the idle delivers it.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangeSwitchesToTheOfflineMenuAndBack() throws Exception {
        ActivityController<MainActivity> controller = syncedThenOffline();
        MainActivity main = controller.get();
        WebView webview = webview(main);

        connectivityChange(false);
        assertEquals(MENU, MainActivity.url_App);
        // Refresh loads url_App, which is now the offline menu.
        main.findViewById(R.id.line_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MENU, shadowOf(webview).getLastLoadedUrl());
        // onPageFinished ran dealNoNet; its last call hands the reports entry to addb as a quoted string
        assertEquals("javascript:addb(" + JSONObject.quote(PinUtils.getStr("crm_tablename", "报表")) + ")",
                shadowOf(webview).getLastEvaluatedJavascript());

        connectivityChange(true);
        // Back online, the receiver sets url_App to the jump URL again.
        assertEquals(JUMP_URL, MainActivity.url_App);

        // the receiver lives as long as MainActivity
        controller.destroy();
        // After destroy the receiver is unregistered, so going offline no longer changes url_App.
        connectivityChange(false);
        assertEquals(JUMP_URL, MainActivity.url_App);
    }

    @Test
    public void bridgeAnswersFromTheCache() throws Exception {
        ActivityController<MainActivity> main = syncedThenOffline();
        PinUtils bridge = bridge(main.get());
        // Both answers come from the cached user row: its full name and its urlIP value.
        assertEquals("张三", bridge.sayHello());
        assertEquals("127.0.0.1", bridge.sayHaHa());
        String menu = bridge.getMenuData();
        // The menu groups entries under the settings name, and each table's link opens its offline
        // page, DataList.html for contacts and ReportList.html for reports.
        assertTrue(menu, menu.contains("<div class=\"side_APP\"><span>移动办公</span></div>"));
        assertTrue(menu, menu.contains("href=\"DataList.html?mtab=crm_lxr&mszid=1001&f=1\""));
        assertTrue(menu, menu.contains("href=\"ReportList.html?mtab=crm_bg&mszid=1003&f=1\""));
        assertTrue(menu, menu.contains("Work.html"));
        // each list is closed once, after its last entry
        assertEquals(menu, menu.split("<ul ", -1).length, menu.split("</ul>", -1).length);

        assertTrue(bridge.getxqTitle("crm_lxr").contains("联系人"));
        // The detail HTML pairs each field's label with the value of the cached row that has this
        // id.
        String detail = bridge.getxqData(contactId("王五"), "crm_lxr");
        assertTrue(detail, detail.contains("<h2>姓名</h2><p>王五</p>"));
        assertTrue(detail, detail.contains("<h2>邮箱</h2><p>wangwu@example.com</p>"));

        String reports = bridge.getReportListData();
        assertTrue(reports.contains("本月销售报表") && reports.contains("客户分布报表"));
        assertEquals("暂无更多数据", bridge.changeLoadMore());
        assertTrue(bridge.showSelect("crm_lxr").contains("<option value =\"crm_tel\">电话</option>"));
        assertEquals("联系人", bridge.getTabName("crm_lxr"));
    }

    @Test
    public void offlineEditOfASyncedContact() throws Exception {
        PinUtils bridge = bridge(syncedThenOffline().get());
        String id = contactId("王五");
        // baocun takes field names and values flattened into one comma-separated string; for an
        // existing id it returns that id.
        assertEquals(Integer.parseInt(id), bridge.baocun("crm_name,王五五,crm_tel,010-7654321", "crm_lxr", id));
        // Reading the edit form back shows the new values, so the edit reached the cache.
        String form = bridge.getxinjianData("crm_lxr", id);
        assertTrue(form, form.contains("name=\"crm_name\" id=\"Crm_Control_main_crm_tel_crm_tel\" type=\"text\" autocomplete=\"on\" value=\"王五五\""));
        assertTrue(form, form.contains("value=\"010-7654321\""));
    }

    @Test
    public void newOfflineContactReachesTheServiceAtTheNextSync() throws Exception {
        ActivityController<MainActivity> main = syncedThenOffline();
        PinUtils bridge = bridge(main.get());
        // An id of -1 asks for a blank form for a new record.
        String form = bridge.getxinjianData("crm_lxr", "-1");
        assertTrue(form, form.contains("name=\"crm_tel\""));
        assertTrue(form, form.contains("readonly=\"true\""));

        // A new contact gets the largest cached id plus one; with ids 5 and 7, for example, it
        // would get 8.
        int max = Math.max(Integer.parseInt(contactId("王五")), Integer.parseInt(contactId("赵六")));
        assertEquals(max + 1, bridge.baocun("crm_name,钱八,crm_tel,010-8888888,crm_email,qian@example.com,crm_holder,2121", "crm_lxr", "-1"));
        assertTrue(bridge.getxqData(String.valueOf(max + 1), "crm_lxr").contains("<p>钱八</p>"));
        // the first record of a table that has none yet
        assertEquals(1, bridge.baocun("crm_name,ck-0003", "crm_jxcckd", "-1"));

        // delete asks first with a dialog, and only OK removes the row, which leaves two of the
        // three contacts.
        bridge.delete("crm_lxr", contactId("赵六"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cached("crm_lxr").size());

        // Going online and opening the contacts list runs the sync that sends the contact made
        // offline to the server.
        setOnline(true);
        openPage(main.get(), listUrl("crm_lxr"));
        // org_id 1 is set by CrmServer, which writes the logged-in user's organisation into new
        // rows.
        assertEquals(List.of("010-8888888|qian@example.com|1"),
                serverColumn("select crm_tel || '|' || crm_email || '|' || org_id from crm_lxr where crm_name = '钱八'"));
    }

    @Test
    public void offlinePagesArePackedAndCallOnlyTheBridgesJavascriptMethods() throws Exception {
        Set<String> exposed = new HashSet<>();
        // getMethods also lists inherited public methods; only those annotated
        // @JavascriptInterface can be reached from page JavaScript.
        for (Method method : PinUtils.class.getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                exposed.add(method.getName());
            }
        }
        // Reads the resource package the build writes under target, so the build must have run
        // before this test.
        try (ZipFile apk = new ZipFile("target/bbk_appbrower.ap_")) {
            for (String page : List.of("Menu.html", "DataList.html", "DataEdit.html", "ReportList.html", "Work.html", "Event.html")) {
                ZipEntry entry = apk.getEntry("assets/" + page);
                assertNotNull(page, entry);
                String html = new String(apk.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                // Every android.name( in a page counts as a bridge call, and each name must be one
                // of the exposed methods.
                Matcher call = Pattern.compile("android\\.(\\w+)\\(").matcher(html);
                while (call.find()) {
                    assertTrue(page + " calls " + call.group(1), exposed.contains(call.group(1)));
                }
                if (page.equals("Menu.html")) {
                    // Menu.html must define the functions the app calls through javascript: URLs,
                    // such as addb in the offline rebuild.
                    for (String function : List.of("changeText(", "add(", "addb(")) {
                        assertTrue(function, html.contains("function " + function));
                    }
                }
            }
        }
    }
}
