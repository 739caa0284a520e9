/*
 * Picks which address the main page loads whenever a broadcast reaches this receiver. It uses
 * Tools.isConnected to choose between the saved jumpURL (when online) and the bundled Menu.html
 * asset (when offline), and shows a toast for either case.
 */
package com.evmerel.bbk_appbrower.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evmerel.bbk_appbrower.MainActivity;
import com.evmerel.bbk_appbrower.db.TotalDao;

/**
 * ClassName ConnectionChangeReceiver
 * 当网络连接发生变化时,改变主活动activity的URL
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Tools.isConnected(context)){ //有网络连入
            Toast.makeText(context, "成功连接网络~", Toast.LENGTH_SHORT).show();
            //取用户信息中的jumpURL
            TotalDao totalDao=new TotalDao(context);
            // The jumpURL comes from the first mUserInfo row only, so that table needs at least
            // one row with a non-null jumpURL.
            MainActivity.url_App = totalDao.find("mUserInfo").get(0).get("jumpURL").toString();
        }else {
            Toast.makeText(context, "网络连接错误~", Toast.LENGTH_SHORT).show();
            MainActivity.url_App = "file:///android_asset/Menu.html";
        }
    }
}
