-- 模块 com.pelnetro.apas 自己的表（H2 2.2，MODE=Oracle）。
-- 表名取模块 SQL 所用的名字（apas_info、apas_service、apas_grade、apas_msg、apas_sendmsg、
-- apas_otherdata、apas_weekset、apas_dispatchitem），其余为 APAS_<名称>；列名即 *.hbm.xml 中映射的属性名。
-- 数值列带 default 0：映射它们的属性是 long/double 基本类型，读到 NULL 时 Hibernate 无法赋值。
-- 连接串须带 NON_KEYWORDS=VALUE,MONTH（APAS_SYSDICT.value 列、统计 SQL 的别名 month）。
-- 可重复执行：建表用 if not exists，字典行用 merge。

-- ApasBankacc (com.pelnetro.apas.bankacc.ApasBankacc)
create table if not exists APAS_BANKACC (
    unid varchar2(64) not null primary key,
    sortid number(19) default 0,
    payeename varchar2(4000),
    payeeaccount varchar2(4000),
    bank varchar2(4000),
    accountcode varchar2(4000),
    accounttype varchar2(4000),
    deptunid varchar2(4000),
    deptname varchar2(4000),
    memo varchar2(4000),
    state varchar2(4000),
    createtime varchar2(4000)
);

-- ApasDict (com.pelnetro.apas.dict.ApasDict)
create table if not exists APAS_DICT (
    unid varchar2(64) not null primary key,
    dicttype varchar2(4000),
    dictname varchar2(4000),
    dictvalue varchar2(4000),
    sordid number(19) default 0,
    memo varchar2(4000),
    state varchar2(4000),
    createtime varchar2(4000)
);

-- ApasGreenUser (com.pelnetro.apas.green.ApasGreenUser)
create table if not exists APAS_GREENUSER (
    unid varchar2(64) not null primary key,
    name varchar2(4000),
    address varchar2(4000),
    postcode varchar2(4000),
    tel varchar2(4000),
    email varchar2(4000),
    personincharge varchar2(4000),
    registerfunds varchar2(4000),
    regtime varchar2(4000),
    tradepermit varchar2(4000),
    tradelimitdate varchar2(4000),
    remark varchar2(4000)
);

-- ApasWeekset (com.pelnetro.apas.weekset.ApasWeekset)
create table if not exists apas_weekset (
    unid varchar2(64) not null primary key,
    type varchar2(4000),
    startdate varchar2(4000),
    enddate varchar2(4000),
    memo varchar2(4000),
    state varchar2(4000),
    createtime varchar2(4000)
);

-- ApasSysdict (com.pelnetro.apas.sysdict.ApasSysdict)
create table if not exists APAS_SYSDICT (
    unid varchar2(64) not null primary key,
    dkey varchar2(4000),
    value varchar2(4000),
    category varchar2(4000),
    cnname varchar2(4000)
);

-- ApasOtherdata (com.pelnetro.apas.otherdata.ApasOtherdata)
create table if not exists apas_otherdata (
    unid varchar2(64) not null primary key,
    deptname varchar2(4000),
    deptunid varchar2(4000),
    accepttime varchar2(4000),
    acceptcount number(19) default 0,
    count1 number(19) default 0,
    count2 number(19) default 0,
    count3 number(19) default 0,
    transactcount number(19) default 0,
    ecount1 number(19) default 0,
    ecount2 number(19) default 0,
    ecount3 number(19) default 0,
    receivecount number(19) default 0,
    serviceid varchar2(4000),
    servicename varchar2(4000)
);

-- ApasPrint (com.pelnetro.apas.print.ApasPrint)
create table if not exists APAS_PRINT (
    unid varchar2(64) not null primary key,
    name varchar2(4000),
    stype varchar2(4000),
    savepath varchar2(4000),
    remark varchar2(4000)
);

-- ApasSendMsg (com.pelnetro.apas.sendmsg.ApasSendMsg)
create table if not exists apas_sendmsg (
    unid varchar2(64) not null primary key,
    sendname varchar2(4000),
    acceptname varchar2(4000),
    content varchar2(4000),
    sendtime varchar2(4000),
    memo varchar2(4000),
    motifname varchar2(4000),
    punid varchar2(4000),
    msgtype varchar2(4000),
    userreaded varchar2(4000)
);

