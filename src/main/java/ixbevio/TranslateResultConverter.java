/*
 * Stores a list of TranslateResultEntity as one JSON string column for greenDAO.
 * convertToDatabaseValue serializes the list through JsonUtils, and convertToEntityProperty parses
 * it back with Gson.
 */
package ixbevio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.TranslateResultEntity;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 翻译结果列表 <-> Json
 */
public final class TranslateResultConverter implements PropertyConverter {

    public static String toJsonString(List<TranslateResultEntity> resultEntityList) {
        return JsonUtils.toJson(resultEntityList);
    }

    public final List<TranslateResultEntity> fromJsonString(String jsonStr) {
        // The anonymous TypeToken keeps the element type, so Gson builds TranslateResultEntity
        // objects rather than generic maps; a null string gives null.
        return new Gson().fromJson(jsonStr, new TypeToken<List<TranslateResultEntity>>() {}.getType());
    }

    @Override
    public final Object convertToDatabaseValue(Object entityProperty) {
        return JsonUtils.toJson((List) entityProperty);
    }

    @Override
    public final Object convertToEntityProperty(Object databaseValue) {
        // Expects the stored value to be a String; any other type fails the cast.
        return fromJsonString((String) databaseValue);
    }
}
