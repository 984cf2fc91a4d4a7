// Stand-in of the school backend: one apiCode's handler (see BackendServer).
package com.st.qzy.stub;

public interface Api {
	/**
	 * Answers one request. The return value is sent as the dataSet of {"code":1,"message":..,"dataSet":..}
	 * (a JSONObject, JSONArray, String or null); a Refusal is sent as {"code":0,"message":..}.
	 */
	Object handle(Request r) throws Refusal;
}
