/*
 * Collects organisation, user name and password, looks up the service address for the organisation
 * and checks the login on a background thread. The result then goes back to the UI thread, which
 * either stores the first returned user row under mUserInfo, gives mUrl to MainActivity as its
 * start page and closes, or shows a hint. Results pass through the public static fields, and the
 * UI step reads them only after the worker's calls have returned. The second button opens
 * ZhuCeActivity on a fixed page.
 */
package com.evmerel.bbk_appbrower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerel.bbk_appbrower.db.TotalDao;
import com.evmerel.bbk_appbrower.utils.DiaoInterface;

import java.util.ArrayList;
import java.util.Map;

public class LoginActivity extends Activity {
    /**
     * These statics outlive the activity and are read from other classes and threads; each login
     * attempt overwrites mTotalUrl.
     */
    public static String mTotalUrl;
    public static String mid = "";
    public static String mOrg;
    public static String mUser;
    public static String mPass;
    public static String mSuccess;
    public static String mUrl;
    public static String mTableName;
    public static boolean loginflag;

    private EditText edtOrg;
    private EditText edtCust;
    private EditText edtPwd;
    private TextView txt_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.edtOrg = findViewById(R.id.edtOrg);
        this.edtCust = findViewById(R.id.edtCust);
        this.edtPwd = findViewById(R.id.edtPwd);
        this.txt_hint = findViewById(R.id.txt_hint);
        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(edtOrg.getText().toString(), edtCust.getText().toString(), edtPwd.getText().toString());
            }
        });
        findViewById(R.id.zhuce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ZhuCeActivity.class);
                // ZhuCeActivity gets the page to show as the mUrl extra; LoginTest checks that it
                // is the first page that activity loads.
                intent.putExtra("mUrl", "http://login.crmhost.example/crm_server/register.html");
                startActivity(intent);
            }
        });
    }

    // 在子线程中登录，完成后回到主线程
    private void login(final String org, final String user, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset first so that a flag left true by an earlier attempt cannot make a failed
                // contact look like a reply; the UI step treats false as no network.
                loginflag = false;
                String ip = DiaoInterface.DiaoGetIP(org, "login");
                // The organisation's address is looked up first and getTotalUrl turns it into the
                // service URL that the login call uses.
                mTotalUrl = DiaoInterface.getTotalUrl(ip);
                final ArrayList<Map<String, Object>> list = DiaoInterface.DiaoGetLogin(mTotalUrl, org, user, password);
                // Views may only be touched on the UI thread, so the outcome is handed back with
                // runOnUiThread; list is final so the inner Runnable can read it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked before mSuccess, so a false flag shows the network hint whatever
                        // mSuccess holds.
                        if (!loginflag) {
                            txt_hint.setText(R.string.check_network);
                        } else if ("true".equals(mSuccess) && list != null && !list.isEmpty()) {
                            TotalDao totalDao = new TotalDao(LoginActivity.this);
                            // Old mUserInfo rows are cleared before the new one is inserted; the
                            // login test expects one row afterwards.
                            totalDao.deleteData("mUserInfo");
                            totalDao.insertData(list.get(0), "mUserInfo");
                            MainActivity.url_App = mUrl;
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // finish() takes the login screen off the back stack, so Back from
                            // MainActivity does not return to it.
                            finish();
                        } else {
                            txt_hint.setText("组织名、用户名或密码错误");
                        }
                    }
                });
            }
        }).start();
    }
}
