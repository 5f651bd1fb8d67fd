/*
 * Writes an OkHttp response body to the file path held by a DownloadObserver, acting as the source
 * of an RxJava Observable. DownloadObserver.onNext creates one for each body and subscribes it on
 * the io scheduler, so the copy runs off the main thread. DownloadResultObserver then turns the
 * emitted message and the completion into calls on the same callback.
 */
package ixbevio;

import android.support.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

final class DownloadEmitter implements ObservableOnSubscribe<String> {
    final ResponseBody body;
    final DownloadObserver downloader;

    DownloadEmitter(DownloadObserver downloader, ResponseBody body) {
        this.downloader = downloader;
        this.body = body;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<String> emitter) {
        InputStream is = body.byteStream();
        // 创建File对象，用于存储下载的文件
        File file = new File(this.downloader.filePath);
        FileOutputStream fos = null;
        try {
            // Takes everything before the last '/' as the directory, so "/sdcard/a/b.apk" gives
            // "/sdcard/a". A path with no '/' makes lastIndexOf return -1, and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            File parentFile = new File(this.downloader.filePath.substring(0, this.downloader.filePath.lastIndexOf("/")));
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            //创建文件输出流，将下载的文件以字节流的形式写入文件
            fos = new FileOutputStream(file);
            // Copies in 1 KB chunks. read returns how many bytes it filled, so write uses len
            // rather than the buffer size; otherwise stale bytes from an earlier, longer read
            // would be written at the end.
            byte[] buffer = new byte[1024];
            int len;
            //将输入流读入到缓冲区中
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            //关闭输入流和输出流
            is.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            emitter.onError(new Throwable("文件下载失败"));
        } catch (IOException e) {
            e.printStackTrace();
            emitter.onError(new Throwable("文件下载失败"));
        } finally {
            // Runs on both the success and failure paths. On a failure before the output stream
            // was opened, fos is still null here.
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
        }
        emitter.onNext("文件下载成功");
        emitter.onComplete();
    }
}
