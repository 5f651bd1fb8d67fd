package ixbevio;

import com.evledex.asrsdk.StringResources;

public final class ConvertConfig {
    /**
     * Plain concatenation, so baseUrl must end with '/', which Retrofit's baseUrl in ApiClient
     * also requires.
     */
    public static final String apiRebackUrl = AppConfig.baseUrl + "cmmo-voice/voice-convert/rebackUrl";

    /**
     * Read once at class initialization, so the context holder must be set before this class is
     * first used.
     */
    public static String sectionSpace = AppContextHolder.getContext().getString(StringResources.section_space);
}
