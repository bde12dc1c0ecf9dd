/*
 * 平台意见 Opinion 的替身（stand-in）：文档上的一条意见（意见类型、节点、作者、内容、时间），
 * 存于 tbl_opinion（见 OpinionDAO）。
 */
package com.pelnetro.oa.opinion;

public class Opinion {

	private String opinionId;

	private String body;

	private String modified;

	private String author;

	private String nodeName;

	private String opinionType;

	private String agent;

	public String getOpinionId() {
		return opinionId;
	}

	public void setOpinionId(String opinionId) {
		this.opinionId = opinionId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getOpinionType() {
		return opinionType;
	}

	public void setOpinionType(String opinionType) {
		this.opinionType = opinionType;
	}

	/** 节点的类型（写意见时所在节点的标识） */
	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}
}
