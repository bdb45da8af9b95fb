/*
 * Converts between JSON text and Java objects through one shared Gson instance, and parses raw
 * text into org.json arrays or objects. The Gson methods pass a TypeToken type, so generic lists
 * and maps keep their element types. The two org.json helpers return null instead of throwing when
 * parsing fails.
 */
package com.tellenia.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
	public JsonUtils jsonUtiles = null;

	private static Gson gson = null;

	public static String objectToJson(Object object)
	{
	
		return getGson().toJson(object);
	}

	public static Object jsonToObject(String json, Class clazz)
	{
		return getGson().fromJson(json, clazz);
	}

	/**
	 * 解析json字符串后返回json数组，失败返回null
	 * 
	 * @param json
	 *            json字符串
	 * @return json
	 */
	public static JSONArray getArray(String json)
	{
		JSONArray jsonArray = null;
		try
		{
			// A JSONException from malformed or non-array text is caught and printed, so callers
			// must check the result for null.
			jsonArray = new JSONArray(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 解析json字符串后返回jsonobject，失败返回null
	 * 
	 * @param json
	 *            json字符串
	 * @return json
	 */
	public static JSONObject getObject(String json)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static String listMapToJson(List<Map> lists)
	{
		// The empty anonymous subclass lets TypeToken capture the generic List<Map> type, which a
		// plain class literal would erase.
		Type type = new TypeToken<List<Map>>()
		{
		}.getType();
		return getGson().toJson(lists, type);
	}
	public static String MapToJson(Map maps)
	{
		Type type = new TypeToken<Map>()
		{
		}.getType();
		return getGson().toJson(maps, type);
	}
	
	public static List<Map> jsonToListMap(String lists)
	{
		Type type = new TypeToken<List<Map>>()
		{
		}.getType();
		// With raw Map elements, Gson decodes JSON numbers as Double, so a value 3 comes back as
		// 3.0.
		return getGson().fromJson(lists, type);
	}

	public static List<HashMap<String, String>> jsonToListHashMap(String lists)
	{
		Type type = new TypeToken<List<HashMap<String, String>>>()
		{
		}.getType();
		return getGson().fromJson(lists, type);
	}

	public static HashMap<String, String> jsonToMap(String lists)
	{
		Type type = new TypeToken<HashMap<String, String>>()
		{
		}.getType();
		return getGson().fromJson(lists, type);
	}
	
	private static Gson getGson()
	{
		if (gson == null)
		{
			gson = new Gson();
		}
		// Every conversion method goes through here, so all of them share the one instance created
		// on first use.
		return gson;
	}
}
