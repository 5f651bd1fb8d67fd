/*
 * Initializes the SDK from an Application. It sets up the logger, the shared context, the recorder
 * and the third-party setup, then stores the given credentials. Finally it requests a ticket, and
 * the callback stores the ticket and user id and reports the result through InitCallback.
 */
package com.evledex.asrsdk;

import android.app.Application;

import ixbevio.AppContextHolder;
import ixbevio.CommonUtils;
import ixbevio.CrashHandlerInstaller;
import ixbevio.FileLogger;
import ixbevio.RecordApiHelper;
import ixbevio.SimpleCallback;

import com.thirdparty.app.AppSetup;
import audio.recorder.core.manager.AudioRecorder;

import com.evledex.asrsdk.bean.TicketBean;

import java.util.Objects;

public class SdkInitializer {

    public static void init(Application application, String accessKey, String accessSecret, int enterpriseId, String channelId, InitCallback callback) {
        // Throws NullPointerException on a null application before anything is set up. The other
        // arguments are passed on without checks.
        Objects.requireNonNull(application);
        FileLogger.getInstance().init(application);
        AppContextHolder.context = application;
        AudioRecorder.getInstance().init(application, false);
        AppSetup.init(application);
        CommonUtils.setAccessKey(accessKey);
        CommonUtils.setAccessSecret(accessSecret);
        CommonUtils.setEnterpriseId(enterpriseId);
        CommonUtils.setChannelId(channelId);
        CommonUtils.setEnvironment(true);
        AppContextHolder.init();
        RecordApiHelper.fetchSignedList(accessKey, accessSecret, enterpriseId, channelId, new SimpleCallback() {
            @Override
            public void onError(String msg) {
                // The failure path clears the ticket and user id. It installs the crash handler,
                // which the success path never does. The callback may be null on either path.
                CommonUtils.setTicket("");
                CommonUtils.setUserId("");
                if (callback != null) {
                    callback.onFailure(msg);
                }
                CrashHandlerInstaller.installCrashHandler();
            }

            @Override
            public void onSuccess(Object result) {
                // The cast is unchecked, so a result of any other type throws ClassCastException
                // here.
                TicketBean bean = (TicketBean) result;
                CommonUtils.setTicket(bean.getTicket());
                CommonUtils.setUserId(bean.getUserId());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
    public static abstract class InitCallback{
        public abstract void onSuccess();
        public abstract void onFailure(String msg);
    }
}
