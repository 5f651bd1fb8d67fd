/*
 * Shows a file in a SuperFileView2 preview, either straight from a local path or after downloading
 * it over HTTP. initViews, run from onCreate, reads the path extra, registers a preview listener
 * that calls loadFile, and then calls dispatchFilePath. For a remote path, the response body is
 * written under FileStorage's base directory, using the name from the Content-Disposition header
 * when it parses. The progress bar tracks the bytes, and then the written file is opened and the
 * title set. onDestroy stops the preview's reader.
 */
package com.solvimex.emoa.ui.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.widget.SuperFileView2;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：文件显示界面
 */
public class FileActivity extends AppCompatActivity {
    SuperFileView2 previewView;
    private String logTag = "FileDisplayActivity";
    private Toolbar toolbar;
    private TextView titleView;
    ProgressBar progressBar;
    String filePath;

    private void loadFile(SuperFileView2 previewView) {
        // A path counts as remote when it contains http anywhere; the progress bar is shown before
        // the fetch starts.
        if (getFilePath().contains("http")) {
            this.progressBar.setVisibility(View.VISIBLE);
            downloadFile(getFilePath(), previewView);
        } else {
            previewView.openFile(new File(getFilePath()));
        }
    }

    /**
     * Returns the text after the last dot, such as pdf for a.b/c.pdf, or an empty string for a
     * null, empty or dotless url.
     */
    private String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) return "";

        int i = url.lastIndexOf('.');

        return i <= -1 ? "" : url.substring(i + 1);
    }

    private void downloadFile(final String url, final SuperFileView2 previewView) {
        // getCacheFile makes a new random name on every call; this File supplies the fallback name
        // used in onResponse.
        final File cacheFile = getCacheFile(url);
        if (cacheFile.exists() && cacheFile.length() <= 0) {
            cacheFile.delete();
        } else {
            WebRequests.fetch(url, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Takes the name from the second ";" part, after "=", without its first and
                    // last characters. For example, attachment; filename="a%20b.pdf" gives
                    // a%20b.pdf, which decodes to "a b.pdf". A missing header or name keeps
                    // the cache file name.
                    String contentDisposition = response.headers().get("Content-disposition");
                    String fileName = cacheFile.getName();
                    try {
                        String[] split = contentDisposition.split(";");
                        String name = split[1].split("=")[1];
                        fileName = name.substring(1, name.length() - 1);
                        fileName = URLDecoder.decode(fileName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    InputStream is = null;
                    // Copies the body in 2048-byte chunks; sum counts the bytes written so far,
                    // for the progress bar.
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        long contentLength = response.body().contentLength();
                        //储存下载文件的目录
                        File file = getDownloadDir(url);
                        // getDownloadDir ignores url and returns the base directory, which is
                        // created here along with any missing parents.
                        if (!file.exists())
                            file.mkdirs();
                        // The name comes from a server header, so the file's canonical path is
                        // checked to stay inside the base directory. A name such as ../x.pdf
                        // resolves outside it and is rejected with an IOException, which the catch
                        // below handles.
                        File file1 = new File(FileStorage.getBaseDir()
                                + File.separator + fileName);
                        if (!isInsideDir(new File(FileStorage.getBaseDir() + File.separator), file1)) {
                            throw new IOException("Invalid file name: " + fileName);
                        }

                        if (!file1.exists()) {
                            file1.createNewFile();
                        }
                        fos = new FileOutputStream(file1);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress updates only when the length is known; OkHttp reports -1
                            // for an unknown length. For 1024 of 4096 bytes, 0.25 * 100 gives 25.
                            if (contentLength > 0) {
                                progressBar.setProgress((int) (sum * 1.0f / contentLength * 100));
                            }
                        }
                        fos.flush();
                        previewView.openFile(file1);
                        progressBar.setVisibility(View.GONE);
                        // The title is the name up to its first dot, so a.b.pdf shows a. A dotless
                        // name makes substring throw after the file has already opened.
                        titleView.setText(fileName.substring(0, fileName.indexOf(".")));

                    } catch (Exception e) {
                        // a failed download hides the progress bar and shows a message
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(FileActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null)
                                fos.close();

                        } catch (IOException e) {
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    File cacheFile = getCacheFile(url);
                    if (!cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(FileActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    private File getDownloadDir(String url) {
        return new File(FileStorage.getBaseDir());
    }

    /**
     * A separator is appended to the canonical directory before the prefix test, so a sibling such
     * as /base2/x does not match /base.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private File getCacheFile(String url) {
        return new File(FileStorage.getBaseDir()
                + File.separator + generateFileName(url));
    }

    /**
     * A random UUID plus the url's extension; with no extension, the name ends in a bare dot.
     */
    private String generateFileName(String url) {
        String extension = getFileExtension(url);
        return UUID.randomUUID() + "." + extension;
    }

    private String getFilePath() {
        return filePath;
    }

    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBarNormal);
        previewView = (SuperFileView2) findViewById(R.id.mSuperFileView);
        // The toolbar id comes from a different R class from the other views in this layout.
        toolbar = (Toolbar) findViewById(cn.norvavio.moffice.demo.R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        previewView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                FileActivity.this.loadFile(mSuperFileView2);
            }
        });

        // The path extra is read as a Serializable and cast to String; an empty or missing value
        // leaves filePath unchanged.
        String text = (String) getIntent().getSerializableExtra("path");
        if (!TextUtils.isEmpty(text)) {
            setFilePath(text);
        }
        // Runs after the listener is registered and filePath is set, because that listener's
        // loadFile reads filePath.
        previewView.dispatchFilePath();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previewView != null) {
            previewView.stopReader();
        }
    }

    /**
     * 左上加返回图标的监听
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like the back button.
        onBackPressed();
        return true;
    }
}
