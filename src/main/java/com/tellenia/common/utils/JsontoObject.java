/*
 * Parses the server's JSON arrays into entity lists with one shared Gson instance. A TypeToken
 * keeps the list's element type, and fields are mapped by name. getHash instead copies an org.json
 * object into a map.
 */
package com.tellenia.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.common.entity.HomeFuncEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns the server's JSON lists (menu entries, modules) into entities.
 */
public class JsontoObject {

	/**
	 * Gson instances can be shared between threads, so one static instance serves every call.
	 */
	private static final Gson GSON = new Gson();

	/** A JSON array of menu entries. */
	public static ArrayList<HomeFuncEntity> toHomeFuncEntity(String json) {
		ArrayList<HomeFuncEntity> list = GSON.fromJson(json, new TypeToken<ArrayList<HomeFuncEntity>>() {}.getType());
		// Gson returns null for empty or "null" input, so callers always get a list, never null.
		// Malformed JSON still throws Gson's JsonSyntaxException.
		return list == null ? new ArrayList<HomeFuncEntity>() : list;
	}

	/** A JSON array of modules. */
	public static ArrayList<CubeModule> toCubeModuleList(String json) throws JSONException {
		ArrayList<CubeModule> list = GSON.fromJson(json, new TypeToken<ArrayList<CubeModule>>() {}.getType());
		return list == null ? new ArrayList<CubeModule>() : list;
	}

	public static ArrayList<CubeModule> toCubeModuleList(org.json.JSONArray json) throws JSONException {
		return toCubeModuleList(json.toString());
	}

	/** The top-level members of a JSON object, values as org.json gives them. */
	public static HashMap<String, Object> getHash(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Nested objects and arrays remain JSONObject and JSONArray, and a JSON null stays
			// JSONObject.NULL rather than Java null.
			map.put(key, json.get(key));
		}
		return map;
	}
}
