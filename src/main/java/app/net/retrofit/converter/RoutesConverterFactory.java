/*
 * Retrofit converter factory that chooses a response converter from the text of the declared
 * return type and always uses RequestBodyConverter for request bodies.
 */
package app.net.retrofit.converter;

import com.solvimex.emoa.data.entity.Routes;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p/>
 * 类说明：转换工厂类
 */
public class RoutesConverterFactory extends Converter.Factory {

    private RoutesConverterFactory() {
    }

    public static RoutesConverterFactory create() {
        return new RoutesConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Matching is by substring of type.toString(), so a generic type that mentions Routes,
        // such as a list of Routes, also gets this converter.
        if (type.toString().contains(Routes.class.getName())) {
            return new GsonRoutesConverter();
        }else if(type.toString().equalsIgnoreCase("class java.lang.String")){
            return new StringConverter();
        }
        // Every other type falls through to XML parsing; because this factory never returns null,
        // any converter factory registered after it is never reached.
        return new HttpResultConverter();
    }
}
