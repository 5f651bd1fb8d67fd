/*
 * Packs a chat message into a JSON string with the sender nickname, the send time in epoch
 * milliseconds, the content and the type, and unpacks it back into a four-slot array. For the
 * audio and toWithdraw types, a prefix before '_' is split into its own key on the way in and
 * rejoined with '_' on the way out.
 */
package com.solvimex.emoa.xmpp;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageJson {

	public static String buildJson(String fromNickName, String content,
			String type) {
		JSONObject json = new JSONObject();
		String timestamp = String.valueOf(System.currentTimeMillis());
		try {
			// Content must look like "12_voice.amr": "12" goes to second and "voice.amr" stays as
			// content. Everything after the first '_' is kept, and a missing '_' throws
			// uncaught.
			if(type.equals("audio")){
				String[] content_second = content.split("_", 2);
				json.put("second", content_second[0]);
				content = content_second[1];
			}
			if(type.equals("toWithdraw")){
				// There is no split limit here, so "5_a_b" stores "5" and keeps only "a" as
				// content. A missing '_' throws uncaught.
				String[] content_second = content.split("_");
				json.put("toWithdrawTime", content_second[0]);
				content = content_second[1];
			}
			json.put("nickName", fromNickName);
			json.put("timestamp", timestamp);
			json.put("content", content);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Returns nickName, timestamp, content and type.
	 *               
	 * @param jsonStr
	 */
	public static String[] parseJson(String jsonStr) {
		// If the string is null or not valid JSON, the exception is printed and all four slots
		// stay null. Missing keys give empty strings through optString.
		String[] params = new String[4];
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
			params[0] = json.optString("nickName");
			params[1] = json.optString("timestamp");
			params[2] = json.optString("content");
			params[3] = json.optString("type");
			if(params[3].equals("audio")){
				params[2] = json.optString("second")+"_"+params[2];
			}
			if(params[3].equals("toWithdraw")){
				params[2] = json.optString("toWithdrawTime")+"_"+params[2];
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (NullPointerException e) {
			e.printStackTrace();
		}

		return params;
	}
}
