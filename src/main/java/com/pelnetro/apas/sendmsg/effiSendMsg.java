/*
 * Sends notices about an approval document, either as stored in-site messages or as SMS, to its
 * current approvers or to participants of its workflow nodes. The document comes from the resource
 * cache through OAUtil, approver names from its flow metadata, and participant names from OAUtil's
 * group and role queries. SMS goes through OAUtil.sendSMSNotify, while in-site messages are saved
 * as ApasSendMsg records. sendParticipant picks the nodes the document has not yet passed through.
 */
package com.pelnetro.apas.sendmsg;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.util.UNIDGenerate;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class effiSendMsg {

	static org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(effiSendMsg.class);

	/**
	 * 发送信息
	 * 
	 * @param documentId
	 *            ：并联审批文档内码
	 * @param serviceId
	 *            ：服务主键
	 * @param whoType
	 *            ：参与者范围
	 * @param content
	 *            ：发送信息内容
	 * @param sendType
	 *            ：站内消息(0)/短信消息(1)
	 * @param sender
	 *            ：发送者
	 * @param msgtype
	 *            ：消息类型
	 * @param punid
	 *            ：申报件内码
	 * 
	 * @return 是否发送成功
	 */
	public static boolean sendMsg(String documentId, String serviceId,
			String whoType, String content, String sendType, String sender,
			String msgtype, String punid) {

		boolean ok = true;

		// 取得办件信息
		ApasInfo apasInfo = ApasInfoManager.doFindByUnid(documentId);

		// 判断文档主键是否非法
		Document document = (Document) OAUtil.getMemData("document", documentId);

		if (null != document) {

		} else {

			logger.debug(new StringBuffer().append("找不到文档unid为：").append(
					documentId).append("的文档！").toString());

			return false;
		}

		String engagingNode = document.getFlowMetaDataHandle()
				.getEngagingNodeName("");

		List defendUnidNames = new ArrayList();

		List engagingApprovers = document.getFlowMetaDataHandle()
				.getEngagingApprovers();

		// Null approvers count as success with nothing sent; an empty list also skips the loop and
		// returns true.
		if (null == engagingApprovers) {

			return ok;
		}

		// Only sendType "0" with whoType "0" uses the loop index. Every other recognised pair
		// returns during the first pass, and unrecognised codes fall through with ok still true.
		for (int i = 0; i < engagingApprovers.size(); i++) {

			if (null != sendType && sendType.equals("0")) {

				if (null != whoType && whoType.equals("0")) { // 当前办理人

					// One record is saved per approver; the first failed save returns false, and
					// records already saved stay.
					ok = sendMessage(apasInfo, (String) engagingApprovers
							.get(i), content, sender, msgtype, punid);

					if (!ok) {

						return false;
					}

				} else if (null != whoType && whoType.equals("1")) { // 办件参与者

					// 取得所有的流程参与者
					List participants = OAUtil.getNodeParticipants(sendParticipant(
							document, serviceId));

					// 保证参与者不重复
					List noRepeatparticipants = new ArrayList();

					// Removes repeats by equals while keeping first-seen order, for example [a, b,
					// a] becomes [a, b]. sendParticipant returning null would make participants
					// null here.
					for (int m = 0; m < participants.size(); m++) {

						if (noRepeatparticipants.indexOf(participants.get(m)) < 0) {

							noRepeatparticipants.add(participants.get(m));
						}
					}

					// 循环发消息到参与者
					if (null != noRepeatparticipants
							&& noRepeatparticipants.size() > 0) {
						for (int j = 0; j < noRepeatparticipants.size(); j++) {
							//逐个发消息
							ok = sendMessage(apasInfo,
									(String) noRepeatparticipants.get(j),
									content, sender, msgtype, punid);
							if(!ok){
								
								return false;
							}
						}
					}

					return true;
				}

			} else if (null != sendType && sendType.equals("1")) { // 短信消息

				if (null != whoType && whoType.equals("0")) { // 当前办理人

					try {

						// Approver names are passed on as login names for the telephone lookup.
						OAUtil.sendSMSNotify(document, engagingApprovers);
						return true;

					} catch (Exception e) {

						logger.debug(e.toString());
						return false;
					}

				} else if (null != whoType && whoType.equals("1")) { // 办件参与者
					
					try {
						// 取得所有的流程参与者
						List participants = OAUtil.getNodeParticipants(sendParticipant(
								document, serviceId));
						
						// 保证参与者不重复
						List noRepeatparticipants = new ArrayList();

						for (int m = 0; m < participants.size(); m++) {

							if (noRepeatparticipants.indexOf(participants.get(m)) < 0) {

								noRepeatparticipants.add(participants.get(m));
							}
						}

						//发送短信
						OAUtil.sendSMSNotify(document, noRepeatparticipants);
						return true;
					} catch (Exception e) {

						logger.debug(e.toString());
						return false;
					}

				}
			}
		}

		return ok;
	}

	/**
	 * 向当前参与节点的参与者发送短信通知
	 * 
	 * @param documentId
	 *            ：并联审批文档内码
	 * @param serviceId
	 *            ：服务主键
	 * @return 总是返回true
	 */

	public static boolean sendMsg(String documentId, String serviceId) {
		// Returns true in every case; a missing document, an unmatched node or an SMS failure is
		// only logged or ignored.
		boolean ok = true;
		// 取得文档实例
		Document document = (Document) OAUtil.getMemData("document", documentId);

		if (document != null) {

		} else {

			return ok;
		}

		// 获取参与节点名称
		String engagingNode = document.getFlowMetaDataHandle()
				.getEngagingNodeName("");

		// 参与者
		List participants = new ArrayList();

		// 标记，参与节点在所有节点中是否存在

		boolean tag = false;

		// 获取流程节点信息
		List nodes = OAUtil.getFlowByServiceId(serviceId);

		// Every node whose name equals the engaging node adds its participants, and tag records
		// that at least one matched.
		for (int j = 0; nodes != null && j < nodes.size(); j++) {

			// 遍历流程的节点名称
			Node nodeObject_temp = (Node) nodes.get(j);
			if (engagingNode.equals(nodeObject_temp.getName())) {

				tag = true;

				participants.addAll(nodeObject_temp.getParticipants());

			}

		}

		// 如果参与节点在所有节点中存在，则发消息
		if (tag) {

			try {

				// SMS failures are logged at debug level and swallowed, so the caller cannot see
				// them.
				OAUtil.sendSMSNotify(document, OAUtil.getNodeParticipants(participants));

			} catch (Exception e) {

				logger.debug(e.toString());
			}
		}

		return ok;
	}

	/**
	 * 发送站内信息
	 * 
	 * @param apasInfo
	 *            ：并联审批业务组件
	 * @param accepter
	 *            ：消息接收人
	 * @param content
	 *            ：消息内容
	 * @param sender
	 *            ：消息发送人
	 * @param msgtype
	 *            ：消息类型
	 * @param punid
	 *            ：申报件信息
	 * 
	 * @return 是否保存成功
	 */
	public static boolean sendMessage(ApasInfo apasInfo, String accepter,
			String content, String sender, String msgtype, String punid) {

		// 用来生成主键
		UNIDGenerate ug = new UNIDGenerate();

		// 定义时间戳
		DateTime datetime = new DateTime();

		// 保存结果

		boolean ok = false;

		// 站内消息
		if (msgtype.trim().equals("催办办理")) {

			// 办理信息
			ApasSendMsg apasSendMsg = new ApasSendMsg();

			// 文档内码
			apasSendMsg.setUnid(ug.getUnid());

			// 消息发送者
			apasSendMsg.setSendname(sender);

			// 发送时间
			apasSendMsg.setSendtime(datetime.getNowTime());

			// 消息接收者
			apasSendMsg.setAcceptname(accepter);

			// 申请项目名称
			apasSendMsg.setMotifname(apasInfo.getProjectname());

			// 申报信息
			apasSendMsg.setPunid(punid);

			// 消息类型

			apasSendMsg.setMsgtype(msgtype);

			// Non-blank content is used as given, with the project name as memo; otherwise a
			// default reminder text is built from the project name and the memo is left empty.
			if (null != content && !content.trim().equals("")) {

				apasSendMsg.setContent(content); // 消息内容
				apasSendMsg.setMemo(apasInfo.getProjectname());

			} else {

				apasSendMsg.setContent(new StringBuffer().append("催办信息，项目名称[")
						.append(apasInfo.getProjectname()).append(
								"], 请您尽快办理！").toString());
				apasSendMsg.setMemo(""); // 备注
			}

			ok = ApasSendMsgManager.doSave(apasSendMsg);

		}

		// Any msgtype other than the reminder type returns false, so sendMsg with sendType "0"
		// stops at the first recipient in that case.
		return ok;
	}

	/**
	 * 获取流程参与者列表
	 * 
	 * @param document
	 *            ：并联审批文档
	 * @param serviceId
	 *            ：服务主键
	 * @return 尚未流经节点的参与者列表，取不到流程节点时返回null
	 */
	public static List sendParticipant(Document document, String serviceId) {

		List nodes = new ArrayList();

		List theParticipants = new ArrayList();

		// 获取流程节点信息
		List nodes1 = OAUtil.getFlowByServiceId(serviceId);

		// Null here reaches OAUtil.getNodeParticipants, which returns an empty list for null
		// input, so no recipients result.
		if (null == nodes1) {

			logger.debug("取不到workflow.Node对象列表");
			return null;

		}

		nodes = nodes1;

		List activeNodeNames = document.getFlowMetaDataHandle()
				.getEngagedNodeNames(); // 流动到本工作流节点的节点名称字符串数组

		for (int j = 0; j < nodes.size(); j++) {

			// 遍历流程的节点名称
			Node tempNode = (Node) nodes.get(j);

			// With no engaged names, every node's participants are collected. Otherwise nodes
			// whose names are already engaged are skipped: nodes A, B, C with engaged [A] give the
			// participants of B and C.
			if (null == activeNodeNames && null != tempNode) {

				if (null != tempNode.getParticipants()) {

					theParticipants.addAll(tempNode.getParticipants());
				}

			} else if (null != tempNode
					&& !activeNodeNames.contains(tempNode.getName())
					&& null != tempNode.getParticipants()) {

				theParticipants.addAll(tempNode.getParticipants());
			}
		}

		return theParticipants;

	}
}
