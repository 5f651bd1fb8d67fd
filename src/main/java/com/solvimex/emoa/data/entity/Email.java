/*
 * Serializable holder for one mail message's addresses, subject, body and message id, all kept as
 * plain strings that are set and read through the accessors below.
 */
package com.solvimex.emoa.data.entity;

import java.io.Serializable;

public class Email implements Serializable {
	private String fromAddr;
	/**
	 * Each recipient field holds a single String; no list handling or splitting of addresses is
	 * done in this class.
	 */
	private String sendTo;
	private String copyTo;
	private String blindCopyTo;
	private String subject;
	private String content;
	private String mailMessageID;

	public String getBlindCopyTo() {
		return blindCopyTo;
	}

	public String getContent() {
		return content;
	}

	public String getCopyTo() {
		return copyTo;
	}

	public String getFromAddr() {
		return fromAddr;
	}

	public String getMailMessageID() {
		return mailMessageID;
	}

	public String getSendTo() {
		return sendTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setBlindCopyTo(String blindCopyTo) {
		this.blindCopyTo = blindCopyTo;
	}

	/**
	 * The body is stored exactly as given, with no escaping or formatting.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setCopyTo(String copyTo) {
		this.copyTo = copyTo;
	}

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public void setMailMessageID(String mailMessageID) {
		this.mailMessageID = mailMessageID;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