-- ApasService (com.pelnetro.apas.service.ApasService)
create table if not exists apas_service (
    unid varchar2(64) not null primary key,
    servicename varchar2(4000),
    deptunid varchar2(4000),
    deptname varchar2(4000),
    servicetype varchar2(4000),
    addtype varchar2(4000),
    promiseday number(19) default 0,
    lawlimit number(19) default 0,
    chargetype varchar2(4000),
    chargelimit varchar2(4000),
    contactphone varchar2(4000),
    property varchar2(4000),
    foruser varchar2(4000),
    slevel number(19) default 0,
    appid varchar2(4000),
    receiver varchar2(4000),
    accordingclob clob,
    procedureclob clob,
    flowunid varchar2(4000),
    formid varchar2(4000),
    memo varchar2(4000),
    state varchar2(4000),
    sortid number(19) default 0,
    showin varchar2(4000),
    createtime varchar2(4000),
    promisdayinfo varchar2(4000),
    uniteserviceids varchar2(4000),
    infoprojid varchar2(4000),
    timetype varchar2(4000),
    parentunid varchar2(4000),
    ishaschild varchar2(4000),
    dispatchflowunid varchar2(4000),
    leastday number(19) default 0
);

-- ApasMaterial (com.pelnetro.apas.service.ApasMaterial)
create table if not exists APAS_MATERIAL (
    unid varchar2(64) not null primary key,
    serviceunid varchar2(4000),
    sortid number(19) default 0,
    infoname varchar2(4000),
    memo varchar2(4000),
    formid varchar2(4000),
    createtime varchar2(4000),
    attachcode varchar2(4000)
);

-- ApasDeptcharge (com.pelnetro.apas.service.ApasDeptcharge)
create table if not exists APAS_DEPTCHARGE (
    unid varchar2(64) not null primary key,
    sortid number(19) default 0,
    chargeitem varchar2(4000),
    maxnorm number default 0,
    chargenorm number default 0,
    normshow varchar2(4000),
    chargeamount number(19) default 0,
    chargecode varchar2(4000),
    measure varchar2(4000),
    chargetype varchar2(4000),
    billmodel varchar2(4000),
    fundcode varchar2(4000),
    deptunid varchar2(4000),
    deptname varchar2(4000),
    accunid varchar2(4000),
    memo varchar2(4000),
    state varchar2(4000),
    createtime varchar2(4000)
);

-- ApasServicecharge (com.pelnetro.apas.service.ApasServicecharge)
create table if not exists APAS_SERVICECHARGE (
    unid varchar2(64) not null primary key,
    serviceid varchar2(4000),
    chargeid varchar2(4000),
    sortid number(19) default 0,
    state varchar2(4000),
    createtime varchar2(4000)
);

-- ApasTableset (com.pelnetro.apas.service.ApasTableset)
create table if not exists APAS_TABLESET (
    unid varchar2(64) not null primary key,
    sortid number(19) default 0,
    deptunid varchar2(4000),
    deptname varchar2(4000),
    serviceunid varchar2(4000),
    talbename varchar2(4000),
    contexttype varchar2(4000),
    contextclob clob,
    linkurl varchar2(4000),
    filetype varchar2(4000),
    filename varchar2(4000),
    filesize number(19) default 0,
    momo varchar2(4000),
    createtime varchar2(4000)
);

-- ApasNotice (com.pelnetro.apas.notice.ApasNotice)
create table if not exists APAS_NOTICE (
    unid varchar2(64) not null primary key,
    punid varchar2(4000),
    deptunid varchar2(4000),
    deptname varchar2(4000),
    sunid varchar2(4000),
    sname varchar2(4000),
    status varchar2(4000),
    content varchar2(4000),
    senduser varchar2(4000),
    sendtime varchar2(4000)
);

-- ApasNoticeReply (com.pelnetro.apas.notice.ApasNoticeReply)
create table if not exists APAS_NOTICEREPLY (
    unid varchar2(64) not null primary key,
    punid varchar2(4000),
    deptunid varchar2(4000),
    deptname varchar2(4000),
    sunid varchar2(4000),
    sname varchar2(4000),
    status varchar2(4000),
    content varchar2(4000),
    replytime varchar2(4000),
    replyuser varchar2(4000),
    senduser varchar2(4000),
    sendtime varchar2(4000),
    rcontent varchar2(4000)
);

