package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public final class AiPlatformConfig {
    public static String appId;
    public static String appIdEn;
    public static String appKey;
    public static String appKeyEn;
    public static String chsCapabilityName;
    public static String chsRealTimeVoiceUrl;
    public static String engCapabilityName;
    public static String engRealTimeVoiceUrl;

    /**
     * Loads AI platform configuration from the remote service into static fields.
     *
     * <p>The method:
     * <ol>
     *   <li>Checks if all required config values (appId, appKey, etc.) are already populated</li>
     *   <li>If yes, immediately returns by calling callback.onCompleted()</li>
     *   <li>If no, fetches each config key individually from the remote service</li>
     * </ol>
     *
     * <p>Config keys fetched in order:
     * AIAppIdEn, AIAppKeyEn, AIAppId, AIAppKey,
     * ChsRealTimeVoiceUrl, ChsCapabilityName, EngRealTimeVoiceUrl, EngCapabilityName
     *
     * <p>Each key's value is parsed based on key name:
     * <ul>
     *   <li>AIAppId -> appId</li>
     *   <li>AIAppKey -> appKey</li>
     *   <li>ChsRealTimeVoiceUrl -> chsRealTimeVoiceUrl</li>
     *   <li>ChsCapabilityName -> chsCapabilityName</li>
     *   <li>EngRealTimeVoiceUrl -> engRealTimeVoiceUrl</li>
     *   <li>EngCapabilityName -> engCapabilityName</li>
     *   <li>AIAppIdEn -> appIdEn</li>
     *   <li>AIAppKeyEn -> appKeyEn</li>
     * </ul>
     *
     * @param callback callback for completion or error handling
     * @return Disposable handle for cancellation, null if config already loaded
     */
    public static Disposable loadConfig(final SimpleCallback callback) {
        // If any one of the eight values is empty, all eight keys are fetched again. Keys that
        // already have a value are fetched too.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(chsRealTimeVoiceUrl) || TextUtils.isEmpty(chsCapabilityName) || TextUtils.isEmpty(appIdEn) || TextUtils.isEmpty(appKeyEn) || TextUtils.isEmpty(engRealTimeVoiceUrl) || TextUtils.isEmpty(engCapabilityName)) {
            return Observable.fromArray("AIAppIdEn", "AIAppKeyEn", "AIAppId", "AIAppKey", "ChsRealTimeVoiceUrl", "ChsCapabilityName", "EngRealTimeVoiceUrl", "EngCapabilityName").map(key -> {
                StringBuilder sb = new StringBuilder();
                sb.append("key:");
                sb.append(key);
                // The call is synchronous, so it blocks the scheduler thread for each key in turn.
                Response<HttpResultEntity<String>> execute = RecordApiHelper.getService().getSysValueRaw("AIPlatform", key).execute();
                if (execute.isSuccessful()) {
                    String result = execute.body().getResult();
                    if ("AIAppId".equals(key)) {
                        appId = result;
                    } else if ("AIAppKey".equals(key)) {
                        appKey = result;
                    } else if ("ChsRealTimeVoiceUrl".equals(key)) {
                        chsRealTimeVoiceUrl = result;
                    } else if ("ChsCapabilityName".equals(key)) {
                        chsCapabilityName = result;
                    } else if ("EngRealTimeVoiceUrl".equals(key)) {
                        engRealTimeVoiceUrl = result;
                    } else if ("EngCapabilityName".equals(key)) {
                        engCapabilityName = result;
                    } else if ("AIAppIdEn".equals(key)) {
                        appIdEn = result;
                    } else if ("AIAppKeyEn".equals(key)) {
                        appKeyEn = result;
                    }
                    // Keys not listed above are fetched but not stored.
                    return execute;
                }
                    // The first failed response ends the stream. Later keys are skipped, and the
                    // callback gets this exception's message through onError.
                    throw new Exception("无法连接服务器");
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(AiPlatformConfig::onLoaded, e -> onLoadError(callback, e), callback::onCompleted);
        }
        // Reached only when every value is already set. onCompleted then runs synchronously on the
        // caller's thread and no Disposable exists.
        callback.onCompleted();
        return null;
    }

    private static void onLoaded(Response response) {
    }

    private static void onLoadError(SimpleCallback simpleCallback, Throwable th) {
        simpleCallback.onError(th.getMessage());
    }

    /**
     * Requests a single config value and stores it in the matching field.
     * On error the request is repeated while needOpenTime is set.
     *
     * @param group the config group
     * @param key the config key
     */
    public static void requestConfig(final String group, final String key, final boolean needOpenTime) {
        // A field is only written on success, so a failure leaves its old value.
        RecordApiHelper.queryByRange(group, key, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                String value = (String) result;
                if ("AIAppId".equals(key)) {
                    AiPlatformConfig.appId = value;
                } else if ("AIAppKey".equals(key)) {
                    AiPlatformConfig.appKey = value;
                } else if ("ChsRealTimeVoiceUrl".equals(key)) {
                    AiPlatformConfig.chsRealTimeVoiceUrl = value;
                } else if ("ChsCapabilityName".equals(key)) {
                    AiPlatformConfig.chsCapabilityName = value;
                } else if ("EngRealTimeVoiceUrl".equals(key)) {
                    AiPlatformConfig.engRealTimeVoiceUrl = value;
                } else if ("EngCapabilityName".equals(key)) {
                    AiPlatformConfig.engCapabilityName = value;
                } else if ("AIAppIdEn".equals(key)) {
                    AiPlatformConfig.appIdEn = value;
                } else if ("AIAppKeyEn".equals(key)) {
                    AiPlatformConfig.appKeyEn = value;
                }
            }

            @Override
            public void onError(String message) {
                // With needOpenTime the request repeats after a short delay until it succeeds.
                if (needOpenTime) {
                    Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> AiPlatformConfig.requestConfig(group, key, true));
                }
            }
        });
    }

    /**
     * Requests every known AI platform config key from the remote service.
     *
     * <p>Keys requested: AIAppIdEn, AIAppKeyEn, AIAppId, AIAppKey, ChsRealTimeVoiceUrl,
     * ChsCapabilityName, EngRealTimeVoiceUrl, EngCapabilityName.
     */
    public static void preloadConfig() {
        // The eight requests run independently with retry off. Any key that fails stays unset.
        requestConfig("AIPlatform", "AIAppIdEn", false);
        requestConfig("AIPlatform", "AIAppKeyEn", false);
        requestConfig("AIPlatform", "AIAppId", false);
        requestConfig("AIPlatform", "AIAppKey", false);
        requestConfig("AIPlatform", "ChsRealTimeVoiceUrl", false);
        requestConfig("AIPlatform", "ChsCapabilityName", false);
        requestConfig("AIPlatform", "EngRealTimeVoiceUrl", false);
        requestConfig("AIPlatform", "EngCapabilityName", false);
    }
}
