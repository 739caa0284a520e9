/*
 * Checks the login screen end to end against CrmServer. A correct login finishes LoginActivity,
 * starts MainActivity on the jump URL and stores one user row. A wrong password or an unknown
 * organisation shows the credentials hint, and a stopped server shows the network hint. The last
 * test follows ZhuCeActivity: a page alert becomes a dialog whose OK button reloads the WebView,
 * and the fanhui button finishes the activity and starts LoginActivity.
 */
package com.evmerel.bbk_appbrower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends CrmTestBase {

    private static String hint(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.txt_hint)).getText().toString();
    }

    @Test
    public void rightPasswordOpensTheJumpUrlAndKeepsTheUserRow() throws Exception {
        LoginActivity login = submitLogin("demo", "zhangsan", "123456");
        // isFinishing is true because the success branch called finish() right after
        // startActivity.
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(JUMP_URL, MainActivity.url_App);
        // The service URL is built on the address that the organisation lookup returned for the
        // demo organisation.
        assertEquals("http://127.0.0.1/crm_server/crm_mobileservice.asmx", LoginActivity.mTotalUrl);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity's first load is url_App, which the login set before MainActivity started.
        assertEquals(JUMP_URL, shadowOf(webview(main)).getLastLoadedUrl());
        assertEquals(1, cached("mUserInfo").size());
        Map<String, Object> user = cached("mUserInfo").get(0);
        assertEquals("张三", user.get("userFullName"));
        assertEquals("127.0.0.1", user.get("urlIP"));
        assertEquals(JUMP_URL, user.get("jumpURL"));
    }

    @Test
    public void wrongPasswordAndUnknownOrganisationShowTheWrongLoginHint() throws Exception {
        LoginActivity wrongPassword = submitLogin("demo", "zhangsan", "000000");
        assertEquals("组织名、用户名或密码错误", hint(wrongPassword));
        // No Intent was started, so MainActivity was never opened.
        assertNull(shadowOf(wrongPassword).getNextStartedActivity());

        LoginActivity unknownOrg = submitLogin("nobody", "zhangsan", "123456");
        // An unknown organisation still gets a service URL, on the login host, because CrmServer
        // answers a lookup for a name it does not know with LOGIN_HOST; the hint is still the
        // credentials one, not the network one.
        assertEquals("http://login.crmhost.example/crm_server/crm_mobileservice.asmx", LoginActivity.mTotalUrl);
        assertEquals("组织名、用户名或密码错误", hint(unknownOrg));
    }

    @Test
    public void noServiceShowsCheckNetwork() throws Exception {
        // With the server stopped every call fails to connect; clearing the field keeps the @After
        // hook from stopping it a second time.
        server.stop();
        server = null;
        LoginActivity login = submitLogin("demo", "zhangsan", "123456");
        assertEquals(login.getString(R.string.check_network), hint(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationPageAlertsReloadAndGoesBack() throws Exception {
        // Empty fields still run a login attempt; the test only needs the activity, so its hint is
        // not checked.
        LoginActivity login = submitLogin("", "", "");
        login.findViewById(R.id.zhuce).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(ZhuCeActivity.class.getName(), register.getComponent().getClassName());

        ZhuCeActivity zhuCe = Robolectric.buildActivity(ZhuCeActivity.class, register).setup().get();
        WebView webview = zhuCe.findViewById(R.id.webview);
        assertEquals("http://login.crmhost.example/crm_server/register.html", shadowOf(webview).getLastLoadedUrl());

        // The chrome client's onJsAlert is called directly with the success message, as the
        // registration page's script would after a good form post.
        shadowOf(webview).getWebChromeClient().onJsAlert(webview, "", "注册成功", new JsResult(result -> { }));
        // Idling runs any UI work queued by onJsAlert before the latest dialog is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("注册成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pressing OK is expected to reload the WebView exactly once.
        assertEquals(1, shadowOf(webview).getReloadInvocations());

        zhuCe.findViewById(R.id.fanhui).performClick();
        assertTrue(zhuCe.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(zhuCe).getNextStartedActivity().getComponent().getClassName());
    }
}
