/*
 * Sends the device's push registration to the app server, and defines the notification type codes
 * read from push payloads.
 */
package com.dalvimex.trouverlemot.gcm.manager;

import android.content.Context;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.utils.StringUtils;
import com.dalvimex.trouverlemot.utils.web.WebClient;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMManager {

	/**
	 * These codes arrive in the payload's "t" field, and RedirectionMaster compares them through
	 * getValue.
	 */
	public enum TypeNotif {
	    SIMPLE(1), URL(2), STORE(4);

	   private final int type;

	   private TypeNotif(int type) {
	       this.type = type;
	   }

	   public int getValue() {
	       return type;
	   }
	}

	/**
	 * Returns true only when device_id is non-null and the server replies with JSON whose "result"
	 * is "SUCCESS". Only then is GCMRegistrar told the device is registered on the server.
	 */
	public static boolean register(Context context, String device_id,
			String token) {
		boolean result = false;
		
		if(device_id != null){
			JSONObject jObject = new JSONObject();
			try {
				// Prefixing with "" turns a null value into the text "null", so a missing token is
				// sent as that string rather than left out.
				jObject.put("device_id", ""+device_id);
				jObject.put("token", ""+token);
				jObject.put("type", ""+1);
				jObject.put("app_id",""+context.getResources().getString(R.string.push_app_id));
				jObject.put("apikey",""+context.getResources().getString(R.string.push_apikey));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		ArrayList <NameValuePair>getParameters = new ArrayList<NameValuePair>();
    		// The whole JSON object travels as a single form field named "content".
    		getParameters.add(new BasicNameValuePair("content", jObject.toString()));
    		WebClient webClient = new WebClient(context.getString(R.string.gcm_send_token_ws),getParameters);
			webClient.execute(Constants.HTTP_METHOD_POST);
			String Response = webClient.getStringResponse();
			try{
				// An empty or non-JSON reply throws here and is caught, which leaves result false.
				String rs = new JSONObject(Response).optString("result");
				if(StringUtils.isEquals(rs, "SUCCESS")){
					GCMRegistrar.setRegisteredOnServer(context, true);
					result = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
