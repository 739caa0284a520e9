/*
 * Shows a web page whose address arrives in the launching Intent's "mUrl" extra, with a back
 * button that closes this screen and opens LoginActivity. onCreate calls initView first because
 * initView fills webview and urlString, which the WebView setup and loadUrl then use, and
 * JavaScript alerts from the page are shown as native dialogs.
 */
package com.evmerel.bbk_appbrower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

public class ZhuCeActivity extends Activity {
    private Button fanhui;
    private String urlString;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_ce);
        initView();
        // JavaScript is enabled so the page's scripts can run, including the alert calls handled
        // below.
        this.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webview.getSettings().setJavaScriptEnabled(true);
        this.webview.setFocusable(true);
        this.webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webview.loadUrl(this.urlString);
        this.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
                ZhuCeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(ZhuCeActivity.this).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing the positive button reloads the current page, while the
                                // negative button only dismisses the dialog.
                                ZhuCeActivity.this.webview.reload();
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                });
                // The alert is confirmed at once, so page script carries on without waiting for
                // the user; returning true tells the WebView the alert was handled, so it shows no
                // dialog of its own.
                result.confirm();
                return true;
            }
        });
    }

    private void initView() {
        this.fanhui = findViewById(R.id.fanhui);
        this.webview = findViewById(R.id.webview);
        this.urlString = getIntent().getStringExtra("mUrl");
        this.fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuCeActivity.this.finish();
                ZhuCeActivity.this.startActivity(new Intent(ZhuCeActivity.this.getApplicationContext(), LoginActivity.class));
            }
        });
    }
}
