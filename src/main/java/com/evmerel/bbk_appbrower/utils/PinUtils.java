/*
 * Serves a WebView page with HTML fragments built from local database tables, and takes saves and
 * deletes back from it. Methods marked @JavascriptInterface can be called from page script.
 * getMenuData reads menu configuration rows through dao and turns them into side-menu markup,
 * using getStr for switch keys and getXuanXiang for table links. The detail and edit forms are
 * driven by xq_field rows, which map a table name to field labels (crm_sign) and column names
 * (crm_zdname); baocun writes submitted values back, and an mid of "-1" means a new record
 * throughout. State comes from dao and from the static MainActivity fields mContext and listb.
 */
package com.evmerel.bbk_appbrower.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evmerel.bbk_appbrower.MainActivity;
import com.evmerel.bbk_appbrower.db.TotalDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * JavaScript-Android 画画的,存数据的Dao
 */
public class PinUtils {
	/**
	 * Built when the PinUtils object is constructed, from MainActivity.mContext, so that context
	 * must already be set before this class is instantiated.
	 */
	private TotalDao dao=new TotalDao(MainActivity.mContext);

	/**
	 * 各区域设置的情况，开关
	 */
	@JavascriptInterface
	public static String getStr(String key,String value){
		// Stays empty unless one branch matches, and every switch key except crm_tablename matches
		// only when its value is exactly "1". For example, ("crm_iswork","0") and any unknown key
		// both return "".
		String s="";
		/*
		 * 工作台
		 */
		if (key.equals("crm_iswork")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a " +
					"href=\"Work.html\" onclick=\"mredirect('Menu.html?menu=Work.html&mszid=157&f=1','')\">" +
					"<span class=\"icon_desk\"></span><span " +
					"class=\"side_m_title\">工作台</span></a></li></ul>";
		}
		/*
		 * 今天日程
		 */
		else if (key.equals("crm_isevent")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a " +
					"href=\"Event.html\" onclick=\"mredirect('Menu.html?menu=Event.html&mszid=157&f=1','')\">" +
					"<span class=\"icon_schedule\"></span><span " +
					"class=\"side_m_title\">今天日程</span></a></li></ul>";
		}
		/*
		 * 近期任务
		 */
		else if (key.equals("crm_isrw")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"Task.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_rw\"></span><span class=\"side_m_title\">近期任务</span></a></li></ul>";
		}
		/*
		 * 审批
		 */
		else if (key.equals("crm_isapproval")&&value.equals("1")) {
			// This key matches but deliberately yields no markup, so an enabled approval switch
			// adds nothing to the menu.
			s="";
		}
		/*
		 * 社交网络
		 */
		else if (key.equals("crm_isybb")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"Twitter.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_twitter\"></span><span class=\"side_m_title\">社交网络</span></a></li></ul>";
		}
		/*
		 * 名片识别
		 */
		else if (key.equals("crm_iscard")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"CardScan.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_scan\"></span><span class=\"side_m_title\">名片识别</span></a></li></ul>";
		}
		/*
		 * 最近
		 */
		else if (key.equals("crm_ishist")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"History.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_lately\"></span><span class=\"side_m_title\">最近</span></a></li></ul>";
		}	
		/*
		 * 最近项目的最大数目
		 */
		else if (key.equals("crm_maxhist")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"DataList.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_desk\"></span><span class=\"side_m_title\">最近项目的最大数目</span></a></li></ul>";
		}
		/*
		 * 数据大小极限
		 */
		else if (key.equals("crm_maxmemory")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"Datail.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_desk\"></span><span class=\"side_m_title\">数据大小极限</span></a></li></ul>";
		}
		/*
		 * 显示快捷通道
		 */
		else if (key.equals("crm_approvalresflag")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"History.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_desk\"></span><span class=\"side_m_title\">显示快捷通道</span></a></li></ul>";
		}
		/*
		 * 快捷通道名称
		 */
		else if (key.equals("crm_approvalresid")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"DetailSub.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_desk\"></span><span class=\"side_m_title\">快捷通道名称</span></a></li></ul>";
		}
		/*
		 * 用户id
		 */
		else if (key.equals("crm_useridlist")&&value.equals("1")) {
			s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"DetailEdit.html\" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %><span class=\"icon_desk\"></span><span class=\"side_m_title\">用户id</span></a></li></ul>";
		}
		/*
		 * 通过表名的不同来显示不同的图标
		 */
		else if (key.equals("crm_tablename")) {
			// Encoding happens before the comparisons, but the Chinese table names compared below
			// contain no HTML special characters, so they still match. The encoded value is also
			// what gets inserted into the title span.
			value=TextUtils.htmlEncode(value);
			/*
			 * 报表
			 */
			if (value.equals("报表")) {
				s= "<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"ReportList.html\"" +
						" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %>" +
						"<span class=\"icon_crm_bg\"></span><span class=\"side_m_title\">"+value+"</span></a></li></ul>";
			}
			/**
			 * 出库单
			 */
			else if(value.equals("出库单")){
				s= "<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"Report.html\"" +
						" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %>" +
						"<span class=\"icon_desk\"></span><span class=\"side_m_title\">"+value+"</span></a></li></ul>";
			}
			/*
			 * 联系人
			 */
			else if (value.equals("联系人")) {
				s = "<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"DataList.html\"" +
						" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %>" +
						"<span class=\"icon_crm_lxr\"></span><span class=\"side_m_title\">"+value+"</span></a></li></ul>";
			}
			/*
			 * 潜在客户
			 */
			else if(value.equals("潜在客户")){
				s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"DataEdit.html\"" +
						" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %>" +
						"<span class=\"icon_crm_sj\"></span><span class=\"side_m_title\">"+value+"</span></a></li></ul>";
			}
			/*
			 * 默认图标
			 */
			else {
				// Any other table name falls through to the same markup as 潜在客户: the same link
				// target and the same icon class.
				s="<ul class=\"side_m_menu\"><li class=\"side_m_login\"><a href=\"DataEdit.html\"" +
						" onclick=\"mredirect(\"mindex.jsp?menu=1&mszid=<%=strMobileSzid %>" +
						"<span class=\"icon_crm_sj\"></span><span class=\"side_m_title\">"+value+"</span></a></li></ul>";
			}
		
		}
		return s;
	}
	
	
	
