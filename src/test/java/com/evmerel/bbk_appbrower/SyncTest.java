/*
 * Checks the online side of the app: MainActivity's WebView setup, refresh and Back, the tables
 * that page loads copy from the service into the local cache, and the DiaoInterface calls run
 * directly against CrmServer. The cache test first rewrites some server rows, then opens three
 * list pages and checks each cached table column by column. The last test calls the lookup,
 * mapping, create and query methods and checks both their return values and the server's rows.
 */
package com.evmerel.bbk_appbrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.evmerel.bbk_appbrower.utils.DiaoInterface;
import com.evmerel.bbk_appbrower.utils.PinUtils;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class SyncTest extends CrmTestBase {

    /**
     * Collects one column of every cached row into a set, so the asserts ignore row order and
     * duplicates.
     */
    private static Set<Object> column(String table, String name) {
        Set<Object> values = new HashSet<>();
        for (Map<String, Object> row : cached(table)) {
            values.add(row.get(name));
        }
        return values;
    }

    @Test
    public void mainActivityShowsTheCrmPagesWithTheBridge() throws Exception {
        MainActivity main = loginAsZhangsan().get();
        WebView webview = webview(main);
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webview).getJavascriptInterface("android") instanceof PinUtils);

        // The WebView is first moved to another page, so the refresh can be seen to load url_App
        // and not reload the current page.
        webview.loadUrl(listUrl("crm_lxr"));
        main.findViewById(R.id.line_refresh).performClick();
        assertEquals(JUMP_URL, shadowOf(webview).getLastLoadedUrl());

        // setCanGoBack fakes history, so onKeyDown takes the goBack branch instead of the default.
        shadowOf(webview).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
    }

    @Test
    public void pageLoadsFillTheCacheFromTheService() throws Exception {
        // text with an uppercase T; only date-times lose their T
        Statement db = server.database().createStatement();
        db.executeUpdate("update crm_mobilesz set crm_name = 'Team'");
        db.executeUpdate("update crm_lxr set crm_duty = 'CTO'");
        db.executeUpdate("update crm_mobileview set crm_name = 'Top'");
        // Only the row with id 1 changes, so other custom fields keep their types, and the check
        // below uses contains.
        db.executeUpdate("update crm_zdyzd set crm_type = 'Text' where id = 1");
        MainActivity main = loginAsZhangsan().get();
        // Each opened list page sets off a cache pass for its table; three pages give the three
        // crm_table values checked below.
        openPage(main, listUrl("crm_lxr"));
        openPage(main, listUrl("crm_jxcckd"));
        openPage(main, listUrl("crm_bg"));

        assertEquals(Set.of("157"), column("mMSWSetList", "id"));
        assertEquals(Set.of("1"), column("mMSWSetList", "crm_iswork"));
        assertEquals(Set.of("Team"), column("mMSWSetList", "crm_name"));
        assertEquals(Set.of("CTO"), column("crm_lxr", "crm_duty"));
        assertEquals(Set.of("Top"), column("crm_lxr_view", "crm_name"));
        assertTrue(column("xq_field", "crm_type").contains("Text"));
        assertEquals(Set.of("crm_lxr", "crm_jxcckd", "crm_bg"), column("mMSetList", "crm_table"));
        assertEquals(Set.of("王五", "赵六"), column("crm_lxr", "crm_name"));
        // One contact's crm_othertel is cached as an empty string instead of being left out.
        assertEquals(Set.of("", "021-1111111"), column("crm_lxr", "crm_othertel"));
        assertEquals(Set.of("电话"), column("crm_lxr_view", "crm_showfieldname2"));
        assertEquals(Set.of("ck-0001", "ck-0002"), column("crm_jxcckd", "crm_name"));
        // The server sends date-times with a T separator, and the cache stores them with a space.
        assertTrue(column("crm_jxcckd", "crm_outstoredate").contains("2026-11-02 09:30:00"));
        assertEquals(Set.of("出库日期"), column("crm_jxcckd_view", "crm_showfieldname4"));
        // xq_field gathers field labels from both synced tables, crm_lxr and crm_jxcckd.
        assertEquals(Set.of("姓名", "电话", "邮箱", "联系人所有人", "单号", "状态", "出库日期"), column("xq_field", "crm_sign"));
        assertEquals(Set.of("本月销售报表", "客户分布报表"), column("crm_bg", "crm_name"));
        // zhangsan (user 1) has one pending approval; the other is lisi's alone, the third is done
        assertEquals(Set.of("出库审批"), column("tongzhi", "crm_approval"));
    }

    @Test
    public void publicCallsReadAndWriteTheService() throws Exception {
        // The service URL is built in the same two steps as at login: the address lookup for the
        // organisation, then getTotalUrl.
        String url = DiaoInterface.getTotalUrl(DiaoInterface.DiaoGetIP("demo", "login"));
        List<HashMap<String, String>> mapping = DiaoInterface.DiaoGetMibile(url, "demo", "lisi", "654321");
        // DiaoGetMibile also sets LoginActivity.mTableName, which is checked here.
        assertEquals("crm_lxr", LoginActivity.mTableName);
        // The mapping ties the app's field names to this organisation's columns: crm_name goes to
        // crm_surname.
        assertEquals("crm_surname", mapping.get(0).get("crm_name"));

        // Name, phone, address and email are passed in that order and land in the mapped columns,
        // while CrmServer adds org_id.
        String id = DiaoInterface.DiaoCreateOrUpdate(url, mapping.get(0), "周", "13900000000", "深圳", "zhou@example.com", "demo", "lisi", "654321");
        assertEquals(List.of("周|13900000000|深圳|zhou@example.com|1"),
                serverColumn("select crm_surname || '|' || crm_othertel || '|' || crm_address || '|' || crm_email || '|' || org_id from crm_lxr where id = " + id));
        // A wrong password gives the string false, the success value of the reply, not null.
        assertEquals("false", DiaoInterface.DiaoCreateOrUpdate(url, mapping.get(0), "吴", "", "", "", "demo", "lisi", "wrong"));

        HashMap<String, String> event = new HashMap<>();
        event.put("crm_subject", "回访");
        event.put("crm_description", "电话回访");
        event.put("crm_position", "公司");
        // The map overload sends the event fields as they are, with no mapping.
        String eventId = DiaoInterface.DiaoCreateOrUpdate(url, event, "demo", "lisi", "654321");
        assertEquals(List.of("回访"), serverColumn("select crm_subject from crm_event where id = " + eventId));
        // Port 1 has no listener, so the call cannot connect and returns null instead of false.
        assertNull(DiaoInterface.DiaoCreateOrUpdate(DiaoInterface.getTotalUrl("127.0.0.1:1"), event, "demo", "lisi", "654321"));
        // DiaoGetQurrey returns the raw query reply, and QurreyEvent or QurreyContact turn its
        // rows into maps.
        List<HashMap<String, String>> events = DiaoInterface.QurreyEvent(DiaoInterface.DiaoGetQurrey(url, "demo", "lisi", "654321",
                "select crm_subject, crm_description from crm_event order by id"));
        assertEquals(Arrays.asList("拜访王五", "回访"), Arrays.asList(events.get(0).get("crm_subject"), events.get(1).get("crm_subject")));

        List<HashMap<String, String>> contacts = DiaoInterface.QurreyContact(DiaoInterface.DiaoGetQurrey(url, "demo", "lisi", "654321",
                "select crm_surname, crm_othertel from crm_lxr where isdelete = 0 order by id"));
        assertEquals(3, contacts.size());
        assertEquals("", contacts.get(0).get("crm_othertel"));
        assertEquals("021-1111111", contacts.get(1).get("crm_othertel"));
        // a query with no rows gives an empty list; a wrong login gives nothing
        assertEquals(0, DiaoInterface.QurreyContact(DiaoInterface.DiaoGetQurrey(url, "demo", "lisi", "654321",
                "select crm_surname, crm_othertel from crm_lxr where id < 0")).size());
        // With a wrong login CrmServer answers with a SOAP fault, and the query gives null.
        assertNull(DiaoInterface.DiaoGetQurrey(url, "demo", "lisi", "wrong", "select 1"));

        ArrayList<String> fields = new ArrayList<>(Arrays.asList("crm_sign", "crm_zdname"));
        // getDetailList keeps only the listed fields and adds tabname from the last argument.
        ArrayList<Map<String, Object>> detail = DiaoInterface.getDetailList(url, "demo", "lisi", "654321",
                "select crm_sign, crm_zdname from crm_zdyzd where mtype = 'crm_jxcckd' order by id", fields, "crm_jxcckd");
        assertEquals(Map.of("crm_sign", "单号", "crm_zdname", "crm_name", "tabname", "crm_jxcckd"), detail.get(0));
        ArrayList<Map<String, Object>> reports = DiaoInterface.QurreyTable(url, "demo", "lisi", "654321",
                "select * from crm_report_main where isdelete = 0 order by id", new ArrayList<>(Arrays.asList("id", "crm_name")), "crm_bg");
        // QurreyTable keeps id as a number and tags each row with crm_table from the last
        // argument.
        assertEquals(Map.of("id", 1, "crm_name", "本月销售报表", "crm_table", "crm_bg"), reports.get(0));
    }
}
