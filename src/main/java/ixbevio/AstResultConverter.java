/*
 * Stores a List<AstResult> entity property as one JSON string column for greenDAO. Writes go
 * through JsonUtils.toJson, and reads parse the string with a new Gson instance on each call.
 */
package ixbevio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.AstResult;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class AstResultConverter implements PropertyConverter<List<AstResult>, String> {
    public static String toJson(List<AstResult> list) {
        return JsonUtils.toJson(list);
    }

    public final List<AstResult> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AstResult objects instead of untyped maps.
        return (List) new Gson().fromJson(json, new TypeToken<List<AstResult>>() {
        }.getType());
    }

    @Override // org.greenrobot.greendao.converter.PropertyConverter
    public final String convertToDatabaseValue(List<AstResult> list) {
        return toJson(list);
    }

    @Override
    public final List<AstResult> convertToEntityProperty(String json) {
        return fromJson(json);
    }
}
