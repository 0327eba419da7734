// Stand-in for Tauri's JSObject: a JSONObject that keeps null values as JSON null.
package app.tauri.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
	@Override
	public JSObject put(String name, Object value) throws JSONException {
		super.put(name, value == null ? NULL : value);
		return this;
	}
}
