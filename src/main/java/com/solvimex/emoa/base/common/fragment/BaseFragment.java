/*
 * Abstract base for the app's fragments. Loading the class loads the native library "test-lib",
 * and onCreate calls the native stringFromJNI on a background thread, ignoring any Exception it
 * throws. While a fragment is resumed, refreshTask runs on the handler every 120 seconds and calls
 * uninstallStaleSo. That method acts at most once per 10 minutes, tracked by a "soUnTime"
 * timestamp in the "data" preferences. The class also adds a slide transition after each
 * startActivity and offers toast helpers.
 */
package com.solvimex.emoa.base.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.solvimex.emoa.utils.ScreenAdapter;
import com.solvimex.emoa.utils.UninstallSo;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import ren.solid.skinloader.base.SkinBaseFragment;

public abstract class BaseFragment extends SkinBaseFragment {
    /**
     * 利用handler每隔120秒执行一次uninstallStaleSo方法
     */
    Timer timer = new Timer();//创建定时器
    /**
     * Created with the Looper of the thread that constructs the fragment, so refreshTask runs on
     * that thread.
     */
    Handler handler = new Handler();
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            uninstallStaleSo();
            // Reposts itself, so the chain runs until onStop or onResume removes the callback.
            handler.postDelayed(this, 120 * 1000);
        }
    };

    static {
        // Runs once when the class is loaded. If the library cannot be found, UnsatisfiedLinkError
        // is thrown before any subclass is created.
        System.loadLibrary("test-lib");
    }

    public native void stringFromJNI();

    private void uninstallStaleSo(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getContext() must be non-null, which holds because this runs only between onResume and
        // onStop.
        SharedPreferences sar = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sar.edit();
        String before = sar.getString("soUnTime","");
        boolean wo = true;
        // An empty timestamp means it has never run, so wo stays true. Example: stored 10:00:00
        // and now 10:09:59 gives 9 whole minutes, so nothing happens. At 10:10:00 it gives 10 and
        // the loop runs. A parse failure also leaves wo true.
        if(!before.equals("")){
            try {
                Date end = sdf.parse(before);
                wo =  (((new Date()).getTime() - end.getTime()) / 1000 / 60) >= 10;
            }catch (Exception e){

            }
        }
        if(wo){
            for (String s : new UninstallSo(getContext()).listLoadedSoLibs()){
                UninstallSo.uninstall(s);
            }

            // The timestamp is saved only after the loop, and commit() writes it synchronously.
            editor.putString("soUnTime",sdf.format(new Date()));
            editor.commit();
        }
    }

    public void overrideTransition() {
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public final void showToast(String text) {
        ToastUtil.showCenterToast(text);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        // The transition is applied after the two-argument startActivity that this overrides.
        overrideTransition();
    }

    public final void showMessage(String text) {
        ToastUtil.showBottomToast(text);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自适应宽度
        ScreenAdapter.adaptActivityWidth(getActivity());
        setHasOptionsMenu(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    stringFromJNI();
                } catch (Exception e){}
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first run happens 120 seconds after resume. Pending callbacks are removed first, so
        // only one chain runs at a time.
        handler.removeCallbacks(refreshTask);
        // The callback is removed before it is posted again, so repeated resumes never start a
        // second chain.
        handler.postDelayed(refreshTask, 120 * 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
