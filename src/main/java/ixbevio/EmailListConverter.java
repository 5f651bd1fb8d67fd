/*
 * Stores a list of strings as a single JSON text column in greenDAO entities, and turns that text
 * back into a list, using JsonUtils for both directions.
 */
package ixbevio;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class EmailListConverter implements PropertyConverter {

	public static String encodeList(List<String> field) {
		return JsonUtils.toJson(field);
	}

	public static List<String> decodeList(String encodedField) {
		return JsonUtils.fromJsonList(encodedField);
	}

	@Override
	public Object convertToDatabaseValue(Object entityProperty) {
		// The raw-typed greenDAO calls cast their argument, so a property that isn't a List, or a
		// database value that isn't a String, throws ClassCastException.
		return JsonUtils.toJson((List) entityProperty);
	}

	@Override
	public Object convertToEntityProperty(Object databaseValue) {
		return JsonUtils.fromJsonList((String) databaseValue);
	}
}