	@JavascriptInterface
	public String sayHello(){
	    // Returns the userFullName value from the last row of MainActivity.listb, or "" when listb
	    // is null or empty.
	    return getTitle("userFullName");
	}
	@JavascriptInterface
	public String sayHaHa(){
		// Works like sayHello, but reads the urlIP field instead.
		return getTitle("urlIP");
	}
	/**
	 * 更改MoListPanel的内容
	 */
	@JavascriptInterface
	public  String changeLoadMore(){
		// Returns a fixed message regardless of which list is being shown.
		return "暂无更多数据";
	}
	/**
	 * MoDetailPanel里面的MoDetailHead
	 */
	@JavascriptInterface
	public String getxqTitle(String mfs){
		// Only the two table names tested below produce a header; any other mfs returns "".
		String string="";
		if (mfs.equals("crm_lxr")) {
           string="<div class=\"detail_hicon_com\" style=\"background: url(\"" +
           		"/mobile/img/crm_lxr.png\") no-repeat 0% 0% / 48px 48px; margin: 0px auto;" +
           		" width: 48px; height: 48px;\"></div><div" +
           		" class=\"detail_head_name\">联系人</div>";
		}else if (mfs.equals("crm_jxcckd")) {
			 string="<div class=\"detail_hicon_com\" style=\"background: url(\"" +
		           		"/mobile/img/crm_jxcckd.png\") no-repeat 0% 0% / 48px 48px; margin: 0px auto;" +
		           		" width: 48px; height: 48px;\"></div><div" +
		           		" class=\"detail_head_name\">出库单</div>";
		}
		return string;
	}
	/**
	 * MoDetailPanel里面的MoDetailContent
	 */
	@JavascriptInterface
	public String getxqData(String mid,String mfs){
		String string="";
		// Loads the single record whose id equals mid. Its first row supplies every value below,
		// so a row with that id must exist.
		ArrayList<Map<String, Object>> list_lxrdata=dao.find(mfs, "id", mid);
		// Each xq_field row for this table contributes one list item, in the order dao returns the
		// rows.
		ArrayList<Map<String, Object>> list=dao.find("xq_field", "tabname", mfs);
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> xqfield_map=list.get(i);
			String crm_zdname=xqfield_map.get("crm_zdname").toString();
			// The label comes from crm_sign, and the value is looked up in the record under the
			// column named by crm_zdname. Both are HTML-encoded before insertion.
			String s="<li class=\"noBorderT\"><div class=\"detail_tabDBox\"><h2>"+TextUtils.htmlEncode(xqfield_map.get("crm_sign").toString())+"</h2><p>"+TextUtils.htmlEncode(list_lxrdata.get(0).get(crm_zdname).toString())+
					"</p></div><div class=\"cCl_one_btn\" style=\"display:none;\"></div></li>";
			string+=s;
		}
		return string;
	}
	/**
	 * 新建并编辑的界面
	 */
	@JavascriptInterface
	public String getxinjianData(String mfs,String mid){
		// Builds one input row per field of table mfs. Inputs are empty for a new record (mid
		// "-1") and prefilled from the stored row otherwise.
		String allstr = "";
		String s2;
		ArrayList<Map<String, Object>>bianJi=null ;
		ArrayList<Map<String, Object>> list_lxrdata=dao.find("xq_field", "tabname", mfs);
		// The record is only loaded when editing, so bianJi stays null for a new record. The
		// matching check inside the loop keeps it from being read in that case.
		if(!"-1".equals(mid)){
			bianJi=dao.find(mfs, "id", mid);
		}
		
		for (int i = 0; i <list_lxrdata.size(); i++) {
			String crm_sign=list_lxrdata.get(i).get("crm_sign").toString();
			String crm_zdname=list_lxrdata.get(i).get("crm_zdname").toString();
			String crmValue="";
			if(!"-1".equals(mid)){
				crmValue=bianJi.get(0).get(crm_zdname).toString();
			}
			// This field is always rendered read-only, with fixed hidden and visible values rather
			// than crmValue.
			if("联系人所有人".equals(crm_sign)){
				s2="<li class=\"content_NB_CListOne notEdit\"><div class=\"content_NB_CLOName\"><span>"+TextUtils.htmlEncode(crm_sign)+"</span></div><div class=\"content_NB_CLOBox\"><input name=\"Crm_Control_main$crm_syrid$crm_syrid\" type=\"hidden\" value=\"57561\"><div class=\"content_NB_CLO_SearchBox1\"><input name=\""+TextUtils.htmlEncode(crm_zdname)+"\" id=\"Crm_Control_main_crm_holder_crm_holder\" style=\"background-color: lightgrey;\" type=\"text\" readonly=\"true\" value=\"2121\"></div></div></li>";
			}else{
				// Each input's name attribute is the column name, and its value is the current
				// stored value, or empty for a new record.
				s2="<li class=\"content_NB_CListOne\"><div class=\"content_NB_CLOName\"><span>"+TextUtils.htmlEncode(crm_sign)+"</span></div><div class=\"content_NB_CLOBox\"><input name=\""+TextUtils.htmlEncode(crm_zdname)+"\" id=\"Crm_Control_main_crm_tel_crm_tel\" type=\"text\" autocomplete=\"on\" value=\""+TextUtils.htmlEncode(crmValue)+"\"></div></li>";
			}
			allstr+=s2;
			}
		return allstr;
	}
	/**
	 * 从MainActivity.listb中取指定字段的值（取最后一条）
	 */
	public  String getTitle(String filename){
		String	name="";
		ArrayList<Map<String, Object>> AllTab=MainActivity.listb;
		if (AllTab!=null) {
			// Each iteration overwrites name, so only the last row's value is returned. For rows
			// A, B, C, the result is C's field.
			for (int i = 0; i < AllTab.size(); i++) {
			 name=AllTab.get(i).get(filename).toString();
			}
			return name;
		}else{
			return name;
		}
	}
	
	/**MoDetailPanel中保存和删除数据
	 * 保存数据
	 */
	@JavascriptInterface
	public int baocun(String bconbox,String mfs,String mid){
		// bconbox is read as alternating key,value items separated by commas. An odd count leaves
		// the final key with an empty value, so "a,1,b" stores a=1 and b="".
		String[] strs=bconbox.split(",");
		ArrayList<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		Map<String,Object> map=new HashMap<String,Object>();
		for (int i = 0; i < strs.length; i+=2) {
			if (i==strs.length-1) {
				if(strs[i].contains("name=")){
					// Strips the first five characters and the last one, so the item
					// name="crm_tel" becomes crm_tel.
					strs[i]=(String)strs[i].subSequence(5, strs[i].length()-1);
				}
				map.put(strs[i],"");
			}else{
				if(strs[i].contains("name=")){
					strs[i]=(String)strs[i].subSequence(5, strs[i].length()-1);
				}
				map.put(strs[i],strs[i+1]);
			}
		}
		// Every saved map gets the extra entry xin=1, whether it is an insert or an update.
		map.put("xin", "1");
		int newId=-1;
		// A new record's id is one more than the largest existing id in the table. For existing
		// ids 3, 7 and 5 the new id is 8; for an empty table it is 1.
		if("-1".equals(mid)){
			ArrayList<Map<String, Object>> AllTab=dao.find(mfs);
			ArrayList<Integer> idList=new ArrayList<Integer>();
			for (int i = 0; i <AllTab.size(); i++) {
			int idss=Integer.parseInt(AllTab.get(i).get("id").toString());
			idList.add(idss);
			}
			int ids=idList.isEmpty()?0:Collections.max(idList);
			newId=ids+1;
			map.put("id", ids+1);
			// Inserts also record which table the row belongs to.
			map.put("crm_table", mfs);
			list.add(map);
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					dao.insertData(list.get(i),mfs);
				}
			}
		}else{
			// For an update, the id comes from mid and the row is written through dao.Updata. The
			// returned count is only printed.
			newId=Integer.parseInt(mid);
			map.put("id", mid);
			list.add(map);
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					int k=dao.Updata(list.get(i),mfs,mid);
					System.out.println("这里打印一下k："+k);
				}
			}
		}
		// Returns the inserted or updated record's id, so the page can navigate to it.
		return newId;
		
	}
	/**
	 * MoDetailPanel中保存和删除数据
	 * 删除
	 */
	@JavascriptInterface
	public void delete(final String mfs,final String mid){
		// Opens a confirmation dialog and returns at once, so the caller gets no result and cannot
		// know whether anything was deleted.
		AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.mContext);
		builder.setTitle("确认").setMessage("是否删除此条数据？").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only if the user taps the positive button, and then removes the row of mfs
				// whose id equals mid.
				dao.deleteData(mfs,"id",mid);
			}
		}).setNegativeButton("否", null).show();
	}
	
	/**
	 * 拼接侧边菜单
	 */
	@JavascriptInterface
	public String getMenuData(){
		String allStr="";
		// topMenu gathers the four top-level switches, otherMenu gathers the remaining switch keys
		// until the next group is closed, and the group fields are cleared after each group.
		String topMenu="",groupTitle="",item="",items="",otherMenu="";
		ArrayList<Map<String, Object>>lists=dao.find("mMSWSetList");
		for(int i=0;i<lists.size();i++){
			Map<String,Object>map=lists.get(i);
			int id=Integer.parseInt(map.get("id").toString());
			// The order of the keys depends on how dao's maps iterate. That order decides which
			// group the otherMenu entries are attached to.
			Set<String>keys= map.keySet();
			Iterator<String>iterator=keys.iterator();
			while (iterator.hasNext()) {
				String key=iterator.next();
				if (key.equals("crm_iswork")||key.equals("crm_isevent")||key.equals("crm_isrw")||key.equals("crm_isybb")) {
					topMenu+=getStr(key, map.get(key).toString());
				}else if(key.equals("crm_name")){
					groupTitle+="<div class=\"side_APP\"><span>"+TextUtils.htmlEncode(map.get(key).toString())+"</span></div>";
					// A group's tables are the mMSetList rows whose crm_mobileid equals the
					// configuration row's id.
					ArrayList<Map<String,Object>> lista=dao.find("mMSetList","crm_mobileid",id+"");
					for(int j=0;j<lista.size();j++){
						Random random=new Random();
						// nextInt(10) gives 0 to 9, so the icon class is a random name from
						// icon_101 to icon_110, chosen again for every item.
						int icon=random.nextInt(10)+101;
						Map<String,Object>maps=lista.get(j);
						// Report tables (crm_bg) link to ReportList.html, and every other table
						// links to DataList.html.
						if("crm_bg".equals(maps.get("crm_table").toString())){
							item=getXuanXiang("ReportList.html",maps.get("crm_table").toString(),
									maps.get("id").toString(),"icon_"+icon,maps.get("crm_tablename").toString());
						}else{
							item=getXuanXiang("DataList.html",maps.get("crm_table").toString(),
									maps.get("id").toString(),"icon_"+icon,maps.get("crm_tablename").toString());
						}
						items+=item;
					}
					allStr+=groupTitle+otherMenu+"<ul class=\"side_m_menu\">"+items+"</ul>";
					groupTitle=item=items=otherMenu="";
				}else{
					otherMenu+=getStr(key, map.get(key).toString());
				}
			}
		}
		// The top-level switches sit outside the grouped box, ahead of every group.
		allStr=topMenu+"<div class=\"side_APP_box\">"+allStr+"</div>";
		return allStr;
		
	}
	public String getXuanXiang(String clickHtml,String crm_table,String mszid,String icon,String crm_tablename){
		// Every argument except clickHtml is HTML-encoded before it goes into the markup.
		crm_table=TextUtils.htmlEncode(crm_table);
		mszid=TextUtils.htmlEncode(mszid);
		icon=TextUtils.htmlEncode(icon);
		crm_tablename=TextUtils.htmlEncode(crm_tablename);
		// href uses clickHtml, but onclick always goes through Menu.html to DataList.html with the
		// same mtab and mszid.
		String xuanXiang="<li class=\"side_m_login\"><a " +
				"href=\""+clickHtml+"?mtab="+crm_table+"&mszid="+mszid+"&f=1\" onclick=\"mredirect('Menu.html?menu=DataList.html" +
				"?mtab="+crm_table+"&mszid="+mszid+"&f=1','')\">" +
				"<span style=\"background: url('/mobile/img/111.png') no-repeat left / 30px 30px; width: 30px; height: 30px; vertical-align: middle; display: table-cell;\" class=\""+icon+"\"></span><span " +
				"class=\"side_m_title\">"+crm_tablename+"</span></a></li>";
		return xuanXiang;
	}
	/**
	 * 显示筛选字段
	 */
	public String showSelect(String mfs){
		String allStr="";
		ArrayList<Map<String, Object>> list1=dao.find(mfs+"_view");
		// Reads the first row of the table named mfs plus "_view"; that row must exist.
		Map<String,Object> map=list1.get(0);
		if (!map.isEmpty()) {
			String name1=TextUtils.htmlEncode(map.get("crm_showfield1").toString());
			String name2=TextUtils.htmlEncode(map.get("crm_showfield2").toString());
			String name3=TextUtils.htmlEncode(map.get("crm_showfield3").toString());
			String name4=TextUtils.htmlEncode(map.get("crm_showfield4").toString());
			// A placeholder option comes first, then four options whose values are the
			// crm_showfieldN column names and whose labels are the crm_showfieldnameN texts.
			allStr="<option value =\"--请选择 筛选字段--\">--请选择 筛选字段--</option><option value =\""+name1+"\">"+TextUtils.htmlEncode(map.get("crm_showfieldname1").toString())+"</option><option value =\""+name2+"\">"+TextUtils.htmlEncode(map.get("crm_showfieldname2").toString())+"</option>  <option value=\""+name3+"\">"+TextUtils.htmlEncode(map.get("crm_showfieldname3").toString())+"</option><option value=\""+name4+"\">"+TextUtils.htmlEncode(map.get("crm_showfieldname4").toString())+"</option>";
		}
		return allStr;
	}
	/**
	 * 返回工作台（最近）的内容
	 */
	@JavascriptInterface
	public String getWorkData(){
		// Returns fixed markup; nothing is read from dao.
		String wokstr="<div class=\"content\"><div class=\"cCenter_titleBox\"><div class=\"cCenter_title\"><span" +
				" class=\"cCT_icon_desk marginR15 marginT13\"></span><div class=\"cCT_title marginT10\"><span>最近</span>" +
				"<h2>工作台</h2></div></div></div><div class=\"cCenter_list\"><ul><li class=\"cCL_one\" onclick=\"MoHref('DataList.html" +
				"?mtab=crm_zdytable_45179_17957&amp;mszid=1030&amp;vid=2054&amp;view=" +
				"browser')\"><div class=\"marginL13\"><h2>测试</h2>" +
				"<p>共<font>0</font>条数据</p></div></li><li class=\"cCL_one\" " +
				"onclick=\"MoHref('DataList.html?mtab=crm_zdytable_45179_17900&amp;" +
				"mszid=1030&amp;vid=1047&amp;view=browser')\"><div class=\"marginL13" +
				"\"><h2>test</h2><p>共<font color=\"#0000aa\"><font color=\"" +
				"#0000aa\">1180</font></font>条数据</p></div></li></ul></div></div>";
		return wokstr;
	}
	/**
	 * 今天日程
	 */
	@JavascriptInterface
	public String getEventData(){
		// Also fixed markup. The 新建 button opens DataEdit.html with mid=-1, which is the
		// new-record convention that getxinjianData and baocun use.
		String eventstr="<div class=\"content\"><div class=\"cCenter_titleBox\"><div class=\"cCenter_title\"><span class=\"cCT_icon_schedule" +
				" marginR15 marginT13\"></span><div class=\"cCT_title marginT10\"><span>今日</span><h2>日程</h2></div></div>" +
				"<div class=\"cCT_newBtn marginT13 marginR15\"><input onclick=\"MoHref('DataEdit.html?mfs=crm_event&amp;mid=-1&amp;reurl=" +
				"%2fmindex.jsp%3fmenu%3d1%26mszid%3d1030%26f%3d2')\" type=\"" +
				"button\" value=\"新建\"></div></div><div class=\"cCenter_list\"><ul><li class=\"cCL_one\"" +
						" onclick=\"MoHref('DataList.html?mfs1=crm_event&amp;mid=189&amp;reurl=%2fmindex.jsp%3fmenu%3d1%26mszid%3d1030%26f%3d2')\">" +
						"<div class=\"marginL13\"><h2>恩</h2><p>2016年11月1日星期二&nbsp;17:38-18:38</p>" +
						"</div></li></ul></div></div>";
		return eventstr;
	}
	/**
	 * 通过表名获取中文的名字
	 */
	public String getTabName(String mfs){
		String tabName="";
		// Returns the display name from the first mMSetList row whose crm_table equals mfs.
		ArrayList<Map<String,Object>> tabNames1=dao.find("mMSetList", "crm_table", mfs);
		if (tabNames1!=null) {
			tabName=tabNames1.get(0).get("crm_tablename").toString();	
		}
		return tabName;
	}
	@JavascriptInterface
	public String getReportListData(){
		String newString="";
		ArrayList<Map<String, Object>> array=dao.find("crm_bg");
		// Makes one list item per crm_bg row, and every item opens the same report link.
		for (int i = 0; i < array.size(); i++) {
			Map<String, Object> mmap=array.get(i);
          // String.valueOf turns a missing crm_name into the text "null" rather than throwing.
          String string="<li class=\"noBorderT\" onclick=\"MoListHref(" +
          		"\"Report.html?mfs=crm_report8&amp;mid=270713\")\"><div class=\"detail_tabDBox\"><h2>"
		          	+TextUtils.htmlEncode(String.valueOf(mmap.get("crm_name")))+"</h2><p>创建人:张三</p></div></li>";
		          newString+=string;
		}
		return  newString;
	}
	}
