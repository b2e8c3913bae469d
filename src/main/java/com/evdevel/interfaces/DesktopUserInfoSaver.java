/*
 * Stores user key/value strings in one in-memory JSON object that is mirrored to the external file
 * data/user.txt. The constructor loads the file once, get reads only the in-memory object, and
 * each save updates the object and then rewrites the whole file.
 */
package com.evdevel.interfaces;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import java.io.Writer;

public class DesktopUserInfoSaver implements UserInfoInterface {
	private JSONObject js;

	@SuppressWarnings("deprecation")
	public DesktopUserInfoSaver(){
		try {
			String  content = Gdx.files.external("data/user.txt").readString();
			// A blank or whitespace-only file gives an empty object instead of a parse error.
			if(content != null && content.trim().length() != 0){
				js = new JSONObject(content);
			}else{
				js = new JSONObject();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// A read or parse failure, such as a missing file, also falls back to an empty object,
			// so get and save still have one to work on.
			js = new JSONObject();

		}
	}
	@Override
	public String get(String key) {
		String v = null;
		try {
			// A missing key throws JSONException here, so the caller gets null.
			v =  js.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void save(String key, String value) {
		Writer writer = null;
		try {
			js.put(key, value);
			// writer(false) truncates the file rather than appending, so the file ends up holding
			// only the current full object.
			writer = Gdx.files.external("data/user.txt").writer(false);
			writer.write(js.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
