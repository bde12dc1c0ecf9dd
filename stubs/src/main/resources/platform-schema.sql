-- 替身（stand-in）：平台表的替身结构（H2 2.2，MODE=Oracle），只含模块自己的 SQL 用到的列，另加主键 unid。
-- 替身自己要用的列（登录、部门）另行注明。须在 apas-schema.sql 之前执行；可重复执行。
-- 文末是登录替身可用的几行机构与用户。

-- 文档：ApasMsgTimerTask（d.unid）
create table if not exists tbl_doc (
    unid varchar2(64) not null primary key
);

-- 文档的流程数据：ApasMsgTimerTask（f.punid、f.engage_0、f.engage_2）
create table if not exists udi_flowdatas (
    unid varchar2(64) not null primary key,
    punid varchar2(64),
    engage_0 varchar2(4000),
    engage_2 varchar2(4000)
);

-- 表单文档的 XML：FormXmlGet、FormDocumentDAO（unid、formid、content）
create table if not exists tbl_doc_xml (
    unid varchar2(64) not null primary key,
    formid varchar2(64),
    content clob
);

-- 用户：ApasInfoManager、OAUtil、ApasMsgTimerTask（unid、common_name、groups、mobile）
create table if not exists tbl_user (
    unid varchar2(64) not null primary key,
    common_name varchar2(4000),
    mobile varchar2(4000),
    groups varchar2(4000),
    orgunit varchar2(64) -- 替身：用户所在部门（tbl_unit.unid）
);

-- 用户的角色：ApasInfoManager、OAUtil（punid、role_ids like '%角色%'），ApasMsgTimerTask（punid、role_id in (...)）
create table if not exists tbl_user_role (
    unid varchar2(64) not null primary key,
    punid varchar2(64),
    role_id varchar2(64),
    role_ids varchar2(4000)
);

-- 机构：ApproveColligationCountManager、ApproveEffectCountManager（unid、belongto）
create table if not exists tbl_unit (
    unid varchar2(64) not null primary key,
    belongto varchar2(64),
    name varchar2(4000), -- 替身：部门名称
    orgcode varchar2(64) -- 替身：组织编码
);

-- 用户的帐号设置：OAUtil（loginname、telephone）
create table if not exists cfg_user (
    unid varchar2(64) not null primary key,
    loginname varchar2(4000),
    telephone varchar2(4000)
);

-- 门户帐号：ApasTransactCount.getRegNum（usertype）
create table if not exists ptl_account (
    unid varchar2(64) not null primary key,
    usertype varchar2(4000),
    username varchar2(4000), -- 替身：PtlAccountManager.doUpdate 按用户名找帐号
    receipt varchar2(4000) -- 替身：发来短信回执的手机号码
);

-- 门户投诉：ApasTransactCount.getSuggest（hstate）
create table if not exists ptl_suggest (
    unid varchar2(64) not null primary key,
    hstate varchar2(4000)
);

-- 门户栏目：Dict 以 HQL "from PtlCategory" 读取，不指名任何列
create table if not exists ptl_category (
    unid varchar2(64) not null primary key
);

-- 短信网关替身的收件箱：ReceiveSMS 取出 readflag 为空的短信并置为 '1'
create table if not exists sms_inbox (
    unid varchar2(64) not null primary key,
    mobile varchar2(4000),
    content varchar2(4000),
    readflag varchar2(1)
);

-- 短信网关替身的发件箱：SendSMS.send 写入的短信
create table if not exists sms_outbox (
    unid varchar2(64) not null primary key,
    mobile varchar2(4000),
    content varchar2(4000),
    sendtype varchar2(4000)
);

-- 登录替身可用的机构与用户
merge into tbl_unit (unid, belongto, name, orgcode) key (unid) values
    ('UNIT0000000000000000000000CENTER', null, '行政服务中心', '10001'),
    ('UNIT00000000000000000000000GSJ01', 'UNIT0000000000000000000000CENTER', '工商局', '10002'),
    ('UNIT00000000000000000000000DSJ01', 'UNIT0000000000000000000000CENTER', '地税局', '10003');
merge into tbl_user (unid, common_name, mobile, groups, orgunit) key (unid) values
    ('USER0000000000000000000000000ADM', 'admin', '13800000000', null, 'UNIT0000000000000000000000CENTER'),
    ('USER000000000000000000000000ZHSN', 'zhangsan', '13800000001', null, 'UNIT00000000000000000000000GSJ01'),
    ('USER00000000000000000000000000LS', 'lisi', '13800000002', null, 'UNIT00000000000000000000000DSJ01');
-- 定时催办短信（ApasMsgTimerTask）的角色：admin 为送件角色（字典 SMSMSG SendRole），
-- zhangsan、lisi 为办理角色（字典 SMSMSG CurRole）
merge into tbl_user_role (unid, punid, role_id, role_ids) key (unid) values
    ('UROLE000000000000000000000SMSADM', 'USER0000000000000000000000000ADM', 'ROLE0000000000000000000000ACCEPT', null),
    ('UROLE00000000000000000000SMSZHSN', 'USER000000000000000000000000ZHSN', 'ROLE000000000000000000000APPROVE', null),
    ('UROLE0000000000000000000000SMSLS', 'USER00000000000000000000000000LS', 'ROLE000000000000000000000APPROVE', null);