-- ApasDispatchItem (com.pelnetro.apas.dispatchitem.ApasDispatchItem)
create table if not exists apas_dispatchitem (
    unid varchar2(64) not null primary key,
    adjunctnum varchar2(4000),
    archive varchar2(4000),
    copysend varchar2(4000),
    copywriter varchar2(4000),
    copywriterunit varchar2(4000),
    docnum varchar2(4000),
    docstate varchar2(4000),
    docword varchar2(4000),
    draftdate varchar2(4000),
    infoname varchar2(4000),
    keyword varchar2(4000),
    mainsend varchar2(4000),
    punid varchar2(4000),
    secretlevel varchar2(4000),
    secretterm varchar2(4000),
    subject varchar2(4000)
);

-- ApasGrade (com.pelnetro.apas.grade.ApasGrade)
create table if not exists apas_grade (
    unid varchar2(64) not null primary key,
    deptunid varchar2(4000),
    deptname varchar2(4000),
    serviceunid varchar2(4000),
    servicename varchar2(4000),
    projid varchar2(4000),
    projpass varchar2(4000),
    score varchar2(4000),
    stype varchar2(4000),
    createtime varchar2(4000)
);

-- ApasInfo (com.pelnetro.apas.info.ApasInfo)
create table if not exists apas_info (
    unid varchar2(64) not null primary key,
    serviceid varchar2(4000),
    servicename varchar2(4000),
    servicetype varchar2(4000),
    projid varchar2(4000),
    projpwd varchar2(4000),
    promiseday number(19) default 0,
    projectname varchar2(4000),
    applyname varchar2(4000),
    mobilephone varchar2(4000),
    telephone varchar2(4000),
    postcode varchar2(4000),
    address varchar2(4000),
    leaderman varchar2(4000),
    contactman varchar2(4000),
    proxyman varchar2(4000),
    formid varchar2(4000),
    applyfrom varchar2(4000),
    createtime varchar2(4000),
    cuserunid varchar2(4000),
    cusername varchar2(4000),
    receiveuser varchar2(4000),
    receivedeptid varchar2(4000),
    receivedept varchar2(4000),
    receiveuserid varchar2(4000),
    deleteflag varchar2(4000),
    promiseendday varchar2(4000),
    transacttime varchar2(4000),
    handlestate varchar2(4000),
    effistate varchar2(4000),
    effivalue number(19) default 0,
    curstime varchar2(4000),
    memo varchar2(4000),
    acctime varchar2(4000),
    infotype varchar2(4000),
    parentid varchar2(4000),
    nodetime varchar2(4000)
);

-- ApasAttr (com.pelnetro.apas.info.ApasAttr)
create table if not exists APAS_ATTR (
    unid varchar2(64) not null primary key,
    punid varchar2(4000),
    name varchar2(4000),
    savestate varchar2(4000),
    filename varchar2(4000),
    filesize varchar2(4000),
    filepath varchar2(4000),
    ischecked varchar2(4000),
    formprop varchar2(4000),
    createdate varchar2(4000)
);

-- ApasTimes (com.pelnetro.apas.info.ApasTimes)
create table if not exists APAS_TIMES (
    unid varchar2(64) not null primary key,
    punid varchar2(4000),
    ftype varchar2(4000),
    sdatetime varchar2(4000),
    edatetime varchar2(4000),
    suser varchar2(4000),
    euser varchar2(4000),
    isused varchar2(4000),
    memo varchar2(4000)
);

-- ApasUniteInfo (com.pelnetro.apas.info.ApasUniteInfo)
create table if not exists APAS_UNITEINFO (
    unid varchar2(64) not null primary key,
    punid varchar2(4000),
    deptname varchar2(4000),
    deptid varchar2(4000),
    serviceid varchar2(4000),
    servicename varchar2(4000),
    handlestate varchar2(4000)
);

