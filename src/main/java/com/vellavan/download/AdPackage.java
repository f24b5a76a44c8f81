package com.vellavan.download;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * One ad as the server describes it. serialize gives the JSON form that parse reads back.
 */
public class AdPackage {
	public int id;
	public int status;
	public int type;
	public int showType;
	public int showTime;
	public int refreshInterval;
	public int size;
	public int downloadMode;
	public int wifiAutoDownload;
	public int frameInterval;
	public String frameDurations;
	public String title;
	public String content;
	public String packageName;
	public String url;
	public String imageUrl;
	public String resourceDir;
	public String reportData;

	public String serialize() {
		JSONObject o = new JSONObject();
		try {
			for (Field f : getClass().getFields()) {
				o.put(f.getName(), f.get(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o.toString();
	}

	/**
	 * Returns false, leaving the fields as they were, when the text is null or not JSON.
	 */
	public boolean parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			for (Field f : getClass().getFields()) {
				if (o.has(f.getName())) {
					f.set(this, f.getType() == int.class ? o.getInt(f.getName()) : o.getString(f.getName()));
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
