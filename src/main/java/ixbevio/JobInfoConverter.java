/*
 * Stores a List<JobInfoEntity> property as a JSON string column for greenDAO. Writes go through
 * JsonUtils.toJson, and reads use Gson.
 */
package ixbevio;

import com.evledex.asrsdk.bean.JobInfoEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class JobInfoConverter implements PropertyConverter<List<JobInfoEntity>, String> {
    public static String toJson(List<JobInfoEntity> list) {
        return JsonUtils.toJson(list);
    }

    @Override
    public final List<JobInfoEntity> convertToEntityProperty(String json) {
        return fromJson(json);
    }

    public static List<JobInfoEntity> fromJson(String json) {
        // The TypeToken keeps the generic element type so entries come back as JobInfoEntity
        // objects. Unlike AstResultConverter, fromJson here is static.
        return new Gson().fromJson(json, new TypeToken<List<JobInfoEntity>>() {
        }.getType());
    }

    @Override // org.greenrobot.greendao.converter.PropertyConverter
    public final String convertToDatabaseValue(List<JobInfoEntity> list) {
        return toJson(list);
    }
}
