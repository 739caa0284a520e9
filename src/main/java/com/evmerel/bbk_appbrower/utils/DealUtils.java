/*
 * Refreshes the local TotalDao cache from the server through DiaoInterface, and replays cached
 * values into a WebView when offline. cacheProties replaces the entity settings, the permission
 * menu and the pending approvals on every call. Depending on substrings of the URL, it also
 * replaces one entity's list rows, view definition and speed-output fields. Each replacement
 * happens only when the fetch returned a list and DiaoInterface.flagNet is true; otherwise the old
 * cached rows stay for offline use. CunData uploads offline-created rows before wiping a table.
 * The code relies on the static credentials in LoginActivity and on DiaoInterface.mOrgid and
 * mCustId being set beforehand.
 */
package com.evmerel.bbk_appbrower.utils;

import android.content.Context;
import android.webkit.WebView;

import com.evmerel.bbk_appbrower.LoginActivity;
import com.evmerel.bbk_appbrower.db.TotalDao;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DealUtils {
    /**
     * Holds the view definition from the last crm_lxr or crm_jxcckd branch that ran; it keeps its
     * old value when neither branch runs.
     */
    public static ArrayList<Map<String,Object>> listlxr;
    public static void cacheProties(final String url, Context mContext, ArrayList<Map<String,Object>> lists, ArrayList<Map<String,Object>> lista, ArrayList<Map<String,Object>> listc, ArrayList<Map<String,Object>> listd) {
        // Column names requested by diaoGetView for an entity's view definition.
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("id");
        list1.add("cust_id");
        list1.add("crm_mobiledataid");
        list1.add("crm_name");
        list1.add("crm_showfield1");
        list1.add("crm_showfield2");
        list1.add("crm_showfield3");
        list1.add("crm_showfield4");
        list1.add("crm_showfieldname1");
        list1.add("crm_showfieldname2");
        list1.add("crm_showfieldname3");
        list1.add("crm_showfieldname4");
        list1.add("crm_sortfieldname1");
        list1.add("crm_sortfieldname2");
        list1.add("crm_tablename");
        // Columns requested for the entity settings that are stored in mMSWSetList.
        ArrayList<String> listSZ = new ArrayList<>();
        listSZ.add("id");
        listSZ.add("crm_ishist");//是否保存日志
        listSZ.add("crm_isyqy");//是否启用企业云
        listSZ.add("crm_maxhist");//系统最大保留日志数量
        listSZ.add("crm_maxmemory");//实体最大保留日志数量
        listSZ.add("crm_name");
        listSZ.add("crm_isapproval");//是否启用实体审批流
        listSZ.add("crm_isevent");//是否启用实体事件
        listSZ.add("crm_isrw");//是否启用实体任务
        listSZ.add("crm_iswork");//是否启用实体工作报告
        listSZ.add("crm_isybb");//是否启用实体余额保
        listSZ.add("crm_iscard");//是否启用实体名片

        ArrayList<Map<String,Object>> list=DiaoInterface.DiaoGetSz(LoginActivity.mTotalUrl, DiaoInterface.mOrgid,DiaoInterface.mCustId,listSZ);//实体设置
        // Delete-then-insert makes this a full replacement rather than a merge, and it happens
        // only when the fetch succeeded.
        if (list != null && DiaoInterface.flagNet) {
            TotalDao totalDao = new TotalDao(mContext);
            totalDao.deleteData("mMSWSetList");
            for (int j = 0; j < list.size(); j++) {
                totalDao.insertData(list.get(j), "mMSWSetList");
            }
        }
        final ArrayList<Map<String,Object>> list2=DiaoInterface.DiaoGetData(LoginActivity.mTotalUrl,DiaoInterface.mOrgid, LoginActivity.mid, LoginActivity.mOrg, LoginActivity.mUser, LoginActivity.mPass);
        if (list2 != null && DiaoInterface.flagNet) {
            TotalDao totalDao = new TotalDao(mContext);
            totalDao.deleteData("mMSetList");
            for (int j = 0; j < list2.size(); j++) {
                totalDao.insertData(list2.get(j), "mMSetList");//存入实体权限菜单id
                //按表名建表
                totalDao.creatTab(list2.get(j).get("crm_table").toString());
                }
        }

        // URLs containing crm_sj skip entity caching. Otherwise the first match in the order
        // crm_bg, crm_lxr, crm_jxcckd wins: a URL containing both crm_bg and crm_lxr caches only
        // reports.
        if (!url.contains("crm_sj")){
            if (url.contains("crm_bg")){//缓存报告列表数据
                ArrayList<String> field_list = new ArrayList<>();
                field_list.add("id");
                field_list.add("crm_type");
                field_list.add("crm_name");
                field_list.add("crm_bgwjj");
                field_list.add("crm_bgwjj_id");
                // The org id is concatenated into the SQL, and only rows with isdelete=0 are
                // fetched.
                ArrayList<Map<String,Object>> list3=DiaoInterface.QurreyTable(LoginActivity.mTotalUrl,LoginActivity.mOrg,LoginActivity.mUser,LoginActivity.mPass,"select * from crm_report_main where org_id = "+DiaoInterface.mOrgid+" and isdelete=0",field_list,"crm_bg");
                CunData(mContext, list3, "crm_bg");
            }else if (url.contains("crm_lxr")){
                ArrayList<String> field_list = new ArrayList<>();
                field_list.add("id");
                field_list.add("crm_qm");
                field_list.add("crm_tel");
                field_list.add("crm_surname");
                field_list.add("crm_hometel");
                field_list.add("crm_name");
                field_list.add("crm_call");
                field_list.add("crm_email");
                field_list.add("crm_birthday");
                field_list.add("crm_othercountry");
                field_list.add("crm_account");
                field_list.add("crm_duty");
                field_list.add("crm_fax");
                field_list.add("crm_holder");
                field_list.add("crm_mobile");
                field_list.add("crm_othertel");
                ArrayList<Map<String,Object>> list3=DiaoInterface.QurreyTable(LoginActivity.mTotalUrl,LoginActivity.mOrg,LoginActivity.mUser,LoginActivity.mPass,"select * from crm_lxr where org_id = "+DiaoInterface.mOrgid+" and isdelete=0",field_list,"crm_lxr");
                //缓存联系人列表数据
                CunData(mContext, list3, "crm_lxr");
                //缓存联系人视图
                listlxr = DiaoInterface.diaoGetView(LoginActivity.mTotalUrl,DiaoInterface.mOrgid,"crm_lxr",LoginActivity.mOrg,LoginActivity.mUser,LoginActivity.mPass,list1);
                // The view definition goes under the entity name plus _view, kept apart from the
                // list rows.
                CunData(mContext, listlxr, "crm_lxr_view");

                //缓存"速度输出"字段数据
                ArrayList<String> list_field = new ArrayList<>();
                list_field.add("id");
                list_field.add("crm_sign");
                list_field.add("crm_zdname");
                list_field.add("crm_type");
                // Only custom fields of crm_lxr that are both editable and marked as speed output
                // are selected.
                String sql = "select crm_type,crm_sign,crm_zdname from crm_zdyzd where org_id="+DiaoInterface.mOrgid +" and mtype='crm_lxr' and crm_isedit=1 and crm_isspeed=1";
                ArrayList<Map<String,Object>> lxr_dataList = DiaoInterface.getDetailList(LoginActivity.mTotalUrl,LoginActivity.mOrg, LoginActivity.mUser, LoginActivity.mPass,sql,list_field,"crm_lxr");
                // xq_field is shared with crm_jxcckd; CunData clears only the rows whose tabname
                // matches, so both entities' fields can sit in it together.
                CunData(mContext, lxr_dataList, "xq_field");
            }else if (url.contains("crm_jxcckd")){
                ArrayList<String> field_list2 = new ArrayList<>();
                field_list2.add("id");
                field_list2.add("crm_name");
                field_list2.add("crm_status");
                field_list2.add("crm_holder");
                field_list2.add("crm_departname");
                field_list2.add("crm_outstoredate");
                field_list2.add("crm_proplannum");
                field_list2.add("crmzdy_77999630");
                ArrayList<Map<String,Object>> list3 = DiaoInterface.QurreyTable(LoginActivity.mTotalUrl, LoginActivity.mOrg, LoginActivity.mUser, LoginActivity.mPass, "select * from crm_jxcckd where org_id = "+DiaoInterface.mOrgid+" and isdelete=0", field_list2,"crm_jxcckd");
                //缓存出库单列表数据
                CunData(mContext, list3, "crm_jxcckd");
                //缓存出库单视图
                listlxr = DiaoInterface.diaoGetView(LoginActivity.mTotalUrl,DiaoInterface.mOrgid,"crm_jxcckd",LoginActivity.mOrg,LoginActivity.mUser,LoginActivity.mPass,list1);
                CunData(mContext, listlxr, "crm_jxcckd_view");
                //缓存"速度输出"字段数据
                ArrayList<String> list_field = new ArrayList<>();
                list_field.add("id");
                list_field.add("crm_sign");
                list_field.add("crm_zdname");
                list_field.add("crm_type");
                String sql = "select crm_type,crm_sign,crm_zdname from crm_zdyzd where org_id="+DiaoInterface.mOrgid +" and mtype='crm_jxcckd' and crm_isedit=1 and crm_isspeed=1";
                ArrayList<Map<String,Object>> lxr_dataList = DiaoInterface.getDetailList(LoginActivity.mTotalUrl,LoginActivity.mOrg, LoginActivity.mUser, LoginActivity.mPass,sql,list_field,"crm_jxcckd");
                CunData(mContext, lxr_dataList, "xq_field");
            }
        }
        //缓存通知列表数据
        ArrayList<String> field_list = new ArrayList<>();
        field_list.add("id");
        field_list.add("id1");
        field_list.add("crm_approval");
        field_list.add("crm_tjr");
        field_list.add("crm_tableid");
        field_list.add("crm_table");
        field_list.add("create_time");
        // Fetches approvals still marked 待处理 whose crm_useridlist text contains the current
        // mCustId, found with charindex as a substring test.
        ArrayList<Map<String,Object>> list3=DiaoInterface.QurreyTable(LoginActivity.mTotalUrl,LoginActivity.mOrg,LoginActivity.mUser,LoginActivity.mPass,"select id,crm_approval,crm_tjr,crm_tableid,crm_table,create_time from crm_approvalreal_view where org_id="+DiaoInterface.mOrgid+" and isvalidate>0 and crm_status='待处理' and charindex('"+DiaoInterface.mCustId+"',crm_useridlist)>0",field_list,"crm_approveDate");
        // tongzhi is wiped and refilled directly, without the xin upload that CunData performs.
        if (list3 != null && DiaoInterface.flagNet) {
            TotalDao totalDao2 = new TotalDao(mContext);
            totalDao2.deleteData("tongzhi");
            for (int j = 0; j < list3.size(); j++) {
                totalDao2.insertData(list3.get(j), "tongzhi");
            }
        }

    }

    /**
     * 将数据存入表中
     *
     * @param mContext  上下文
     * @param listc     要存的数据
     * @param tableName 表名
     */
    private static void CunData(Context mContext, ArrayList<Map<String,Object>> listc, String tableName) {
        // A null list or a down network leaves the local table untouched.
        if (listc != null && DiaoInterface.flagNet) {
            TotalDao totalDao = new TotalDao(mContext);
            //清空前，先把无网络时新建的记录（xin=1）提交到服务器
            ArrayList<Map<String,Object>> rows = totalDao.find(tableName);
            if (rows != null) {
                for (Map<String,Object> row : rows) {
                    if ("1".equals(row.get("xin"))) {
                        DiaoInterface.DiaoNoNetData(LoginActivity.mTotalUrl, row, LoginActivity.mOrg, LoginActivity.mUser, LoginActivity.mPass);
                    }
                }
            }
            // For xq_field, listc must be non-empty. Only rows whose tabname equals the first
            // row's tabname are removed, and all other tables are emptied completely.
            if (tableName.equals("xq_field")){
                totalDao.deleteData(tableName,"tabname",listc.get(0).get("tabname").toString());//清空记录
            }else {
                totalDao.deleteData(tableName);//清空记录
            }

            // The fresh server rows are inserted one by one into the just-cleared table.
            for (int j = 0; j < listc.size(); j++) {
                totalDao.insertData(listc.get(j), tableName);
            }
        }
    }

    /**
     * Pushes cached rows into the loaded page through its JavaScript functions changeText, add and
     * addb. Everything in lists is sent first, then everything in lista.
     */
    public static void dealNoNet(final  WebView webview, final String fuctionFlag, ArrayList<Map<String, Object>> lists, ArrayList<Map<String, Object>> lista){
        for (int i = 0; i < lists.size(); i++) {
            Map<String, Object> entry = lists.get(i);
            Set<String> set = entry.keySet();
            Iterator<String> it = set.iterator();
            while(it.hasNext()) {
                String key = it.next();
                // Every map value must be non-null, since toString is called before any check.
                String value = entry.get(key).toString();
                // The raw value is converted by PinUtils.getStr using its key; empty or null
                // results are skipped below.
                value = PinUtils.getStr(key, value);

                if (key.equals("crm_name")){
                    // crm_name is always sent, even when empty, and uses the raw value rather than
                    // the PinUtils result.
                    webview.evaluateJavascript("javascript:changeText("+JSONObject.quote(String.valueOf(entry.get(key)))+",'crm_name')" ,null);
                }else{
                    if (!"".equals(value) && value != null) {
                        // The four enable-flags go to add(), and every other key goes to addb().
                        if (key.equals("crm_iswork") || key.equals("crm_isevent") || key.equals("crm_isrw") || key.equals("crm_isybb")) {
                            // JSONObject.quote turns the value into a quoted, escaped JavaScript
                            // string literal, so quotes or backslashes in the data cannot break
                            // the script.
                            webview.evaluateJavascript("javascript:add(" + JSONObject.quote(value) + ")", null);
                        } else {
                            webview.evaluateJavascript("javascript:addb(" + JSONObject.quote(value) + ")", null);
                        }
                    }
                }
            }
        }

        // lista has no crm_name or flag handling: every non-empty converted value goes to addb.
        for (int i = 0; i < lista.size(); i++) {
            Map<String, Object> entry = lista.get(i);
            Set<String> set = entry.keySet();
            Iterator<String> it = set.iterator();
            while(it.hasNext()) {
                String key = it.next();
                String value = entry.get(key).toString();
                value = PinUtils.getStr(key, value);
                if (!"".equals(value) && value != null) {
                    webview.evaluateJavascript("javascript:addb(" + JSONObject.quote(value) + ")", null);
                }
            }
        }
    }
}
