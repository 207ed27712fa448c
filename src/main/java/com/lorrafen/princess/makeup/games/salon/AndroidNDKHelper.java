package com.lorrafen.princess.makeup.games.salon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON message bridge between the game's native side and Java. A message is one JSON object:
 * {"calling_method_name": "savePhoto", "calling_method_params": {"bundleid": "..."}}; the params
 * object may be left out.
 */
public class AndroidNDKHelper {

	private static final String METHOD_NAME = "calling_method_name";
	private static final String METHOD_PARAMS = "calling_method_params";

	private static Object reciever;

	private static Handler mainHandler;

	/** Implemented by the game's native library. */
	private static native void CPPNativeCallHandler(String json);

	public static void SetNDKReciever(Object ndkReciever) {
		reciever = ndkReciever;
		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				NDKMessage message = (NDKMessage) msg.obj;
				try {
					message.methodToCall.invoke(reciever, message.methodParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Called by the native side: the receiver's public method of the given name, taking a
	 * JSONObject, is invoked on the main thread.
	 */
	public static void RecieveCppMessage(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			NDKMessage message = new NDKMessage();
			message.methodToCall = reciever.getClass().getMethod(jsonObj.getString(METHOD_NAME), JSONObject.class);
			message.methodParams = jsonObj.optJSONObject(METHOD_PARAMS);
			mainHandler.obtainMessage(0, message).sendToTarget();
		} catch (Exception e) {
			Log.e("AndroidNDKHelper", "Message dropped: " + json, e);
		}
	}

	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(METHOD_NAME, methodToCall);
			jsonObj.put(METHOD_PARAMS, paramList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CPPNativeCallHandler(jsonObj.toString());
	}
}
