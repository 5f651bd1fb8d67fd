/*
 * greenDAO converter that stores a list of ResultDtoListBean as a JSON string column and parses it
 * back.
 */
package ixbevio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class ResultDtoListConverter implements PropertyConverter {

    public static String toJson(List<ResultVoice.ResultDtoListBean> recognizeResultDTOList) {
        return JsonUtils.toJson(recognizeResultDTOList);
    }

    /**
     * Parsing uses a plain Gson while writing goes through JsonUtils.toJson, so the two must stay
     * compatible.
     */
    public List<ResultVoice.ResultDtoListBean> fromJson(String resultDTOList) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the element type, so Gson builds ResultDtoListBean objects
        // rather than maps; a null string gives null.
        return gson.fromJson(resultDTOList, new TypeToken<List<ResultVoice.ResultDtoListBean>>() {
        }.getType());
    }

    @Override
    public Object convertToDatabaseValue(Object entityProperty)  {
        // The raw interface takes Object, so a value that is not a list fails here with
        // ClassCastException.
        return toJson((List<ResultVoice.ResultDtoListBean>) entityProperty);
    }

    @Override
    public Object convertToEntityProperty(Object databaseValue) {
        return fromJson((String) databaseValue);
    }
}
