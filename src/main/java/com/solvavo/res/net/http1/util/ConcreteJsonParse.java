/*
 * Maps a server reply into Bundles by reflection. parse reads state and data, beanClass resolves
 * the target class, and toBean and convert recurse through nested objects and arrays, setting each
 * field whose name equals a JSON key. Any failure inside, from bad JSON to a failed cast or
 * constructor, reaches parse's catch and becomes perrcode 1; the outer bundle always holds
 * response_data.
 */
package com.solvavo.res.net.http1.util;

import android.os.Bundle;

import com.solvavo.res.model.s2c.S2cErrorInfo;
import com.solvavo.res.net.http1.bean.s2c.S2cCommonList;
import com.solvavo.res.net.http1.bean.s2c.S2cParamInf;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a reply {"state": n, "data": ...} into the bundle Business reads: response_data holds
 * perrcode 0, state, and data as the Resp's S2c class (an object), an S2cCommonList of it (an
 * array) or an S2cErrorInfo (state other than 1). A body that is not such JSON gives perrcode 1.
 */
public class ConcreteJsonParse {

	public Bundle parse(String json, String s2cClassName) {
		Bundle result = new Bundle();
		Bundle data = new Bundle();
		try {
			JSONObject reply = new JSONObject(json);
			// optInt gives 0 when state is missing, so such a reply takes the error branch if its
			// data is an object.
			int state = reply.optInt("state");
			Object value = reply.opt("data");
			Class<?> clz = beanClass(s2cClassName);
			data.putInt("state", state);
			// The error case is tested first, so a failed reply whose data is an object becomes
			// S2cErrorInfo whatever class was asked for. A failed reply whose data is an array
			// still takes the list branch.
			if (state != 1 && value instanceof JSONObject) {
				data.putSerializable("data", (Serializable) toBean((JSONObject) value, S2cErrorInfo.class));
			} else if (value instanceof JSONArray) {
				S2cCommonList list = new S2cCommonList();
				JSONArray array = (JSONArray) value;
				// With no resolvable class the list stays empty but is still returned. An element
				// that is not a JSON object does not become an S2cParamInf, so the cast throws and
				// the result is perrcode 1.
				for (int i = 0; clz != null && i < array.length(); i++) {
					list.getParamInfList().add((S2cParamInf) convert(array.get(i), clz, clz));
				}
				data.putSerializable("data", list);
			} else if (value instanceof JSONObject && clz != null) {
				data.putSerializable("data", (Serializable) toBean((JSONObject) value, clz));
			} else if (value != null && value != JSONObject.NULL && !(value instanceof JSONObject)) {
				data.putString("data", value.toString());
			}
			// Reached only when no step above threw.
			data.putInt("perrcode", 0);
		} catch (Exception e) {
			MyLogcat.d("ConcreteJsonParse", e.toString());
			data.putInt("perrcode", 1);
		}
		result.putBundle("response_data", data);
		return result;
	}

	private static Class<?> beanClass(String name) {
		try {
			// An empty or null name, or a class that cannot be found, gives null rather than an
			// exception.
			return name == null || name.length() == 0 ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private static Object toBean(JSONObject obj, Class<?> clz) throws Exception {
		// The class needs an accessible no-argument constructor; if construction fails, the
		// exception reaches parse and the result is perrcode 1.
		Object bean = clz.newInstance();
		// Walks up the superclasses, stopping before Object, so fields inherited from S2cParamInf
		// or any class in between are filled too.
		for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields such as serialVersionUID are skipped. Keys that are absent or null
				// leave the field at its default value.
				if (Modifier.isStatic(field.getModifiers()) || !obj.has(field.getName()) || obj.isNull(field.getName())) {
					continue;
				}
				// This lets private fields be written.
				field.setAccessible(true);
				field.set(bean, convert(obj.get(field.getName()), field.getType(), field.getGenericType()));
			}
		}
		return bean;
	}

	private static Object convert(Object value, Class<?> type, Type generic) throws Exception {
		if (value instanceof JSONObject) {
			// A nested object is built as the field's declared type.
			return toBean((JSONObject) value, type);
		}
		if (value instanceof JSONArray) {
			// An array field must be declared with a type argument, such as List<Foo>; the first
			// argument becomes the element class, so List<String> gives String.class.
			Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
			List<Object> list = new ArrayList<Object>();
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i), (Class<?>) item, item));
			}
			return list;
		}
		// Scalars are turned into text and then parsed into the target type.
		String text = String.valueOf(value);
		if (type == String.class) {
			return text;
		} else if (type == Integer.class || type == int.class) {
			// Whole-number types are parsed through double, so 12, "12" and 12.7 all parse, and
			// the cast cuts toward zero: 12.7 gives 12 and -1.5 gives -1. Text that is not a
			// number throws.
			return Integer.valueOf((int) Double.parseDouble(text));
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf((long) Double.parseDouble(text));
		} else if (type == Double.class || type == double.class) {
			return Double.valueOf(text);
		} else if (type == Float.class || type == float.class) {
			return Float.valueOf(text);
		} else if (type == Short.class || type == short.class) {
			return Short.valueOf((short) Double.parseDouble(text));
		} else if (type == Boolean.class || type == boolean.class) {
			// Only "true", in any case, gives true; anything else gives false, so the number 1
			// gives false.
			return Boolean.valueOf(text);
		}
		// Any other type gets the raw JSON value. If the field cannot hold it, field.set throws
		// and the result is perrcode 1.
		return value;
	}

}
