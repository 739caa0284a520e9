/*
 * Shows the CRM web pages in a WebView that starts at url_App, which LoginActivity sets, and
 * exposes PinUtils to those pages as the JavaScript object android. After each page finishes
 * loading, the app caches data for that page on a new thread when it is online. When it is offline
 * and the page is a Menu.html page, it fills the page from the cached mMSWSetList and mMSetList
 * tables instead. A connectivity receiver lives from onCreate to onDestroy, and Back walks the
 * WebView history before leaving.
 */
package com.evmerel.bbk_appbrower;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmerel.bbk_appbrower.db.TotalDao;
import com.evmerel.bbk_appbrower.utils.ConnectionChangeReceiver;
import com.evmerel.bbk_appbrower.utils.DealUtils;
import com.evmerel.bbk_appbrower.utils.PinUtils;
import com.evmerel.bbk_appbrower.utils.Tools;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends Activity {
    public static String url_App;
    /**
     * mContext holds the most recently created MainActivity and listb the user rows read in
     * onCreate; both outlive the activity.
     */
    public static Context mContext;
    public static ArrayList<Map<String, Object>> listb;

    private WebView webview;
    private final ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // Final so that the WebViewClient below can read the cached tables again on every offline
        // page load.
        final TotalDao totalDao = new TotalDao(this);
        listb = totalDao.find("mUserInfo");
        this.webview = findViewById(R.id.webview);
        // Without JavaScript the pages could not call the android bridge registered on the next
        // line.
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.webview.addJavascriptInterface(new PinUtils(), "android");
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView and true is returned, so navigation stays
                // inside the app and each load ends in onPageFinished below.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Connectivity is checked again for each finished page, so the same page is cached
                // while online and rebuilt from the cache while offline.
                if (Tools.isConnected(MainActivity.this)) {
                    // 有网络：在子线程中缓存CRM数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network and database work runs on its own thread, and nothing
                            // waits for it to end.
                            DealUtils.cacheProties(url, MainActivity.this, null, null, null, null);
                        }
                    }).start();
                } else if (url.contains("Menu.html")) {
                    // Only Menu.html pages are rebuilt offline; other offline pages get no extra
                    // step.
                    DealUtils.dealNoNet(webview, url, totalDao.find("mMSWSetList"), totalDao.find("mMSetList"));
                }
            }
        });
        findViewById(R.id.line_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url_App is read at click time, so a start page changed since onCreate, such as
                // the offline menu, is the one loaded.
                webview.loadUrl(url_App);
            }
        });
        // Registered here and unregistered in onDestroy, so the receiver reacts only while this
        // activity exists; OfflineTest checks that url_App stops changing after destroy.
        registerReceiver(this.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.webview.loadUrl(url_App);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise Activity's default Back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webview.canGoBack()) {
            this.webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }
}
