/*
 * Converts an XML response body into an HttpResult by reading the body fully into a string and
 * handing it to XmlResultParser; RoutesConverterFactory uses it for every type other than Routes
 * and String.
 */
package app.net.retrofit.converter;

import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.utils.XmlResultParser;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <p/>
 * 类说明：xml转换类，将返回的xml转换为HttpResult<br>
 */
public class HttpResultConverter implements Converter<ResponseBody, HttpResult> {

    public HttpResultConverter() {
        super();
    }

    @Override
    public HttpResult convert(ResponseBody value) throws IOException {
        String xml =  value.string();
        HttpResult result = XmlResultParser.parseXml(xml);
        return result;
    }
}
