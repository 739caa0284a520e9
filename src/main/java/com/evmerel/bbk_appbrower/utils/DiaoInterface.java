/*
 * Calls the operations of a SOAP 1.1 web service through ksoap2 and turns the replies into strings
 * or lists of maps for the rest of the app. Every networked method follows one path: build a
 * SoapObject named after an operation under NAMESPACE, add the request fields, wrap it in a dotNet
 * envelope, and call it over a fresh AndroidHttpTransport. It then walks the reply from the
 * "<operation>Result" property through "diffgram" down to a NewDataSet or DocumentElement whose
 * children are rows. Shared state is the static flagNet, mCustId and mOrgid here plus several
 * static fields of LoginActivity, written as side effects by DiaoGetLogin and DiaoGetMibile, so
 * mCustId and mOrgid stay null until a login reply has been parsed. Exceptions are caught inside
 * the methods and show up as a null result instead of being thrown.
 */
package com.evmerel.bbk_appbrower.utils;

import com.evmerel.bbk_appbrower.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * Has no instance state. Each call builds its own request, envelope and transport, so nothing but
 * the static fields carries over between calls.
 */
public class DiaoInterface {

	/**
	 * The same string names the request element's namespace and prefixes every SOAPAction value as
	 * NAMESPACE + "/" + operation, so both depend on it.
	 */
	private static String NAMESPACE = "http://tempuri.org/crm_server/Crm_MobileService";
	/**
	 * Operation names. Each reply is read from a property named after the operation plus "Result",
	 * and those property names are separate literals, so renaming an operation here also needs the
	 * matching literal changed.
	 */
	private static String mMethodName0 = "login";
	private static String mMethodName1 = "mGetiperver";

	private static String mMethodName2 = "mGetMobileRecord";
	private static String mMethodName3 = "mCreateOrUpdateAndroidNoSession";

	private static String mMethodName4 = "queryNoSession";
	private static String mMethodName5 = "mGetMobileSz";
	private static String mMethodName6 = "mGetMobiledataNoSession";

	private static String mMethodName7 = "mGetMobileViewNoSession";
	/**
	 * Set to true only after a login or IP lookup call returns without throwing. Nothing in this
	 * class sets it back to false.
	 */
	public static boolean flagNet = false;
	/**
	 * Holds userID from the last parsed login reply and stays null until DiaoGetLogin gets that
	 * far.
	 */
	public static String mCustId;
	/**
	 * Holds organizationId from the last parsed login reply and stays null until then.
	 */
	public static String mOrgid;

	// 拼接服务地址
	public static String getTotalUrl(String url) {
		String mUrl = "http://" + url + "/crm_server/crm_mobileservice.asmx";
		return mUrl;
	}

	// 得到要查询列表
	public static SoapObject DiaoGetQurrey(String url, String orgname,
			String username, String password, String queryString) {
		SoapObject detail = null;
		try {
			// Sends queryString unchanged, together with the credentials, and returns the whole
			// reply body for QurreyTable, getDetailList or the Qurrey* parsers to walk.
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName4);

			rpc2.addProperty("queryString", queryString);
			rpc2.addProperty("orgname", orgname);
			rpc2.addProperty("username", username);
			rpc2.addProperty("password", password);
			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName4, envelope);