-- ApasMsg (com.pelnetro.apas.msg.ApasMsg)
create table if not exists apas_msg (
    unid varchar2(64) not null primary key,
    punid varchar2(4000),
    sdeptunid varchar2(4000),
    sdeptname varchar2(4000),
    ssunid varchar2(4000),
    ssname varchar2(4000),
    suserunid varchar2(4000),
    susername varchar2(4000),
    ssendtime varchar2(4000),
    scontent varchar2(4000),
    msgtype varchar2(4000),
    msgstatus varchar2(4000),
    msglevel varchar2(4000),
    msgclass varchar2(4000),
    rdeptunid varchar2(4000),
    rdeptname varchar2(4000),
    ruserunid varchar2(4000),
    rusername varchar2(4000),
    rreplytime varchar2(4000),
    rcontent varchar2(4000),
    needreply varchar2(4000),
    revtype varchar2(4000),
    revvalue varchar2(4000),
    replystatus varchar2(4000),
    rreaders varchar2(4000),
    notreaders varchar2(4000),
    replyers varchar2(4000)
);

-- 代码以固定 unid 引用的字典项（ApasDictManager.doFindByUnid(...).getDictvalue()）。
-- dictvalue 写入 apas_info.handlestate / effistate，取值与统计 SQL 中比较的文字一致。
-- 办理状态
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('E4B0BDA004C2D5BC66580D43C59F8B20', 'handlestate', '在办', '在办', 1, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('DA4455BBA8EDA64A89DD87C800FD8A88', 'handlestate', '办结', '办结', 2, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('7CE2959EEF4891D4EED4F1F3B789BF22', 'handlestate', '退回', '退件', 3, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('12B0FB54957EC8F5E7FBC739E439FD12', 'handlestate', '补正', '补件', 4, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('4928B7E67D9649662477385E4CE8A44E', 'handlestate', '申报', '上报决定', 5, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('83EC2D079F3D3C00BA0A973648F002AD', 'handlestate', '申报回转', '转报决定', 6, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('0B32226366E130BC0366A106F418D545', 'handlestate', '特办', '特殊程序', 7, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('1D4C5477FFF8E30B0AE690DD74570BD2', 'handlestate', '限办', '期限延长', 8, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('CC15D406756617F7289A03F3BB9B0237', 'handlestate', '联办受理', '联办受理', 9, null, 'Y', null);
-- 办结效能
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('0243E20FA5B1989127CDC16D1CFCD57C', 'effistate', '提前办结', '提前', 1, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('B88D2109C8473F7BD3687DD4DCE1AFCF', 'effistate', '按时办结', '按时', 2, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('93E9100E7FE7D2E73609BDE94E28D51B', 'effistate', '超期办结', '超期', 3, null, 'Y', null);
-- 定时催办短信（msg.ApasMsgTimerTask）：字典 SMSMSG 的 CurRole（办理人的角色）与 SendRole（送件人的角色），
-- 取值为 tbl_user_role.role_id；系统参数 sys.engine = yes 时开启按条件自动发送
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('4A30676F7E6A4210A961F50B1ED52433', 'SMSMSG', 'CurRole', 'ROLE000000000000000000000APPROVE', 1, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('AAA756A08D47427A8485D3ABD29AD2C7', 'SMSMSG', 'SendRole', 'ROLE0000000000000000000000WINDOW', 2, null, 'Y', null);
merge into APAS_SYSDICT (unid, dkey, value, category, cnname) key (unid)
    values ('57370B4B23BA43999C84757F98CEB29F', 'sys.engine', 'yes', 'sys', '短信引擎自动发送');
-- Excel 模板与导出文件的目录（excel.ExcelOperator、action.ApasExcelOpertor 类加载时读取），
-- 相对 web 应用根目录；导出文件经 http://主机/<excelExportURL>/<文件名> 取得
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('C19ADCE99A1D4919BE0878307E0E3169', 'excelTemplateURL', 'Excel模板目录', 'excel/template', 1, null, 'Y', null);
merge into APAS_DICT (unid, dicttype, dictname, dictvalue, sordid, memo, state, createtime) key (unid)
    values ('90AB008B11BA4204802B76997AA97F2B', 'excelExportURL', 'Excel导出目录', 'excel/export', 1, null, 'Y', null);
