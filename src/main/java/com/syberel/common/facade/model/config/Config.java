/*
 * Root settings object that groups server, app info, startup, log and cache configs plus a server
 * version number. ConfigUtil builds it once with defaults and later swaps in the server and cache
 * parts. Its hashCode and toString are built from the parts' own toString output.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

public class Config implements Serializable {

    public int getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    private static final long serialVersionUID = 7174058974063439329L;

    /**
     * Defaults to 2; ConfigUtil reads the server config from the XML asset only when this is 1 and
     * otherwise uses built-in addresses.
     */
    private int serverVersion = 2;

    private ServerConfig serverConfig;

    private AppInfoConfig appInfoConfig;

    private StartupConfig startupConfig;

    private LogConfig logConfig;

    private CacheConfigModel cacheConfig;

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public AppInfoConfig getAppInfoConfig() {
        return appInfoConfig;
    }

    public void setAppInfoConfig(AppInfoConfig appInfoConfig) {
        this.appInfoConfig = appInfoConfig;
    }

    public StartupConfig getStartupConfig() {
        return startupConfig;
    }

    public void setStartupConfig(StartupConfig startupConfig) {
        this.startupConfig = startupConfig;
    }

    public CacheConfigModel getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfigModel cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    /**
     * The toString text skips serverVersion, so two configs that differ only in version hash
     * alike.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("AppInfoConfig: ").append(appInfoConfig).append('\n');
        sb.append("StartupConfig: ").append(startupConfig).append('\n');
        sb.append("ServerConfig: ").append(serverConfig).append('\n');
        sb.append("LogConfig: ").append(logConfig).append('\n');
        sb.append("CacheConfigModel: ").append(cacheConfig);
        return sb.toString();
    }

    /**
     * Leaves every sub-config null and serverVersion at 2 until the setters fill them.
     */
    public Config()
    {

    }
}
