/*
 * Lists cloud-disk entries parsed from the "file_url" argument and downloads the checked ones, one
 * at a time, into FileStorage's base directory. onViewCreated builds the list and starts a worker
 * thread with its own Looper, whose handler calls startNextDownload on each message 12. download()
 * takes a snapshot of the checked items and posts the first 12. Every outcome of a fetch posts
 * another 12, so the files go strictly in sequence until position passes the end of the list, and
 * then the host activity finishes. onDestroyView quits that Looper.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.ui.web.WebRequests;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity reaches download() through its DownloadListener2 interface.
 */
public class EDiskFragment extends BaseFragment implements EDiskActivity.DownloadListener2{
    private EDiskAdapter adapter;

    /**
     * Bound to the worker thread's Looper, so it is null until that thread has run; all
     * startNextDownload calls are serialized through it.
     */
    private Handler handler6;

    /**
     * Snapshot of the items that were checked when download() ran.
     */
    private ArrayList<EDiskAdapter.EDiskItem> pendingFiles;
    /**
     * Index of the next item in pendingFiles to fetch.
     */
    private int position = 0;
    /**
     * Set when the first message is posted and reset nowhere in this class, so only one batch can
     * run per fragment instance.
     */
    private boolean downloading = false;

    /**
     * Runs on the worker thread. For example, with two pending files the calls at position 0 and 1
     * start fetches, and the third call sees 2 <= 2 and finishes.
     */
    private void startNextDownload(){
        String edisk = "edisk size=" + pendingFiles.size() + " position=" + position;
        if(pendingFiles.size() <= position){
            final Activity activity = getActivity();
            if (activity == null)
                return ;
            // Posted to the UI thread because the toast and finish() cannot run on the worker
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"下载完成",Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            });
            return ;
        }
        String url = pendingFiles.get(position).url;
        String msg2 = "edisk download url="+url;
        // Advanced before the asynchronous fetch, so the next message picks the following item
        // whatever happens to this one.
        position++;
        WebRequests.fetch(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The filename is the second ';'-separated part. For example, `attachment;
                // filename="a%20b.pdf"` gives `"a%20b.pdf"` after the '=', then a%20b.pdf once the
                // first and last characters (the quotes) are dropped, then "a b.pdf" after
                // decoding.
                String disposition = response.headers().get("Content-disposition");
                String[] parts = disposition == null ? new String[0] : disposition.split(";");
                // With no header or no '=' in the second part, the file is skipped and the queue
                // moves on.
                if (parts.length < 2 || parts[1].split("=").length < 2) {
                    handler6.sendEmptyMessage(12);
                    return ;
                }
                // Only the text between the first and second '=' is kept.
                String filename = parts[1].split("=")[1];
                filename=filename.substring(1,filename.length()-1);
                try {
                    filename = URLDecoder.decode(filename, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                File diskFile = new File(FileStorage.getBaseDir()+ File.separator +filename);
                // Rejects names that resolve outside the base directory, such as "../x", or that
                // resolve to the directory itself.
                if(!isInsideDownloadDir(diskFile)){
                    handler6.sendEmptyMessage(12);
                    return ;
                }

                String msg3 = "edisk filepath="+FileStorage.getBaseDir()+File.separator+filename;
                // An existing file is never overwritten; it is skipped.
                if(diskFile.exists()){
                    String msg4 = "edisk文件已存在="+filename;
                    handler6.sendEmptyMessage(12);
                    return ;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                    File dir = new File(FileStorage.getBaseDir());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(FileStorage.getBaseDir() + File.separator + filename);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 下载完成
                    String msg = "edisk下载成功="+filename;
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "edisk下载失败="+filename+" "+ e.getMessage();
                    // Removes the partial file so that a later run does not treat it as already
                    // present.
                    diskFile.delete();
                } finally {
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
                    // Runs after success or failure, so the next item is always requested.
                    handler6.sendEmptyMessage(12);
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String msg = "edisk下载失败2="+t.getMessage();
                // A network failure also advances to the next file instead of stopping the batch.
                handler6.sendEmptyMessage(12);
            }
        });
    }

    /**
     * Compares canonical paths so that ".." and links are resolved first. The trailing separator
     * keeps "/base2/x" from matching "/base", and the length check excludes the base itself. An
     * IOException counts as outside.
     */
    private static boolean isInsideDownloadDir(File file) {
        try {
            String base = new File(FileStorage.getBaseDir()).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix) && path.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stores the raw delimited entry string that onViewCreated parses.
     */
    public static EDiskFragment newInstance(String ediskString){
        Bundle bundle = new Bundle();
        EDiskFragment fragment = new EDiskFragment();
        bundle.putString("file_url", ediskString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void download() {
        // Does nothing before onViewCreated has created the adapter, or while a batch is running.
        if (adapter == null)
            return ;
        if (downloading)
            return ;
        // Checks changed after this point are ignored. If nothing is checked, the first message
        // finds an empty list and finishes the activity at once.
        pendingFiles = new ArrayList<>();
        for (EDiskAdapter.EDiskItem item : adapter.getItems()) {
            if (item.checked)
                pendingFiles.add(item);
        }
        // If the worker handler does not exist yet, nothing starts and downloading stays false, so
        // a later call can try again.
        if (handler6 != null) {
            handler6.sendEmptyMessage(12);
            Toast.makeText(getContext(),"正在下载",Toast.LENGTH_LONG).show();
            downloading = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edisk, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.edisk_recyclerview);
        String fileUrl = getArguments().getString("file_url");
        String msg = "EdiskFragment file_url=" + fileUrl;
        // Entries are separated by "<%CloudDisk,%>", and title and url within an entry by
        // "<%CloudDisk%>". For example, "A<%CloudDisk%>u1<%CloudDisk,%>B<%CloudDisk%>u2" yields
        // two items. Entries that do not split into exactly two parts are dropped.
        String[] list = fileUrl.split("<%CloudDisk,%>");
        ArrayList<EDiskAdapter.EDiskItem> items = new ArrayList<>();
        for (String each : list) {
            String[] es = each.split("<%CloudDisk%>");
            if (es.length == 2) {
                EDiskAdapter.EDiskItem item = new EDiskAdapter.EDiskItem();
                item.title = es[0];
                item.url = es[1];
                item.checked = false;
                items.add(item);
            }
        }
        adapter = new EDiskAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Background thread with a message loop, so file I/O and queue advancement stay off the UI
        // thread and run one at a time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                handler6 = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(msg.what==12){
                            startNextDownload();
                        }
                    }
                };
                Looper.loop();//消息队列
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler6 != null) {
            // Ends the loop and lets the worker thread exit; messages posted after this are not
            // delivered.
            handler6.getLooper().quit();
        }
    }
}
