package com.solvimex.emoa.widget;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.utils.BadgeUtils;
import com.solvimex.emoa.utils.LogUtils;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import java.util.Map;
import java.util.TimerTask;

public class TodoCountTask extends TimerTask {

    /**
     * Holds the task made by the most recent getInstance call; each call replaces it.
     */
    private static TodoCountTask instance;

    private RetrofitClient httpClient;

    private ApiService apiService;

    private TodoCountTask(){

    }

    /**
     * Returns a new task, with a freshly provided client and service: java.util.Timer accepts a given
     * TimerTask only once, and each login schedules the task anew on a new timer.
     */
    public static TodoCountTask getInstance() {
        instance = new TodoCountTask();
        instance.httpClient = Injection.provideHttpClient();
        instance.apiService = instance.httpClient.createService(ApiService.class);
        return instance;
    }

    @Override
    public void run() {
        // Each timer tick sends one request, and its reply is handled in onNext.
        httpClient.execute(apiService.getTaskItemCount(true, "zjyoa"), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onError(Throwable throwable) {
                // On an error the stored count and the badge keep their previous values.
                super.onError(throwable);
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> countResult) {
                try {

                    // 0 请求成功
                    if (countResult.getCode() == 0) {
                        Map<String, Object> result = countResult.getResult();
                        // A missing result or wfItemMap throws inside the try and is logged
                        // instead of changing the count.
                        Map<String, Object> wfItemMap = (Map<String, Object>) result.get("wfItemMap");
                        int count = 0;
                        // Counts are read through their string form, so "3.0" becomes 3. A missing
                        // key counts 0.
                        int todoCount = Double.valueOf(String.valueOf(wfItemMap.get("todoCount") != null ? wfItemMap.get("todoCount") : 0)).intValue();
                        int toreceiveCount = Double.valueOf(String.valueOf(wfItemMap.get("toReceiveCount") != null ? wfItemMap.get("toReceiveCount") : 0)).intValue();
                        count = todoCount + toreceiveCount;
                        SolvimexApplication.getInstance().setCount(count);
                        // The badge is set from the value just stored in the application, so the
                        // two always match.
                        BadgeUtils.setBadgeCount(SolvimexApplication.getInstance().getCount(), SolvimexApplication.getAppContext());
                    }
                } catch (Exception e) {
                    // Only the exception message is logged; the count stays as it was.
                    LogUtils.logError("shuliang", e.getMessage());
                }
            }
        });
    }
}
