/*
 * Takes a download's file name from the Content-Disposition header and records it in the static
 * fileNames map, keyed by the full request URL; the response itself passes through unchanged.
 */
package ixbevio;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class FileNameInterceptor implements Interceptor {
    public static Map<String, String> fileNames = new HashMap<>();
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String fileName = "";
        String contentDisposition = response.header("Content-Disposition");
        //判断是否有传头部信息
        if (!TextUtils.isEmpty(contentDisposition)) {
            //获取真实文件名
            contentDisposition.replace("attachment;filename=", "");
            contentDisposition.replace("filename*=utf-8", "");
            // The name comes from the second ';' segment with filename=, quotes and spaces
            // stripped, then URL-decoded: ' filename="a%20b.mp3"' becomes a%20b.mp3, then "a
            // b.mp3".
            String[] split = contentDisposition.split(";");
            if (split.length > 1) {
                fileName = split[1].replace("filename=", "").replace("\"", "").replaceAll(" ", "");
            }
        }
        fileName = URLDecoder.decode(fileName, "utf-8");
        if (!TextUtils.isEmpty(fileName)) {
            fileNames.put(request.url().toString(), fileName);
        }
        return response;
    }
}
