/*
 * Creates a bean through its no-argument constructor, even a private one. It then walks the class
 * and each superclass up to Object, setting every instance field whose name is a key of the JSON
 * object. setField picks the conversion from the field's declared type. Any reflection failure
 * becomes an IllegalArgumentException naming the class.
 */
package com.caldanor.czzgh3.utils;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a bean from a JSON object by field name: each key sets the field of the same name,
 * declared in the class or any superclass. String fields take the value as text (a number as its
 * digits, a nested object or array as its JSON text, JSON null as "null"); int, long, double and
 * boolean fields convert numbers and numeric text. Fields of other types and keys without a field
 * are left alone, as are fields whose key is absent, so they keep their initial values.
 */
public class JsonUtil {

	public static <T> T parseJsonToBean(JSONObject json, Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T bean = constructor.newInstance();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// Static and synthetic fields are skipped, such as the outer-instance
					// reference of an inner class. A subclass field and a superclass field with
					// the same name are both set from that one key.
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !json.has(field.getName())) {
						continue;
					}
					setField(bean, field, json, field.getName());
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot fill " + clazz.getName() + " from JSON", e);
		}
	}

	private static void setField(Object bean, Field field, JSONObject json, String key) throws IllegalAccessException {
		Class<?> type = field.getType();
		field.setAccessible(true);
		if (type == String.class) {
			field.set(bean, json.optString(key));
		} else if (type == int.class || type == Integer.class) {
			field.set(bean, json.optInt(key));
		} else if (type == long.class || type == Long.class) {
			field.set(bean, json.optLong(key));
		} else if (type == double.class || type == Double.class) {
			// The explicit 0 replaces the NaN that optDouble would otherwise give for text that is
			// not a number.
			field.set(bean, json.optDouble(key, 0));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(bean, json.optBoolean(key));
		}
	}
}
