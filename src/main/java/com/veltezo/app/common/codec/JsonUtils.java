/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package com.veltezo.app.common.codec;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 序列化和反序列化工具类
 * 
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T decode(String json, Class<T> classOfT) {
		return GSON.fromJson(json, classOfT);
	}

	public static <T> T decode(String json, Type typeOfT){
		return GSON.fromJson(json, typeOfT);
	}
	
	/**
	 * Converts an object to another type by encoding it to JSON and decoding that text as typeOfT.
	 */
	public static <T> T decode(Object ojs, Type typeOfT){
		String json = GSON.toJson(ojs);
		return GSON.fromJson(json, typeOfT);
	}
	
	public static String encode(Object obj) {
		return GSON.toJson(obj);
	}
}
