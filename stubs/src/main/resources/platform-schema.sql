-- 替身（stand-in）：平台表的替身结构（H2 2.2，MODE=Oracle），只含模块自己的 SQL 用到的列，另加主键 unid。
-- 替身自己要用的列（登录、部门）另行注明。须在 apas-schema.sql 之前执行；可重复执行。
-- 文末是登录替身可用的几行机构与用户。

-- 文档：ApasMsgTimerTask（d.unid）
create table if not exists tbl_doc (
    unid varchar2(64) not null primary key,
    parentid varchar2(64), -- 替身：以下为文档替身自己的列
    appid varchar2(64),
    formid varchar2(64),
    author varchar2(4000),
    lastmodifier varchar2(4000),
    resources varchar2(4000) -- 类型=unid;类型=unid
);

-- 替身：文档的字段值
create table if not exists tbl_doc_item (
    punid varchar2(64) not null,
    seq number(10) not null,
    name varchar2(4000),
    value clob,
    primary key (punid, seq)
);

-- 文档的流程数据：ApasMsgTimerTask（f.punid、f.engage_0、f.engage_2）
create table if not exists udi_flowdatas (
    unid varchar2(64) not null primary key,
    punid varchar2(64),
    engage_0 varchar2(4000),
    engage_2 varchar2(4000),
    node varchar2(64), -- 替身：当前节点
    engaged_nodes varchar2(4000) -- 替身：已经过的节点名
);

-- 替身：流转日志（LogDAO）
create table if not exists tbl_log (
    unid varchar2(64) not null primary key,
    punid varchar2(64),
    targetunid varchar2(64),
    who varchar2(4000),
    logtime varchar2(64),
    doing varchar2(4000),
    what varchar2(4000),
    result varchar2(4000),
    logtype number(10),
    loglevel number(10)
);

-- 替身：文档的意见（OpinionDAO）；同一意见可抄到另一文档上，故主键为文档与意见的 unid
create table if not exists tbl_opinion (
    punid varchar2(64) not null,
    unid varchar2(64) not null,
    nodename varchar2(4000),
    opiniontype varchar2(4000),
    author varchar2(4000),
    body varchar2(4000),
    modified varchar2(64),
    agent varchar2(4000),
    primary key (punid, unid)
);

-- 替身：门户互动留言（PtlInteractionManager）
create table if not exists ptl_interaction (
    unid varchar2(64) not null primary key,
    punid varchar2(64),
    applyname varchar2(4000),
    applytime varchar2(64),
    applycontent varchar2(4000),
    isreply varchar2(8)
);

-- 替身：流水号（Sequence）；skey 为 * 的行是定义。文档编号（SequenceWrapper）：name 为文档类型，skey 为年份
create table if not exists tbl_sequence (
    name varchar2(64) not null,
    skey varchar2(64) not null,
    format varchar2(64),
    slength number(10),
    period varchar2(16),
    pvalue varchar2(16),
    svalue number(10),
    primary key (name, skey)
);

-- 表单文档的 XML：FormXmlGet、FormDocumentDAO（unid、formid、content）
create table if not exists tbl_doc_xml (
    unid varchar2(64) not null primary key,
    formid varchar2(64),
    content clob
);

-- 替身：文档的附件（AttrGet、AttachmentHandler、AttachmentDAO），文件在附件目录下的 punid/filename
create table if not exists tbl_attachment (
    unid varchar2(64) not null primary key,
    punid varchar2(64),
    attrtype varchar2(4000),
    filename varchar2(4000)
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
-- 用户的角色：admin 为窗口人员（定时催办短信的送件角色 SendRole），zhangsan、lisi 为审批人员（办理角色 CurRole）
merge into tbl_user_role (unid, punid, role_id, role_ids) key (unid) values
    ('UROLE000000000000000000000000ADM', 'USER0000000000000000000000000ADM', 'ROLE0000000000000000000000WINDOW', 'ROLE0000000000000000000000WINDOW'),
    ('UROLE00000000000000000000000ZHSN', 'USER000000000000000000000000ZHSN', 'ROLE000000000000000000000APPROVE', 'ROLE000000000000000000000APPROVE'),
    ('UROLE0000000000000000000000000LS', 'USER00000000000000000000000000LS', 'ROLE000000000000000000000APPROVE', 'ROLE000000000000000000000APPROVE');
merge into cfg_user (unid, loginname, telephone) key (unid) values
    ('USER0000000000000000000000000ADM', 'admin', '13800000000'),
    ('USER000000000000000000000000ZHSN', 'zhangsan', '13800000001'),
    ('USER00000000000000000000000000LS', 'lisi', '13800000002');
