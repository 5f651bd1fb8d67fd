/*
 * Stores one entry of the message list as a DBFlow model, and compareTo orders entries by
 * noticeTime, newest first. When both times are exactly 23 characters long, they are parsed with
 * milliseconds. Any other pair is cut to its first 19 characters and parsed to the second, so in a
 * mixed pair both sides are compared only to the second.
 */
package com.solvimex.emoa.xmpp;

import com.solvimex.emoa.utils.DateUtils2;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息列表的ModelClass
 *
 */
public class MsgNotice extends BaseModel implements Serializable, Comparable<MsgNotice>{
	private Long id;
	private String msgID;
	private int type;
	private String from;
	private String to;
	private String content;
	private String nickName;
	private String noticeTime;
	private int count;
	private int status;
	private boolean isTop;
	private String creater;
	private int isCrowd;
	private String saveTime;
	private int inOut;
	private int rank;
	
	/**
	 * status, isCrowd and rank are set to 0 explicitly; the other ints also start at 0, and the
	 * references start at null.
	 */
	public MsgNotice() {
		super();
		this.status = 0;
		this.isCrowd = 0;
		this.rank = 0;
	}
	
	public String getContent() {
		return content;
	}
	public int getCount() {
		return count;
	}
	public String getCreater() {
		return creater;
	}
	public String getFrom() {
		return from;
	}
	public Long getId() {
		return id;
	}
	public int getInOut() {
		return inOut;
	}
	public int getIsCrowd() {
		return isCrowd;
	}
	public String getMsgID() {
		return msgID;
	}
	public String getNickName() {
		return nickName;
	}
	public String getNoticeTime() {
		return noticeTime;
	}
	public int getRank() {
		return rank;
	}
	public String getSaveTime() {
		return saveTime;
	}
	/**
	 * Boxes the int field into an Integer, so callers get a non-null value even when it was never
	 * set.
	 */
	public Integer getStatus() {
		return status;
	}
	public String getTo() {
		return to;
	}
	public int getType() {
		return type;
	}
	public boolean isTop() {
		return isTop;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setInOut(int inOut) {
		this.inOut = inOut;
	}
	public void setIsCrowd(int isCrowd) {
		this.isCrowd = isCrowd;
	}
	public void setMsgID(String msgId) {
		this.msgID = msgId;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public int compareTo(MsgNotice another) {
		
		// If either time is null, the two entries compare as equal and the method returns 0.
		if(this.getNoticeTime()!=null&&another.getNoticeTime()!=null){
			
			String timeA = this.getNoticeTime();
			String timeB = another.getNoticeTime();
			Date datetimeA = null;
			Date datetimeB = null;
			
			// 23 is the length of the full millisecond pattern below (10 + 1 + 8 + 1 + 3). Both
			// strings must have that length for the finer parse.
			if(this.getNoticeTime().length()==another.getNoticeTime().length()&&this.getNoticeTime().length()==23){

				timeA = this.getNoticeTime();
				timeB = another.getNoticeTime();
		
				//yyyy-MM-dd HH:mm:ss SSS
				datetimeA = DateUtils2.parseDate(timeA,"yyyy-MM-dd HH:mm:ss SSS");
				datetimeB = DateUtils2.parseDate(timeB,"yyyy-MM-dd HH:mm:ss SSS");
	        }else{
	        	
	        	// keep only "yyyy-MM-dd HH:mm:ss" and parse with the default format
	        	timeA = this.getNoticeTime().substring(0, 19);
	    		timeB = another.getNoticeTime().substring(0, 19);
	    		
	        	datetimeA = DateUtils2.parseDate(timeA, null);
	    		datetimeB = DateUtils2.parseDate(timeB, null);
	        }
			
			
			// The sign is reversed: when this time is earlier, returning 1 places it after
			// another, so an ascending sort lists the latest notice first. Equal times fall
			// through to 0.
			if(datetimeA.before(datetimeB)){
				return 1;
			}else if(datetimeB.before(datetimeA)){
				return -1;
			}
		}
		return 0;
		
	}

}
