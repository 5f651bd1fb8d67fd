/*
 * Reads the whole response body into a string and maps it to Routes with a new default Gson
 * instance; RoutesConverterFactory picks it for Routes types.
 */
package app.net.retrofit.converter;

import com.solvimex.emoa.data.entity.Routes;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <p/>
 * 类说明：解析返回结果为Routes
 */
public class GsonRoutesConverter implements Converter<ResponseBody, Routes> {

    public GsonRoutesConverter() {
    }

    @Override
    public Routes convert(ResponseBody responseBody) throws IOException {
        String body = responseBody.string();
        Gson gson = new Gson();
        return gson.fromJson(body, Routes.class);
    }
}
