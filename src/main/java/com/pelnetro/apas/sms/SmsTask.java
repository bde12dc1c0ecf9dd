/*
 * Runs once per timer tick: pulls the waiting incoming messages from ReceiveSMS and, for each one
 * whose mobile number and content are both non-empty, records the content as a user name against
 * that number through PtlAccountManager; other messages are only logged.
 */
package com.pelnetro.apas.sms;

import com.pelnetro.ptl.account.PtlAccountManager;
import com.pelnetro.sms.api.MOMessage;
import com.pelnetro.sms.api.ReceiveSMS;

import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SmsTask  extends TimerTask {
	static Logger log = Logger.getLogger(SmsTask.class);
	public void run() {
		List list=ReceiveSMS.receive();
		if(null!=list){
			Iterator it = list.iterator();
			while(it.hasNext()){
				MOMessage mo = (MOMessage) it.next();
				String phoneNum=mo.getMobile();
				String userName=mo.getContent();
				mo.getSmsUnid();
				
				log.debug("电话号码为[" + phoneNum + "], 用户名称为[" + userName + "]");
				
				if(phoneNum!=null&&!phoneNum.equals("")&&userName!=null&&!userName.equals("")){
					//更新PtlAccount中的回执信息
					PtlAccountManager.doUpdate(userName, phoneNum);
					
				}
				else{
					log.debug("回执手机号码为空或者用户名称为空！");
				}
			}
		}
	}
}
