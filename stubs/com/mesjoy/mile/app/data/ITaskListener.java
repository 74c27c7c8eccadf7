// Stand-in replacement for the maker's network library: callbacks of MesDataManager posts, on the main thread.
package com.mesjoy.mile.app.data;

import org.json.JSONObject;

public interface ITaskListener {
	void onFinish(JSONObject jsonObj);

	void onFailure(JSONObject jsonObj);
}
