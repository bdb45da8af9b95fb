/*
 * One shared Gson instance does both directions. json2Object casts to whatever T the caller
 * expects, so a wrong Type shows up as a ClassCastException at the caller.
 */
package com.iss.ua.common.utils.parser;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * Turns objects into JSON and back, on Gson.
 */
public class JsonParser {

	private static final Gson GSON = new Gson();

	public static String object2Json(Object object) {
		return GSON.toJson(object);
	}

	@SuppressWarnings("unchecked")
	public static <T> T json2Object(String json, Type type) {
		return (T) GSON.fromJson(json, type);
	}
}
