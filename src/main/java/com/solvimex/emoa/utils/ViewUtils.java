/*
 * Appends fixed notice text to a TextView, with one fragment made tappable. Depending on the
 * method, the fragment is a hotline number that opens the dialer, a privacy-policy title that
 * opens WebActivity, or a link that opens the browser. Each method sets LinkMovementMethod and
 * appends rather than replaces, so calling one twice duplicates the text.
 */
package com.solvimex.emoa.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.widget.NoUnderlineClickableSpan;

public class ViewUtils {
    public static void appendHotline(TextView textView, Activity activity) {
        String textString = "12345678901";
        // The same string is both displayed and used to build the tel: URI, so the shown and
        // dialed numbers always agree.
        SpannableString sphone = new SpannableString(textString);
        NoUnderlineClickableSpan phoneSpan = new NoUnderlineClickableSpan(activity) {  //定义链接的单击响应事件
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + textString);
                intent.setData(data);
                activity.startActivity(intent);
            }
        };
        sphone.setSpan(phoneSpan, 0, textString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//表示可以输入内容，包括起始点输入
        // Without LinkMovementMethod, ClickableSpans are drawn but do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.append("如果您对示例OA的服务或您个人信息的相关事宜有任何问题、建议或投诉，" +
                "请通过您的专属客户经理或者拨打我们的电话");
        textView.append(sphone);
        textView.append("与我们联系。");
    }

    public static void appendPrivacyPolicy(TextView textView, Activity activity) {
        SpannableString ss = new SpannableString("《示例OA隐私政策》");
        // Two separate strings and spans are needed because one span object can be attached in
        // only one place; both open the same page.
        SpannableString ss1 = new SpannableString("《示例OA隐私政策》");
        NoUnderlineClickableSpan clickableSpan = new NoUnderlineClickableSpan(activity) {  //定义链接的单击响应事件
            @Override
            public void onClick(View view) {
                activity.startActivity(WebActivity.newIntent(activity, "https://oa-portal.example/privacy/privacy.html", "隐私政策", ""));
            }
        };
        NoUnderlineClickableSpan clickableSpan8 = new NoUnderlineClickableSpan(activity) {  //定义链接的单击响应事件
            @Override
            public void onClick(View view) {
                activity.startActivity(WebActivity.newIntent(activity, "https://oa-portal.example/privacy/privacy.html", "隐私政策", ""));
            }
        };
        // 10 is the length of the bracketed title, so the span covers all of it, and changing the
        // title text means changing this end index.
        ss.setSpan(clickableSpan, 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//表示可以输入内容，包括起始点输入
        ss1.setSpan(clickableSpan8, 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//表示可以输入内容，包括起始点输入
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.append("我们深知个人信息对您的重要性，也感谢您对我们的信任。" +
                "为了更好的保护您的权益，同时遵守相关监管要求，我们将通过");
        textView.append(ss);
        textView.append("向您说明我们会如何收集、存储、保护、使用及对外提供您的信息。" +
                "更多详情，敬请查阅");
        textView.append(ss1);
        textView.append("全文。");
    }

    public static void appendWpsDownload(TextView textView, Activity mActivity) {
        SpannableString string = new SpannableString("https://lps.eqxiul.com/ls/Cjl6qZVB");
        NoUnderlineClickableSpan stringSpan = new NoUnderlineClickableSpan(mActivity) {  //定义链接的单击响应事件
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A generic VIEW intent on a web URI lets the system choose the app that opens it.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://lps.eqxiul.com/ls/Cjl6qZVB");
                intent.setData(content_url);
                mActivity.startActivity(intent);
            }
        };
        // 34 is the length of the link text, so the span covers the whole link and must change if
        // the text does.
        string.setSpan(stringSpan, 0, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//表示可以输入内容，包括起始点输入
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.append("请点击");
        textView.append(string);
        textView.append("跳转到浏览器，下载安装金山WPS移动专业版后，并向金山购买激活码，依照指引进行激活使用。");
    }
}
