/*
 * greenDAO converter that stores a list of VoiceSectionVar as JSON text and restores it on load.
 */
package ixbevio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class VoiceSectionConverter implements PropertyConverter {

    public static String toJson(List<VoiceSectionVar> recognizeResultDTOList) {
        return JsonUtils.toJson(recognizeResultDTOList);
    }

    /**
     * Parsing uses a plain Gson while writing uses JsonUtils.toJson; both formats must match.
     */
    public List<VoiceSectionVar> fromJson(String resultDTOList) {
        Gson gson = new Gson();
        // The TypeToken subclass carries the List<VoiceSectionVar> type, so elements become
        // VoiceSectionVar objects; null input returns null.
        return gson.fromJson(resultDTOList, new TypeToken<List<VoiceSectionVar>>() {
        }.getType());
    }

    @Override
    public Object convertToDatabaseValue(Object entityProperty)  {
        // Any property value that is not such a list throws ClassCastException at this cast.
        return toJson((List<VoiceSectionVar>) entityProperty);
    }

    @Override
    public Object convertToEntityProperty(Object databaseValue) {
        return fromJson((String) databaseValue);
    }
}
