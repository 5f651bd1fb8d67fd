/*
 * Stores one chat message as a DBFlow model: identifiers, type, send time, text, file and
 * decryption paths, recorded seconds, direction, read state and sender ids. Each field is reached
 * only through its getter and setter. Serializable lets instances go through Java serialization.
 */
package com.solvimex.emoa.xmpp;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 消息内容的ModelClass
 *
 */
public class MsgContent extends BaseModel implements Serializable {
	/**
	 * Long rather than long, so it stays null until it is assigned; neither constructor sets it.
	 */
	private Long id;
	private String msgId;
	private String msg_type;
	private String sendTime;
	private String content;
	/**
	 * state, recordSeconds, inOrOut and readstate are primitive ints, so an unset value reads as
	 * 0, not null.
	 */
	private int state;
	private String creater;
	private String filePath;
	private int recordSeconds;
	private int inOrOut;
	private int readstate;
	private String decryptPath;
	private String decryptContent;
	private String send_id;
	private String packetID;
	public String getContent() {
		return content;
	}

	public String getCreater() {
		return creater;
	}

	public String getDecryptContent() {
		return decryptContent;
	}

	public String getDecryptPath() {
		return decryptPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public Long getId() {
		return id;
	}

	public int getInOrOut() {
		return inOrOut;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public String getPacketID() {
		return packetID;
	}

	public int getReadstate() {
		return readstate;
	}

	public int getRecordSeconds() {
		return recordSeconds;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getSend_id() {
		return send_id;
	}

	public int getState() {
		return state;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setDecryptContent(String decryptContent) {
		this.decryptContent = decryptContent;
	}

	public void setDecryptPath(String decryptPath) {
		this.decryptPath = decryptPath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInOrOut(int inOrOut) {
		this.inOrOut = inOrOut;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public void setReadstate(int readstate) {
		this.readstate = readstate;
	}

	public void setRecordSeconds(int recordSeconds) {
		this.recordSeconds = recordSeconds;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSend_id(String send_id) {
		this.send_id = send_id;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Leaves every field at its Java default: null references and zero ints.
	 */
	public MsgContent() {
		super();
	}

	/**
	 * The parameter order differs from the field order: recordSeconds comes before filePath, and
	 * inOrOut before creater, so positional calls must follow this list. id, decryptPath,
	 * decryptContent, send_id and packetID are not set here and stay null.
	 */
	public MsgContent(String msgId, String msg_type, String sendTime,
			String content, int state, int recordSeconds, String filePath,
			int inOrOut, String creater, int readstate) {
		super();
		this.msgId = msgId;
		this.msg_type = msg_type;
		this.sendTime = sendTime;
		this.content = content;
		this.state = state;
		this.recordSeconds = recordSeconds;
		this.filePath = filePath;
		this.inOrOut = inOrOut;
		this.creater = creater;
		this.readstate = readstate;
	}

}