			// bodyIn holds the parsed reply. If it is not a SoapObject the cast throws, and the
			// catch turns that into a null return.
			detail = (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
			detail = null;
		}
		return detail;
	}

	// 联系人查询
	public static List<HashMap<String, String>> QurreyContact(
			SoapObject queryNoSession) {
		// Returns null for a null reply or for any failure while walking it, and an empty list
		// when the diffgram has no children.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map;
		if (queryNoSession != null) {

			try {
				SoapObject detail = (SoapObject) queryNoSession
						.getProperty("queryNoSessionResult");
				SoapObject queryResult = (SoapObject) detail
						.getProperty("diffgram");
				int count = queryResult.getPropertyCount();
				// A diffgram with no child elements means no rows, so the NewDataSet lookup is
				// skipped and the empty list is returned.
				if (count > 0) {
					SoapObject records = (SoapObject) queryResult
							.getProperty("NewDataSet");
					for (int i = 0; i < records.getPropertyCount(); i++) {
						// The row's text form is searched for both column names, so a row is kept
						// only when both names appear in it. This avoids a failed lookup on rows
						// that lack one of the columns.
						if (records.getProperty(i).toString().contains("crm_surname")
								&&records.getProperty(i).toString().contains("crm_othertel")) {
							String crm_surname = ((SoapObject) records
									.getProperty(i)).getProperty("crm_surname")
									.toString();
							String crm_othertel = ((SoapObject) records
									.getProperty(i)).getProperty("crm_othertel")
									.toString();
							// An element with no content prints as anyType{}, and that text is
							// swapped for an empty string before it reaches the map.
							if (crm_surname.equals("anyType{}")) {
								crm_surname = "";
							}
							if (crm_othertel.equals("anyType{}")) {
								crm_othertel = "";
							}
							map = new HashMap<String, String>();
							map.put("crm_surname", crm_surname);
							map.put("crm_othertel", crm_othertel);
							list.add(map);
						}

					}

				}
				// Reached only when every step of the walk succeeded. Any exception above skips
				// this and falls through to the null return.
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}
	// 日历查询
	public static List<HashMap<String, String>> QurreyEvent(
			SoapObject queryNoSession) {
		
		// Walks the same reply shape as QurreyContact but keeps crm_subject and crm_description,
		// with the same null, empty and filtering rules.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map;
		if (queryNoSession != null) {

			try {
				SoapObject detail = (SoapObject) queryNoSession
						.getProperty("queryNoSessionResult");
				SoapObject queryResult = (SoapObject) detail
						.getProperty("diffgram");
				int count = queryResult.getPropertyCount();
				if (count > 0) {
					SoapObject records = (SoapObject) queryResult
							.getProperty("NewDataSet");
					for (int i = 0; i < records.getPropertyCount(); i++) {
						// As with contacts, only rows whose text form mentions both columns are
						// read.
						if (records.getProperty(i).toString().contains("crm_subject")
								&&records.getProperty(i).toString().contains("crm_description")) {
							String crm_subject = ((SoapObject) records
									.getProperty(i)).getProperty("crm_subject")
									.toString();
							String crm_description = ((SoapObject) records
									.getProperty(i)).getProperty("crm_description")
									.toString();
							if (crm_subject.equals("anyType{}")) {
								crm_subject = "";
							}
							if (crm_description.equals("anyType{}")) {
								crm_description = "";
							}
							map = new HashMap<String, String>();
							map.put("crm_subject", crm_subject);
							map.put("crm_description", crm_description);
							list.add(map);
						}

					}

				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}

	// 查询表数据
	public static ArrayList<Map<String, Object>> QurreyTable(String fulltUrl,
			String orgname, String username, String password,
			String curActivityTableName, ArrayList<String> cs, String tName) {
		System.out.println("这里是QurreyTable中：" + tName);
		// Sends the request and parses the reply in one call. A null reply, meaning any transport
		// or cast failure, leads straight to the null return.
		SoapObject queryNoSession = DiaoGetQurrey(fulltUrl, orgname, username,
				password, curActivityTableName);
		ArrayList<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();

		// 数据绑定
		if (queryNoSession != null) {

			try {
				SoapObject detail = (SoapObject) queryNoSession
						.getProperty("queryNoSessionResult");
				SoapObject queryResult = (SoapObject) detail
						.getProperty("diffgram");
				int count = queryResult.getPropertyCount();

				if (count > 0) {
					SoapObject records = (SoapObject) queryResult
							.getProperty("NewDataSet");
					// Each row becomes one map keyed by the column names in cs, so every map has
					// the same key set whatever the row held.
					for (int i = 0; i < records.getPropertyCount(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						for (int k = 0; k < cs.size(); k++) {
							// The try sits around each column. A missing column or an odd value
							// stores a single space for that key instead of dropping the row or
							// the whole result.
							try {
								String value = ((SoapObject) records
										.getProperty(i)).getProperty(cs.get(k))
										.toString();
								if (value.equals("anyType{}")) {
									value = "";
								}
								// 日期时间格式：去掉T、毫秒和时区
								if (value.matches("\\d{4}-\\d{2}-\\d{2}T.*")) {
									String date = value.split("T")[0];
									String time = value.split("T")[1]
											.split("[.]")[0].split("[+]")[0];
									value = date + " " + time;
								}
								// The id column is stored as an Integer. A non-numeric or empty id
								// throws NumberFormatException, and the catch stores the String "
								// " under "id" instead.
								if ("id".equals(cs.get(k))) {
									map.put(cs.get(k), Integer.parseInt(value));
								} else {
									map.put(cs.get(k), value);
								}
							} catch (Exception e) {
								map.put(cs.get(k), " ");
							}
						}

						// Put after the columns, so the caller's tName overwrites any column that
						// cs also names crm_table.
						map.put("crm_table", tName);
						maps.add(map);
					}

				}
				return maps;
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("soap的方法中出现异常了");

			}
		}
		return null;
	}

	public static ArrayList<Map<String, Object>> DiaoGetLogin(String url,
			String orgname, String username, String password) {

		SoapObject detail = null;
		// The result is an empty list when bodyIn is null, a list holding one map when the reply
		// parses, and null after any exception.
		ArrayList<Map<String, Object>> mMapList = new ArrayList<Map<String,Object>>();
		Map<String, Object> mMap = null;
		try {
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName0);
			rpc2.addProperty("orgname", orgname);
			rpc2.addProperty("username", username);
			rpc2.addProperty("password", password);
			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName0, envelope);
			// Both flags are set as soon as the call returns, before any parsing. They stay true
			// even if parsing below throws and the method returns null.
			flagNet = true;
			LoginActivity.loginflag = true;

			detail = (SoapObject) envelope.bodyIn;
			 if (detail != null) {
				SoapObject result = (SoapObject) detail.getProperty("loginResult");
				// mSuccess is assigned before userInfo is read. A reply without userInfo still
				// updates it even though the method then returns null.
				LoginActivity.mSuccess = result.getProperty("success").toString();
				SoapObject mUserInfo = (SoapObject) result
						.getProperty("userInfo");
				
				String mOrgName = mUserInfo.getProperty("organizationName")
						.toString();
				String mUserName = mUserInfo.getProperty("userLoginName")
						.toString();
				String mUserPass = mUserInfo.getProperty("userPass").toString();
	
				// These LoginActivity fields are overwritten with the values the server returns,
				// not the ones passed in.
				LoginActivity.mOrg = mOrgName;
				LoginActivity.mUser = mUserName;
				LoginActivity.mPass = mUserPass;
				String mOrgId = mUserInfo.getProperty("organizationId").toString();
				String mUserId = mUserInfo.getProperty("userID").toString();
				
				String userFullName = mUserInfo.getProperty("userFullName").toString();
				// These are written only after every earlier getProperty has succeeded, so a
				// partly failed parse leaves their old values in place.
				mCustId = mUserId;
				mOrgid = mOrgId;
	
				String jumpURL = mUserInfo.getProperty("jumpURL").toString();
				LoginActivity.mUrl = jumpURL;
				mMap = new HashMap<String, Object>();
				mMap.put("organizationName", mOrgName);
				mMap.put("userLoginName", mUserName);
				mMap.put("userPass", mUserPass);
				mMap.put("organizationId", mOrgId);
				mMap.put("userID", mUserId);
				mMap.put("userFullName", userFullName);
				String mRrlIp = url.split("http://")[1];
				String IP = mRrlIp.split("/crm_server/crm_mobileservice.asmx")[0];
				mMap.put("urlIP", IP);
				mMap.put("jumpURL", jumpURL);
				mMapList.add(mMap);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
			mMapList = null;

			
		}
		return mMapList;
	}

	// 获取域名外网的ip
	public static String DiaoGetIP2(String orgname, String htString) {

		String detail = null;
		try {
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName1);
			rpc2.addProperty("OrgName", orgname);
			// The service address is built from htString used as the leftmost label of a fixed
			// domain, not from a url argument.
			AndroidHttpTransport ht = new AndroidHttpTransport("http://"+ htString+".crmhost.example/crm_server/crm_mobileservice.asmx");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName1, envelope);
			flagNet = true;
			SoapObject detail2 = (SoapObject) envelope.bodyIn;
			// The reply is a single primitive value, so its text is returned. A reply of another
			// shape fails the cast and yields null.
			SoapPrimitive mGetViewifResult = (SoapPrimitive) detail2 .getProperty("mGetiperverResult");
			detail = mGetViewifResult.toString();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
			detail = null;
		}
		return detail;

	}

	// 获取域名外网的ip
	public static String DiaoGetIP(String orgname, String htString) {

		// Returns the lookup result, or null when the lookup fails.
		String ip = DiaoGetIP2(orgname, htString);
		System.out.println("这里是DiaoGetIP2：" + ip);
		// When the first answer equals the fixed login host name, the lookup is repeated against
		// the "login" label. The print on the next line makes its own request, so this branch
		// contacts the service twice more.
		if ("login.crmhost.example".equals(ip)) {
			System.out.println("这里是DiaoGetIP" + DiaoGetIP2(orgname, "login"));
			ip = DiaoGetIP2(orgname, "login");
		}
		
		return ip;

	}

	// 获取各个姓名电话
	public static List<HashMap<String, String>> DiaoGetMibile(String url,
			String orgname, String username, String password) {

		SoapObject detail = null;
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
 
		HashMap<String, String> map = null;
		try {
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName2);
			rpc2.addProperty("orgname", orgname);
			rpc2.addProperty("username", username);
			rpc2.addProperty("password", password);
			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName2, envelope);
			// Unlike the Qurrey* parsers there is no null or count check. Any missing level throws
			// and the list becomes null.
			detail = (SoapObject) envelope.bodyIn;

			SoapObject result = (SoapObject) detail
					.getProperty("mGetMobileRecordResult");
			SoapObject diffgram = (SoapObject) result.getProperty("diffgram");
			SoapObject newDataSet = (SoapObject) diffgram
					.getProperty("NewDataSet");
			// Only the property named Table is read, so the list holds at most one map.
			SoapObject table = (SoapObject) newDataSet.getProperty("Table");
			map = new HashMap<String, String>();
			String crm_table = table.getProperty("crm_table").toString();
			// Set as a side effect before the other columns are read, so it changes even if a
			// later column is missing. Values here keep any anyType{} text unchanged.
			LoginActivity.mTableName = crm_table;
			String crm_name = table.getProperty("crm_name").toString();
			String crm_phone = table.getProperty("crm_phone").toString();
			String crm_address = table.getProperty("crm_address").toString();
			String crm_email = table.getProperty("crm_email").toString();

			map.put("crm_table", crm_table);
			map.put("crm_name", crm_name);
			map.put("crm_phone", crm_phone);
			map.put("crm_address", crm_address);
			map.put("crm_email", crm_email);
			list.add(map);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
			list = null;
		}
		return list;
	}

	// 新建或更改
	public static String DiaoCreateOrUpdate(String url,
			HashMap<String, String> curMap, String name, String phone, String address,
			String email, String orgname, String username, String password) {

		String id = "";
		try {
			// curMap comes from DiaoGetMibile. Its values are used as field names and the
			// arguments as field values, so crm_name "colA" with name "x" gives "colA|x".
			String crm_name = curMap.get("crm_name") + "|" + name;
			// The phone value goes under the literal field name crm_othertel, not under a name
			// taken from curMap.
			String crm_othertel = "crm_othertel" + "|" + phone;
			String crm_address = curMap.get("crm_address") + "|" + address;
			String crm_email = curMap.get("crm_email") + "|" + email;
			// 字段格式为"字段名|字段值,字段名|字段值"
			String strFieldsA = crm_name + "," + crm_othertel + ","
					+ crm_address + "," + crm_email;
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName3);

			rpc2.addProperty("mID", "-1");
			// The target object name is the crm_table value that DiaoGetMibile stored.
			rpc2.addProperty("mObjectName", curMap.get("crm_table"));
			rpc2.addProperty("strFields", strFieldsA);
			rpc2.addProperty("orgName", orgname);
			rpc2.addProperty("userName", username);
			rpc2.addProperty("passWord", password);
			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName3, envelope);

			SoapObject detail2 = (SoapObject) envelope.bodyIn;
			SoapObject records = (SoapObject) detail2
					.getProperty("mCreateOrUpdateAndroidNoSessionResult");
			// Returns the reply's success text as is, or null if the call or any lookup throws.
			id = records.getProperty("success").toString();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
			id = null;

		}
		return id;

	}

	// 新建事件
	public static String DiaoCreateOrUpdate(String url,
			HashMap<String, String> curMap, String orgname, String username,
			String password) {

		try {
			// Field names are fixed here. A key missing from curMap turns into the text "null" by
			// string concatenation, for example "crm_position|null".
			String crm_name = "crm_subject" + "|" + curMap.get("crm_subject");
			String crm_othertel = "crm_description" + "|"
					+ curMap.get("crm_description");
			String crm_address = "crm_position" + "|"
					+ curMap.get("crm_position");
			String strFieldsA = crm_name + "," + crm_othertel + ","
					+ crm_address;
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName3);

			rpc2.addProperty("mID", "-1");
			// Always targets crm_event, whatever the map holds.
			rpc2.addProperty("mObjectName", "crm_event");
			rpc2.addProperty("strFields", strFieldsA);
			rpc2.addProperty("orgName", orgname);
			rpc2.addProperty("userName", username);
			rpc2.addProperty("passWord", password);

			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName3, envelope);

			SoapObject detail2 = (SoapObject) envelope.bodyIn;
			// Returns the success text. Any failure, including a reply without that property,
			// reaches the null return.
			return ((SoapObject) detail2.getProperty("mCreateOrUpdateAndroidNoSessionResult"))
					.getProperty("success").toString();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");

		}
		return null;
	}

	// 获取设置列表
	public static ArrayList<Map<String, Object>> DiaoGetSz(String url,
			String mOrgId, String mUseriD, ArrayList<String> mQList) {

		SoapObject detail = null;
		try {
			// Sends the org and user ids instead of the name and password used by the other
			// operations.
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName5);
			rpc2.addProperty("morg_id", mOrgId);
			rpc2.addProperty("mUserID", mUseriD);

			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName5, envelope);

			detail = (SoapObject) envelope.bodyIn;
			// When bodyIn is null this list is never returned, and the method returns null, not an
			// empty list.
			ArrayList<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
			// 数据绑定
			if (detail != null) {

				SoapObject queryResult = (SoapObject) detail
						.getProperty("mGetMobileSzResult");
				SoapObject mDiff = (SoapObject) queryResult
						.getProperty("diffgram");
				int count = mDiff.getPropertyCount();
				if (count > 0) {
					// Rows sit under DocumentElement here rather than NewDataSet.
					SoapObject records = (SoapObject) mDiff
							.getProperty("DocumentElement");
					for (int i = 0; i < records.getPropertyCount(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();

						// Uses the same per-column rules as QurreyTable: anyType{} becomes empty,
						// timestamps are trimmed and a failed column becomes " ". But id is not
						// turned into a number and no crm_table tag is added.
						for (int k = 0; k < mQList.size(); k++) {
							try {

								String value = ((SoapObject) records
										.getProperty(i)).getProperty(
										mQList.get(k)).toString();
								if (value.equals("anyType{}")) {
									value = "";
								}
								if (value.matches("\\d{4}-\\d{2}-\\d{2}T.*")) {
									String date = value.split("T")[0];
									String time = value.split("T")[1]
											.split("[.]")[0].split("[+]")[0];
									value = date + " " + time;
								}
								map.put(mQList.get(k), value);
							} catch (Exception e) {
								map.put(mQList.get(k), " ");
							}

						}
						maps.add(map);
					}

				}
				return maps;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
		}
		return null;
	}

	// 获取各个标题的数值
	public static ArrayList<Map<String, Object>> DiaoGetData(String url,
			String mOrgid, String mcurszid, String orgname, String username,
			String password) {
		SoapObject detail = null;
		ArrayList<Map<String, Object>> list = null;
		try {
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName6);
			rpc2.addProperty("morg_id", mOrgid);
			rpc2.addProperty("mCurszID", mcurszid);
			rpc2.addProperty("orgname", orgname);
			rpc2.addProperty("username", username);
			rpc2.addProperty("password", password);
			AndroidHttpTransport ht = new AndroidHttpTransport(url);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName6, envelope);

			detail = (SoapObject) envelope.bodyIn;
			// 数据绑定
			list = new ArrayList<Map<String, Object>>();
			if (detail != null) {
				SoapObject result = (SoapObject) detail
						.getProperty("mGetMobiledataNoSessionResult");
				SoapObject mDiff = (SoapObject) result.getProperty("diffgram");

				// There is no count check. A diffgram without DocumentElement throws here, and the
				// catch returns null.
				SoapObject documentElement = (SoapObject) mDiff
						.getProperty("DocumentElement");
				for (int i = 0; i < documentElement.getPropertyCount(); i++) {
					// All nine columns are read without a guard, so one missing column in any row
					// discards the whole result. Values keep anyType{} and timestamp text as sent,
					// and id stays a String.
					String id = ((SoapObject) documentElement.getProperty(i))
							.getProperty("id").toString();
					String crm_showfield1 = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_showfield1")
							.toString();
					String crm_showfield2 = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_showfield2")
							.toString();
					String crm_sortfield = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_sortfield")
							.toString();

					String crm_showfield3 = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_showfield3")
							.toString();
					String crm_showfield4 = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_showfield4")
							.toString();
					String crm_tablename = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_tablename")
							.toString();
					String crm_table = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_table")
							.toString();

					String crm_mobileid = ((SoapObject) documentElement
							.getProperty(i)).getProperty("crm_mobileid")
							.toString();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", id);
					map.put("crm_showfield1", crm_showfield1);
					map.put("crm_showfield2", crm_showfield2);
					map.put("crm_sortfield", crm_sortfield);
					map.put("crm_showfield3", crm_showfield3);
					map.put("crm_showfield4", crm_showfield4);
					map.put("crm_tablename", crm_tablename);
					map.put("crm_table", crm_table);
					map.put("crm_mobileid", crm_mobileid);

					list.add(map);
				}
				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
			list = null;

		}
		return list;

	}

	// 获取视图数据
	public static ArrayList<Map<String, Object>> diaoGetView(String mUrl,
			String morg_id, String mCurTable, String mOrgName, String mUser,
			String mPass, ArrayList<String> vList) {

		SoapObject detail = null;
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		try {
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName7);
			rpc2.addProperty("morg_id", morg_id);
			// The view operation is sent an empty mCurszID and selects by MCurtable instead.
			rpc2.addProperty("mCurszID", "");
			rpc2.addProperty("MCurtable", mCurTable);
			rpc2.addProperty("orgname", mOrgName);
			rpc2.addProperty("username", mUser);
			rpc2.addProperty("password", mPass);

			AndroidHttpTransport ht = new AndroidHttpTransport(mUrl);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName7, envelope);

			detail = (SoapObject) envelope.bodyIn;

			if (detail != null) {

				SoapObject queryResult = (SoapObject) detail
						.getProperty("mGetMobileViewNoSessionResult");
				SoapObject mDiff = (SoapObject) queryResult
						.getProperty("diffgram");
				int count = mDiff.getPropertyCount();
				// An empty diffgram returns an empty list. A null bodyIn skips to the null return.
				if (count > 0) {
					SoapObject records = (SoapObject) mDiff
							.getProperty("DocumentElement");
					for (int i = 0; i < records.getPropertyCount(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						// Each key in vList goes through the same cleaning as in DiaoGetSz, with "
						// " stored when a column cannot be read.
						for (int k = 0; k < vList.size(); k++) {
							try {

								String value = ((SoapObject) records
										.getProperty(i)).getProperty(
										vList.get(k)).toString();
								if (value.equals("anyType{}")) {
									value = "";
								}
								if (value.matches("\\d{4}-\\d{2}-\\d{2}T.*")) {
									String date = value.split("T")[0];
									String time = value.split("T")[1]
											.split("[.]")[0].split("[+]")[0];
									value = date + " " + time;
								}
								map.put(vList.get(k), value);
							} catch (Exception e) {
								map.put(vList.get(k), " ");
							}
						}
						list.add(map);
					}

				}
				return list;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");

		}
		return null;
	}
	
	// 查询明细列表
	public static ArrayList<Map<String, Object>> getDetailList(String mUrl, String mOrgName, String mUser, String password, String name, ArrayList<String> cs,String tabname){
		
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		try {
			// name is passed as the query string, so this is the same queryNoSession request
			// QurreyTable makes.
			SoapObject mDetail = DiaoGetQurrey(mUrl, mOrgName, mUser, password, name);
			if (mDetail != null) {
				SoapObject finaldata = (SoapObject) mDetail.getProperty("queryNoSessionResult");
				SoapObject queryResult = (SoapObject) finaldata.getProperty("diffgram");
				int	count = queryResult.getPropertyCount();
				if (count > 0) {
					SoapObject newDataSet = (SoapObject) queryResult.getProperty("NewDataSet");
					for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
						Map<String,Object> map = new HashMap<String,Object>();
						for (int j = 0; j < cs.size(); j++) {
							
							// Here a failed column is left out of the map entirely instead of
							// being set to " ", so maps can have fewer keys than cs.
							try {
								String data = ((SoapObject) newDataSet.getProperty(i)).getProperty(cs.get(j)).toString();
								if (data.equals("anyType{}")) {
									data = "";
								}
								if (data.matches("\\d{4}-\\d{2}-\\d{2}T.*")) {
									String date = data.split("T")[0];
									String time = data.split("T")[1].split("[.]")[0].split("[+]")[0];
									data = date + " " + time;
								}
								map.put(cs.get(j), data);
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println("解析出异常了！");
							}
						}
						// Every row map gets the caller's tabname, which overwrites a column of
						// that name if cs lists one.
						map.put("tabname", tabname);
						list.add(map);
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Soap出现异常！");
		}
		
		return null;
	}

	// 新建无网络的数据
	public static String DiaoNoNetData(String murl,
			Map<String, Object> data, String orgname, String username,
			String password) {
		String strfiled ="";
		try {
			// Every key, including crm_table, becomes "key|value," in keySet order, and a null
			// value gives "key|". For example {a=1, b=null} gives "a|1,b|," in whichever order the
			// map yields.
			for (String key : data.keySet()) {
				if (data.get(key) == null) {
					strfiled += key + "|" + ",";
				}else {
					strfiled += key + "|" + data.get(key).toString() + ",";
				}
			}
			SoapObject rpc2 = new SoapObject(NAMESPACE, mMethodName3);

			rpc2.addProperty("mID", "-1");
			// The object name is read from the same map, so data must carry crm_table or a null
			// goes into the request.
			rpc2.addProperty("mObjectName", data.get("crm_table"));
			// Drops the trailing comma. An empty map leaves strfiled empty, so substring(0, -1)
			// throws and the method returns null without sending anything.
			rpc2.addProperty("strFields", strfiled.substring(0, strfiled.length() - 1));
			rpc2.addProperty("orgName", orgname);
			rpc2.addProperty("userName", username);
			rpc2.addProperty("passWord", password);

			AndroidHttpTransport ht = new AndroidHttpTransport(murl);
			// 2.创建SoapSerializationEnvelope对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			/**
			 * 参数 SoapEnvelope.VER11:webservice版本
			 */
			envelope.bodyOut = rpc2;
			// 4.设置是否调用的是.Net开发的webservice
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc2);
			// 6.调用webService
			ht.call(NAMESPACE + "/" + mMethodName3, envelope);

			SoapObject detail2 = (SoapObject) envelope.bodyIn;
			SoapObject records = (SoapObject) detail2
					.getProperty("mCreateOrUpdateAndroidNoSessionResult");
			// Returns the server's success text unchanged. Every failure before this point,
			// network or parse, ends in the null return.
			String success = records.getProperty("success").toString();
			return success;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("soap的方法中出现异常了");
		}
		return null;
	}
}
