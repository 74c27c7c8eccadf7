// Stand-in replacement for the maker's network library: what a netGet reply hands back.
package com.mesjoy.mile.lib.net;

public class NetMessageInfo {
	/** The name given to netGet. */
	public String threadName;
	/** The reply's body. */
	public String results;
	/** The body read into the bean class with Gson, or null when Gson can't. */
	public Object responsebean;
	/** Why the request failed, as text. */
	public String errorsId;
}
