/*
 * Builds an XMPP IQ that reports receipt of a message by its id. newReceipt sets the id and the
 * type SET, and getChildElementXML writes the id, XML-escaped, inside a msg_receipt element. For
 * any other type the element is sent empty.
 */
package com.solvimex.emoa.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 回执处理
 */
public class MsgReceiptIq extends IQ {
	private String messageId;

	public static Packet newReceipt(String messageId) {
		MsgReceiptIq iq = new MsgReceiptIq();
		iq.setMessageId(messageId);
		iq.setType(Type.SET);
		return iq;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<msg_receipt xmlns=\"msg_receipt\">");
		if (this.getType() == Type.SET) {
			sb.append("<messageID>")
					.append(StringUtils.escapeForXML(messageId))
					.append("</messageID>");
			sb.append(this.getExtensionsXML());
		}

		sb.append("</msg_receipt>");
		return sb.toString();
	}
}
