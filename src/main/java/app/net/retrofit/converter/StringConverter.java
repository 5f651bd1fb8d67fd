/*
 * Returns the whole response body as a string; RoutesConverterFactory picks it when the declared
 * type is String.
 */
package app.net.retrofit.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <p/>
 * 类说明：解析结果为String<br>
 */
public class StringConverter implements Converter<ResponseBody, String> {

    public StringConverter() {
        super();
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        String result =  value.string();
        return result;
    }

}
