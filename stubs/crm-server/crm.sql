-- Seed data of the CRM stand-in (crmserver.CrmServer), run into a fresh in-memory H2 database in MSSQLServer mode.

CREATE TABLE crm_org (id INT IDENTITY PRIMARY KEY, crm_name VARCHAR(100) NOT NULL UNIQUE, crm_ip VARCHAR(100) NOT NULL);
CREATE TABLE crm_user (id INT IDENTITY PRIMARY KEY, org_id INT NOT NULL, crm_loginname VARCHAR(50) NOT NULL,
    crm_pass VARCHAR(50), crm_fullname VARCHAR(50), crm_jumpurl VARCHAR(200));

-- mobile settings of an organisation
CREATE TABLE crm_mobilesz (id INT PRIMARY KEY, org_id INT NOT NULL, crm_name VARCHAR(100), crm_ishist INT, crm_isyqy INT,
    crm_maxhist INT, crm_maxmemory INT, crm_isapproval INT, crm_isevent INT, crm_isrw INT, crm_iswork INT, crm_isybb INT, crm_iscard INT);
-- menu entries, each belonging to a settings row (crm_mobileid)
CREATE TABLE crm_mobiledata (id INT PRIMARY KEY, org_id INT NOT NULL, crm_mobileid INT NOT NULL, crm_showfield1 VARCHAR(50),
    crm_showfield2 VARCHAR(50), crm_showfield3 VARCHAR(50), crm_showfield4 VARCHAR(50), crm_sortfield VARCHAR(50),
    crm_tablename VARCHAR(50), crm_table VARCHAR(50));
-- views of a table
CREATE TABLE crm_mobileview (id INT PRIMARY KEY, org_id INT NOT NULL, cust_id INT, crm_mobiledataid INT, crm_name VARCHAR(50),
    crm_showfield1 VARCHAR(50), crm_showfield2 VARCHAR(50), crm_showfield3 VARCHAR(50), crm_showfield4 VARCHAR(50),
    crm_showfieldname1 VARCHAR(50), crm_showfieldname2 VARCHAR(50), crm_showfieldname3 VARCHAR(50), crm_showfieldname4 VARCHAR(50),
    crm_sortfieldname1 VARCHAR(50), crm_sortfieldname2 VARCHAR(50), crm_tablename VARCHAR(50), crm_table VARCHAR(50));
-- the fields of a table
CREATE TABLE crm_zdyzd (id INT PRIMARY KEY, org_id INT NOT NULL, mtype VARCHAR(50), crm_type VARCHAR(20), crm_sign VARCHAR(50),
    crm_zdname VARCHAR(50), crm_isedit INT, crm_isspeed INT);
-- which contact fields hold a name, a phone, an address and an e-mail
CREATE TABLE crm_mobilerecord (id INT PRIMARY KEY, org_id INT NOT NULL, crm_table VARCHAR(50), crm_name VARCHAR(50),
    crm_phone VARCHAR(50), crm_address VARCHAR(50), crm_email VARCHAR(50));

CREATE TABLE crm_lxr (id INT IDENTITY PRIMARY KEY, org_id INT NOT NULL, isdelete INT DEFAULT 0 NOT NULL, crm_qm VARCHAR(100),
    crm_tel VARCHAR(100), crm_surname VARCHAR(100), crm_hometel VARCHAR(100), crm_name VARCHAR(100), crm_call VARCHAR(100),
    crm_email VARCHAR(100), crm_birthday VARCHAR(100), crm_othercountry VARCHAR(100), crm_account VARCHAR(100), crm_duty VARCHAR(100),
    crm_fax VARCHAR(100), crm_holder VARCHAR(100), crm_mobile VARCHAR(100), crm_othertel VARCHAR(100), crm_address VARCHAR(200));
CREATE TABLE crm_jxcckd (id INT IDENTITY PRIMARY KEY, org_id INT NOT NULL, isdelete INT DEFAULT 0 NOT NULL, crm_name VARCHAR(100),
    crm_status VARCHAR(50), crm_holder VARCHAR(50), crm_departname VARCHAR(50), crm_outstoredate TIMESTAMP, crm_proplannum INT,
    crmzdy_77999630 VARCHAR(100));
CREATE TABLE crm_report_main (id INT IDENTITY PRIMARY KEY, org_id INT NOT NULL, isdelete INT DEFAULT 0 NOT NULL, crm_type VARCHAR(50),
    crm_name VARCHAR(100), crm_bgwjj VARCHAR(100), crm_bgwjj_id INT);
-- the reports menu entry names crm_bg
CREATE VIEW crm_bg AS SELECT * FROM crm_report_main;
CREATE TABLE crm_approvalreal_view (id INT PRIMARY KEY, org_id INT NOT NULL, isvalidate INT, crm_status VARCHAR(20),
    crm_useridlist VARCHAR(200), crm_approval VARCHAR(100), crm_tjr VARCHAR(50), crm_tableid INT, crm_table VARCHAR(50),
    create_time TIMESTAMP);
