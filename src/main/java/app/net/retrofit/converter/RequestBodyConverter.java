/*
 * Serializes a Retrofit request parameter with Gson into a request body typed as UTF-8 JSON.
 */
package app.net.retrofit.converter;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * <p/>
 * 类说明：请求体转换类，将参数对象转换为JSON请求体
 */
public class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public RequestBodyConverter() {
        super();
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Uses default Gson settings and builds a new Gson on each call; a null value becomes the
        // JSON text null.
        return RequestBody.create(MEDIA_TYPE, new Gson().toJson(value));
    }
}
