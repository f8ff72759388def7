/*
 * Stand-in for the ByteDance/Volcengine "DataRangers" AppLog analytics SDK (closed, not on Maven
 * Central): the settings AppLog.init is given. AppLog keeps it, so a run can show them.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    private boolean autoTrackEnabled = true;
    private UriConfig uriConfig;
    private boolean autoStart;
    private ILogger logger;
    private IEncryptor encryptor;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isAutoTrackEnabled() {
        return autoTrackEnabled;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public UriConfig getUriConfig() {
        return uriConfig;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public ILogger getLogger() {
        return logger;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public IEncryptor getEncryptor() {
        return encryptor;
    }

    public void setEncryptor(IEncryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public String toString() {
        return "InitConfig{appId='" + appId + "', channel='" + channel + "', autoTrackEnabled=" + autoTrackEnabled
                + ", uriConfig=" + uriConfig + ", autoStart=" + autoStart + '}';
    }
}
