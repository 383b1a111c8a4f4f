/*
 * Process-wide holder of the app's Config. The single instance is created when the class loads.
 * Its constructor fills startup, app info, server and log settings, choosing built-in server
 * addresses or an XML asset by server version. After that, updateServerConfig can reload the
 * server part from the asset, and updateCacheCfg installs a cache model and pushes it to
 * CacheUtil.
 */
package com.syberel.common.facade.model.config;

import android.util.Log;

import com.syberel.common.MyApplication;
import com.syberel.common.util.CacheUtil;
import com.syberel.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class ConfigUtil {
    private static final String TAG = ConfigUtil.class.getName();

    private Config config;

    /**
     * Created eagerly at class load, and the constructor calls MyApplication.getContext(), so this
     * class must not be touched before that context is available.
     */
    private static ConfigUtil      inst = new ConfigUtil();

    private ConfigUtil() {
        config = new Config();

        StartupConfig startupCfg = new StartupConfig();
        startupCfg.setStartupDelay(3000);
        startupCfg.setEnablePreLoadCategory(true);
        startupCfg.setEnablePreLoadProduct(true);
        config.setStartupConfig(startupCfg);

        AppInfoConfig appInfoCfg = new AppInfoConfig();
        appInfoCfg.setAppDownloadUrl("https://play.google.com/store/apps/details?id="
                + MyApplication.getContext().getPackageName());
        config.setAppInfoConfig(appInfoCfg);

        // A fresh Config has serverVersion 2, so this constructor takes the built-in branch unless
        // Config's default changes.
        if (config.getServerVersion() == 1)
            updateServerConfig();
        else {
            ServerConfig serverCfg = new ServerConfig();

            AddressCfg addressCfg = new AddressCfg();
            addressCfg.setBaseUrl("https://service.example/svc/v1.0/api/");
            addressCfg.setFaqUrl("https://service.example/Appweb/v1.0/Faq.htm");
            addressCfg.setShippingAddressUrl("https://service.example/Appweb/v1.0/PaypalFrom.aspx");

            AuthenticateCfg  ahthenticate = new AuthenticateCfg();
            ahthenticate.setAccount( "YOUR_ACCOUNT" );
            ahthenticate.setPassword( "YOUR_PASSWORD" );
            
            serverCfg.setAddressCfg(addressCfg);
            serverCfg.setAhthenticate(ahthenticate);
            config.setServerConfig(serverCfg);
        }

        LogConfig log = new LogConfig();
        log.setEnableMonitor(true);
        config.setLogConfig(log);

        Log.d(TAG, "Config.init: " + config);
    }

    /**
     * Reads config/server-config.xml from the assets with a Simple XML Persister. Any failure,
     * such as a missing file or a required element that is absent, is logged and leaves the result
     * null. That null still replaces the current server config and is returned, so a failed reload
     * clears it.
     */
    public ServerConfig updateServerConfig() {
        InputStream inStream = null;
        ServerConfig serverCfg = null;
        try {
            Serializer serializer = new Persister();
            inStream = new BufferedInputStream( MyApplication.getContext().getAssets().open( "config/server-config.xml" ), 8192);
            if (inStream != null) {
                serverCfg = serializer.read(ServerConfig.class, inStream);
            }
        } catch (Exception e) {
            Logger.w(TAG, "readlocalServerConfig error.", e);
        } finally {
            // Closing happens in finally so the asset stream is released on both success and
            // failure; a close error is only logged.
            if( inStream != null )
            {
                try
                {
                    inStream.close();
                }
                catch( IOException e )
                {
                    Logger.w(TAG, "readlocalServerConfig close error.", e);
                }
            }
        }
        config.setServerConfig(serverCfg);
        return serverCfg;
    }

    /**
     * A null argument is ignored. Otherwise the model is stored and forwarded to CacheUtil, and
     * the method returns this so calls can be chained.
     */
    public ConfigUtil updateCacheCfg(CacheConfigModel cacheCfg) {
        if (null != cacheCfg) {
            this.config.setCacheConfig(cacheCfg);
            CacheUtil.getInstance().updateConfig(cacheCfg);
        }

        return this;
    }

    public Config getConfig() {
        return config;
    }

    public static ConfigUtil getInstance() {
        return inst;
    }
}
