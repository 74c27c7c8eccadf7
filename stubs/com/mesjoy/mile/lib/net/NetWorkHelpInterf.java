// Stand-in replacement for the maker's network library: callbacks of NetWorkHelp, on the main thread.
package com.mesjoy.mile.lib.net;

public interface NetWorkHelpInterf {
	void uiSuccess(NetMessageInfo msg);

	void uiError(NetMessageInfo msg);

	void uiFailure(NetMessageInfo msg);

	void uiFinish(NetMessageInfo msg);

	void InterruptNet(String threadName);
}
