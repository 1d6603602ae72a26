package com.jalmetor.network;

import com.jalmetor.core.BitmapCallback;
import com.jalmetor.util.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A request whose reply is JSON. The result field holds the code (0 ok); with the field "none" any
 * JSON reply is a success.
 */
public class JsonRequest implements Runnable {
	private static final String NO_FIELD = "none";
	private final Request request;
	private final boolean blockMode;
	private final String bpSid;

	public JsonRequest(Request request, boolean blockMode, String bpSid) {
		this.request = request;
		this.blockMode = blockMode;
		this.bpSid = bpSid;
	}

	@Override
	public void run() {
		BitmapCallback callback = request.getRequestHandler();
		int resultCode;
		JSONObject json = null;
		try {
			json = new JSONObject(new String(request.fetch(bpSid), "UTF-8"));
			resultCode = NO_FIELD.equals(request.getResultField()) ? BpServer.bp_operation_ok
					: json.optInt(request.getResultField(), BpServer.bp_operation_unknown_error);
		} catch (IOException e) {
			LogUtil2.warn("request failed: " + e);
			resultCode = BpServer.bp_operation_network_error;
		} catch (JSONException e) {
			LogUtil2.warn("reply is no JSON: " + e);
			resultCode = BpServer.bp_operation_unknown_error;
		}
		if (callback == null) {
			return;
		}
		BitmapResult result = new BitmapResult(null, json);
		if (resultCode == BpServer.bp_operation_ok) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(result);
		}
	}
}
