/*
 * Stand-in for the CRM's SOAP service crm_server/crm_mobileservice.asmx and its plain web pages,
 * which can't be had here. It answers from an in-memory H2 database (MSSQLServer mode) seeded
 * from crm.sql beside it, on port 80 of 127.0.0.1.
 */
package crmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CrmServer {
    static final String NAMESPACE = "http://tempuri.org/crm_server/Crm_MobileService";
    static final String LOGIN_HOST = "login.crmhost.example";

    private final Connection db;
    private final HttpServer http;

    private CrmServer(Connection db, HttpServer http) {
        this.db = db;
        this.http = http;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("CRM stand-in listening on http://127.0.0.1:80/crm_server/");
    }

    /** A fresh database from crm.sql, served on 127.0.0.1:80. */
    public static CrmServer start() throws Exception {
        Connection db = new org.h2.Driver().connect("jdbc:h2:mem:crm;MODE=MSSQLServer", new Properties());
        try (Statement statement = db.createStatement()) {
            statement.execute("RUNSCRIPT FROM 'stubs/crm-server/crm.sql' CHARSET 'UTF-8'");
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        CrmServer server = new CrmServer(db, http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    /** The connection to the stand-in's data, for looking at what the app sent. */
    public Connection database() {
        return db;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String type = "text/html; charset=utf-8";
        String answer;
        try {
            if (path.equalsIgnoreCase("/crm_server/crm_mobileservice.asmx") && "POST".equals(exchange.getRequestMethod())) {
                type = "text/xml; charset=utf-8";
                answer = soap(body);
            } else if (path.equals("/crm_server/register.html")) {
                answer = register("POST".equals(exchange.getRequestMethod()) ? form(new String(body, StandardCharsets.UTF_8)) : null);
            } else if (path.equals("/crm_server/mobile/index.html")) {
                answer = menuPage(query.get("org"));
            } else if (path.equals("/crm_server/mobile/list.html")) {
                answer = listPage(query.get("org"), query.get("mtab"));
            } else {
                status = 404;
                answer = "<html><body>not found</body></html>";
            }
        } catch (Exception e) {
            status = 500;
            type = "text/xml; charset=utf-8";
            answer = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + xml(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the SOAP service ----

    private String soap(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = child(factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement(), "Body");
        Element call = child(body, null);
        String method = call.getLocalName();
        Map<String, String> p = new HashMap<>();
        for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                p.put(node.getLocalName(), node.getTextContent());
            }
        }
        String result;
        switch (method) {
            case "mGetiperver": {
                List<Map<String, Object>> org = rows("select crm_ip from crm_org where crm_name = ?", p.get("OrgName"));
                result = xml(org.isEmpty() ? LOGIN_HOST : String.valueOf(org.get(0).get("crm_ip")));
                break;
            }
            case "login": {
                Map<String, Object> user = user(p.get("orgname"), p.get("username"), p.get("password"));
                result = user == null ? "<success>false</success>" : "<success>true</success><userInfo>"
                        + element("organizationName", user.get("org_name")) + element("userLoginName", user.get("crm_loginname"))
                        + element("userPass", user.get("crm_pass")) + element("organizationId", user.get("org_id"))
                        + element("userID", user.get("id")) + element("userFullName", user.get("crm_fullname"))
                        + element("jumpURL", user.get("crm_jumpurl")) + "</userInfo>";
                break;
            }
            case "queryNoSession":
                checkedUser(p);
                result = diffgram("NewDataSet", "Table", rows(p.get("queryString")));
                break;
            case "mGetMobileSz":
                result = diffgram("DocumentElement", "crm_mobilesz", rows("select id, crm_name, crm_ishist, crm_isyqy, crm_maxhist,"
                        + " crm_maxmemory, crm_isapproval, crm_isevent, crm_isrw, crm_iswork, crm_isybb, crm_iscard"
                        + " from crm_mobilesz where org_id = ? order by id", p.get("morg_id")));
                break;
            case "mGetMobiledataNoSession":
                checkedUser(p);
                result = diffgram("DocumentElement", "crm_mobiledata", rows("select id, crm_showfield1, crm_showfield2, crm_showfield3,"
                        + " crm_showfield4, crm_sortfield, crm_tablename, crm_table, crm_mobileid from crm_mobiledata"
                        + " where org_id = ? and (? = '' or crm_mobileid = ?) order by id", p.get("morg_id"), p.get("mCurszID"), p.get("mCurszID")));
                break;
            case "mGetMobileViewNoSession":
                checkedUser(p);
                result = diffgram("DocumentElement", "crm_mobileview", rows("select id, cust_id, crm_mobiledataid, crm_name,"
                        + " crm_showfield1, crm_showfield2, crm_showfield3, crm_showfield4, crm_showfieldname1, crm_showfieldname2,"
                        + " crm_showfieldname3, crm_showfieldname4, crm_sortfieldname1, crm_sortfieldname2, crm_tablename"
                        + " from crm_mobileview where org_id = ? and crm_table = ? order by id", p.get("morg_id"), p.get("MCurtable")));
                break;
            case "mGetMobileRecord": {
                Map<String, Object> user = checkedUser(p);
                result = diffgram("NewDataSet", "Table", rows("select crm_table, crm_name, crm_phone, crm_address, crm_email"
                        + " from crm_mobilerecord where org_id = ?", user.get("org_id")));
                break;
            }
            case "mCreateOrUpdateAndroidNoSession": {
                Map<String, Object> user = user(p.get("orgName"), p.get("userName"), p.get("passWord"));
                result = "<success>" + (user == null ? "false" : create(user, p.get("mID"), p.get("mObjectName"), p.get("strFields"))) + "</success>";
                break;
            }
            default:
                throw new IllegalArgumentException("no method " + method);
        }
        return envelope("<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>");
    }

    private Map<String, Object> user(String org, String login, String password) throws SQLException {
        List<Map<String, Object>> users = rows("select u.id, u.org_id, o.crm_name org_name, u.crm_loginname, u.crm_pass, u.crm_fullname,"
                + " u.crm_jumpurl from crm_user u join crm_org o on o.id = u.org_id"
                + " where o.crm_name = ? and u.crm_loginname = ? and u.crm_pass = ?", org, login, password);
        return users.isEmpty() ? null : users.get(0);
    }

    private Map<String, Object> checkedUser(Map<String, String> p) throws SQLException {
        Map<String, Object> user = user(p.get("orgname"), p.get("username"), p.get("password"));
        if (user == null) {
            throw new SecurityException("login failed");
        }
        return user;
    }

    /** A new row of table from "field|value,..." with the fields that are its columns; its id. */
    private String create(Map<String, Object> user, String id, String table, String fields) throws SQLException {
        if (!"-1".equals(id)) {
            throw new IllegalArgumentException("only new rows (mID -1) are made here");
        }
        List<String> columns = new ArrayList<>();
        try (ResultSet rs = db.getMetaData().getColumns(null, null, table.toUpperCase(), null)) {
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME").toLowerCase());
            }
        }
        if (columns.isEmpty()) {
            throw new IllegalArgumentException("no table " + table);
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String field : fields.split(",")) {
            int bar = field.indexOf('|');
            String name = bar < 0 ? field : field.substring(0, bar);
            if (columns.contains(name) && !name.equals("id")) {
                values.put(name, bar < 0 ? "" : field.substring(bar + 1));
            }
        }
        if (columns.contains("org_id")) {
            values.put("org_id", String.valueOf(user.get("org_id")));
        }
        String sql = "insert into " + table + " (" + String.join(", ", values.keySet()) + ") values ("
                + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
        return String.valueOf(insert(sql, values.values().toArray()));
    }

    // ---- the plain web pages ----

    private String register(Map<String, String> f) throws SQLException {
        String message = null;
        if (f != null) {
            if (f.getOrDefault("orgname", "").isEmpty() || f.getOrDefault("username", "").isEmpty()) {
                message = "请填写组织名和用户名";
            } else if (!rows("select id from crm_org where crm_name = ?", f.get("orgname")).isEmpty()) {
                message = "组织已存在";
            } else {
                Object org = insert("insert into crm_org (crm_name, crm_ip) values (?, '127.0.0.1')", f.get("orgname"));
                insert("insert into crm_user (org_id, crm_loginname, crm_pass, crm_fullname, crm_jumpurl) values (?, ?, ?, ?, ?)",
                        org, f.get("username"), f.get("password"), f.get("fullname"), "http://127.0.0.1/crm_server/mobile/index.html?org=" + org);
                message = "注册成功";
            }
        }
        return page("注册", "<form method=\"post\" action=\"register.html\">"
                + "<p>组织名 <input name=\"orgname\"></p><p>用户名 <input name=\"username\"></p>"
                + "<p>密码 <input name=\"password\" type=\"password\"></p><p>姓名 <input name=\"fullname\"></p>"
                + "<p><input type=\"submit\" value=\"注册\"></p></form>"
                + (message == null ? "" : "<script>alert('" + message + "');</script>"));
    }

    private String menuPage(String org) throws SQLException {
        StringBuilder links = new StringBuilder("<ul>");
        for (Map<String, Object> entry : rows("select crm_tablename, crm_table from crm_mobiledata where org_id = ? order by id", org)) {
            links.append("<li><a href=\"list.html?org=").append(xml(org)).append("&amp;mtab=").append(xml(String.valueOf(entry.get("crm_table"))))
                    .append("\">").append(xml(String.valueOf(entry.get("crm_tablename")))).append("</a></li>");
        }
        return page("CRM", links.append("</ul>").toString());
    }

    private String listPage(String org, String table) throws SQLException {
        if (rows("select id from crm_mobiledata where org_id = ? and crm_table = ?", org, table).isEmpty()) {
            return page("CRM", "<p>没有此菜单</p>");
        }
        StringBuilder list = new StringBuilder("<p><a href=\"index.html?org=" + xml(org) + "\">菜单</a></p><ul>");
        for (Map<String, Object> row : rows("select * from " + table + " where org_id = ? and isdelete = 0 order by id", org)) {
            list.append("<li>").append(xml(String.valueOf(row.get("crm_name")))).append("</li>");
        }
        return page("CRM", list.append("</ul>").toString());
    }

    // ---- helpers ----

    private List<Map<String, Object>> rows(String sql, Object... params) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private Object insert(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                return keys.getObject(1);
            }
        }
    }

    /** Rows as a .NET DataSet diffgram; NULL columns are left out, no rows give an empty diffgram. */
    private static String diffgram(String set, String row, List<Map<String, Object>> rows) {
        // Unlike the diffgram that .NET writes for a DataSet, this one has no diffgr or msdata
        // namespace, no xs:schema element before it, and no diffgr:id or msdata:rowOrder
        // attributes on its rows. Only the set, row and column elements appear, so a client that
        // looks for those namespaces, the schema or the row attributes finds nothing here.
        StringBuilder text = new StringBuilder("<diffgram>");
        if (!rows.isEmpty()) {
            text.append('<').append(set).append('>');
            for (Map<String, Object> r : rows) {
                text.append('<').append(row).append('>');
                for (Map.Entry<String, Object> column : r.entrySet()) {
                    if (column.getValue() != null) {
                        text.append(element(column.getKey(), column.getValue()));
                    }
                }
                text.append("</").append(row).append('>');
            }
            text.append("</").append(set).append('>');
        }
        return text.append("</diffgram>").toString();
    }

    private static String element(String name, Object value) {
        String text = value instanceof Timestamp
                ? ((Timestamp) value).toLocalDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) : String.valueOf(value);
        return text.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + xml(text) + "</" + name + ">";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