CREATE TABLE crm_event (id INT IDENTITY PRIMARY KEY, org_id INT NOT NULL, isdelete INT DEFAULT 0 NOT NULL,
    crm_subject VARCHAR(200), crm_description VARCHAR(500), crm_position VARCHAR(200));

INSERT INTO crm_org (crm_name, crm_ip) VALUES ('demo', '127.0.0.1');
INSERT INTO crm_user (org_id, crm_loginname, crm_pass, crm_fullname, crm_jumpurl) VALUES
    (1, 'zhangsan', '123456', '张三', 'http://127.0.0.1/crm_server/mobile/index.html?org=1'),
    (1, 'lisi', '654321', '李四', 'http://127.0.0.1/crm_server/mobile/index.html?org=1');

INSERT INTO crm_mobilesz VALUES (157, 1, '移动办公', 1, 0, 0, 0, 1, 1, 0, 1, 0, 0);
INSERT INTO crm_mobiledata VALUES
    (1001, 1, 157, 'crm_name', 'crm_tel', 'crm_email', 'crm_mobile', 'crm_name', '联系人', 'crm_lxr'),
    (1002, 1, 157, 'crm_name', 'crm_status', 'crm_holder', 'crm_outstoredate', 'crm_name', '出库单', 'crm_jxcckd'),
    (1003, 1, 157, 'crm_name', 'crm_type', 'crm_bgwjj', 'crm_bgwjj_id', 'crm_name', '报表', 'crm_bg');
INSERT INTO crm_mobileview VALUES
    (2001, 1, 1, 1001, '全部联系人', 'crm_name', 'crm_tel', 'crm_email', 'crm_mobile', '姓名', '电话', '邮箱', '手机',
        'crm_name', 'crm_tel', '联系人', 'crm_lxr'),
    (2002, 1, 1, 1002, '全部出库单', 'crm_name', 'crm_status', 'crm_holder', 'crm_outstoredate', '单号', '状态', '所有人', '出库日期',
        'crm_outstoredate', 'crm_name', '出库单', 'crm_jxcckd');
INSERT INTO crm_zdyzd VALUES
    (1, 1, 'crm_lxr', 'text', '姓名', 'crm_name', 1, 1),
    (2, 1, 'crm_lxr', 'text', '电话', 'crm_tel', 1, 1),
    (3, 1, 'crm_lxr', 'text', '邮箱', 'crm_email', 1, 1),
    (4, 1, 'crm_lxr', 'text', '联系人所有人', 'crm_holder', 1, 1),
    (5, 1, 'crm_lxr', 'text', '传真', 'crm_fax', 1, 0),
    (6, 1, 'crm_jxcckd', 'text', '单号', 'crm_name', 1, 1),
    (7, 1, 'crm_jxcckd', 'text', '状态', 'crm_status', 1, 1),
    (8, 1, 'crm_jxcckd', 'datetime', '出库日期', 'crm_outstoredate', 1, 1);
INSERT INTO crm_mobilerecord VALUES (1, 1, 'crm_lxr', 'crm_surname', 'crm_othertel', 'crm_address', 'crm_email');

INSERT INTO crm_lxr (org_id, isdelete, crm_name, crm_surname, crm_tel, crm_email, crm_holder, crm_mobile, crm_othertel, crm_address) VALUES
    (1, 0, '王五', '王', '010-1234567', 'wangwu@example.com', '张三', '13800000001', '', '北京'),
    (1, 0, '赵六', '赵', '021-7654321', NULL, '张三', '13800000002', '021-1111111', '上海'),
    (1, 1, '孙七', '孙', '020-5555555', 'sunqi@example.com', '李四', '13800000003', '', '广州');
INSERT INTO crm_jxcckd (org_id, isdelete, crm_name, crm_status, crm_holder, crm_departname, crm_outstoredate, crm_proplannum, crmzdy_77999630) VALUES
    (1, 0, 'ck-0001', '已出库', '张三', '销售部', '2026-11-02 09:30:00', 12, '加急'),
    (1, 0, 'ck-0002', '待出库', '李四', '销售部', '2026-11-05 14:00:00', 3, '');
INSERT INTO crm_report_main (org_id, isdelete, crm_type, crm_name, crm_bgwjj, crm_bgwjj_id) VALUES
    (1, 0, 'list', '本月销售报表', '销售', 1),
    (1, 0, 'chart', '客户分布报表', '客户', 2),
    (1, 1, 'list', '已删除报表', '销售', 1);
INSERT INTO crm_approvalreal_view VALUES
    (1, 1, 1, '待处理', '1,2', '出库审批', '李四', 1, 'crm_jxcckd', '2026-11-02 10:00:00'),
    (2, 1, 1, '待处理', '2', '报销审批', '张三', 2, 'crm_bx', '2026-11-03 11:00:00'),
    (3, 1, 1, '已处理', '1', '合同审批', '李四', 3, 'crm_ht', '2026-11-01 08:00:00');
INSERT INTO crm_event (org_id, crm_subject, crm_description, crm_position) VALUES (1, '拜访王五', '介绍新产品', '北京');
