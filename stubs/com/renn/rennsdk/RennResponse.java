// Stand-in for the Renren SDK: a request's answer, a JSON object.
package com.renn.rennsdk;

import org.json.JSONException;
import org.json.JSONObject;

public class RennResponse {

	private String responseText;

	public RennResponse(String responseText) {
		this.responseText = responseText;
	}

	public JSONObject getResponseObject() throws JSONException {
		return new JSONObject(responseText);
	}
}
