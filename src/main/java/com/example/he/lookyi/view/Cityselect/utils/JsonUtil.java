/*
 * Static Gson helpers that turn JSON into objects and back. Each catches any exception, prints its
 * stack trace and returns null instead.
 */
package com.example.he.lookyi.view.Cityselect.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
	/**
	 * One shared Gson instance serves every call.
	 */
	private static Gson gson = new Gson();

	public static <T> T parseJson(String jsonStr, Class<T> clazz) {
		T beanInstance = null;
		try {
			beanInstance = gson.fromJson(jsonStr, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beanInstance;
	}

	/**
	 * Takes a Type so that generic targets, such as a List of entities, keep their element type
	 * during parsing.
	 */
	public static <T> T parseJson(String jsonStr, Type typeOfT) {
		T beanInstance = null;
		try {
			beanInstance = gson.fromJson(jsonStr, typeOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beanInstance;
	}

	public static String toJson(Object object) {
		String jsonStr = null;
		try {
			jsonStr = gson.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

}
