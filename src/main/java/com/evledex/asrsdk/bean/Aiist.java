package com.evledex.asrsdk.bean;

import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AstStrResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时转写服务的一条消息: session id, end flag and the sentence result; lang is the language the
 * session was opened with, set by the client.
 */
public class Aiist {
    private String sid;
    private boolean endFlag;
    private AstResult result;
    private transient String lang;

    public String getSid() {
        return sid;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public AstResult getResult() {
        return result;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * 是否是最终结果(st.type 为 "0"), an interim sentence is replaced by the next message.
     */
    public boolean isFinalResult() {
        return result != null && result.getCn() != null && result.getCn().getSt() != null
                && "0".equals(result.getCn().getSt().getType());
    }

    /**
     * The sentence text and the same text without the words tagged "s"; at the start of a text
     * (isFirst) leading blanks are dropped.
     */
    public AstStrResult getTranslateContent(boolean isFirst) {
        StringBuilder text = new StringBuilder();
        StringBuilder filterText = new StringBuilder();
        for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cw : words()) {
            text.append(cw.getW());
            if (!"s".equals(cw.getWp())) {
                filterText.append(cw.getW());
            }
        }
        return new AstStrResult(trimStart(text.toString(), isFirst), trimStart(filterText.toString(), isFirst));
    }

    /**
     * The sentence text; at the start of a text (isFirst) without its leading blanks.
     */
    public String getContentStrWithoutSpace(boolean isFirst) {
        StringBuilder text = new StringBuilder();
        for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cw : words()) {
            text.append(cw.getW());
        }
        return trimStart(text.toString(), isFirst);
    }

    private List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> words() {
        List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> words = new ArrayList<>();
        if (result == null || result.getCn() == null || result.getCn().getSt() == null
                || result.getCn().getSt().getRt() == null) {
            return words;
        }
        for (AstResult.CnBean.StBean.RtBean rt : result.getCn().getSt().getRt()) {
            if (rt.getWs() == null) {
                continue;
            }
            for (AstResult.CnBean.StBean.RtBean.WsBean ws : rt.getWs()) {
                if (ws.getCw() != null) {
                    words.addAll(ws.getCw());
                }
            }
        }
        return words;
    }

    private static String trimStart(String text, boolean trim) {
        int i = 0;
        while (trim && i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return text.substring(i);
    }
}
