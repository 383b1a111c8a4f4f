/*
 * Process-wide application object that publishes itself through a static accessor when created. On
 * creation it also registers a Facebook connection factory and builds an SQLite-backed, encrypted
 * store of social connections, and it keeps lists of activities and service intents. Other code
 * reaches the Facebook and Twitter handlers, the cached Facebook token and the connection store
 * through getContext(). The static helpers and getFacebookConnectionFactory need onCreate to have
 * run first, because instance and the registry are set there. On termination it stops listed
 * services and then finishes listed activities.
 */
package com.syberel.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Debug;
import android.text.TextUtils;

import com.syberel.common.util.ActivityUtil;
import com.syberel.common.util.Logger;
import com.syberel.dx_lib.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.social.facebook.api.Facebook;
import org.springframework.social.facebook.connect.FacebookConnectionFactory;
import org.springframework.util.MultiValueMap;

import twitter4j.Twitter;

public class MyApplication extends Application {
	/**
	 * Built in onCreate and replaceable through setConnectionRepository; clearFacebookConnections
	 * acts on whichever repository is current.
	 */
	private ConnectionRepository connectionRepository;
	private SQLiteOpenHelper repositoryHelper;
	private ConnectionFactoryRegistry connectionFactoryRegistry;
	/**
	 * Set by init during onCreate and null before then; getContext and the static helpers read it
	 * directly.
	 */
	private static MyApplication instance;
	public void setConnectionRepository(
			ConnectionRepository connectionRepository) {
		this.connectionRepository = connectionRepository;
	}
    private String getFacebookAppId() {
        return getString(R.string.facebook_app_id);
    }
    private String getFacebookAppSecret() {
        return getString(R.string.facebook_app_secret);
    }
	public ConnectionRepository getConnectionRepository() {
		return connectionRepository;
	}	
    private String facebookAccessToken;
    public String getFacebookAccessToken() {
    	// Lazy load: a null or empty cached token falls back to the stored config value and caches
    	// it, so an empty stored value is read again on the next call.
    	if (TextUtils.isEmpty(facebookAccessToken)) {
    		facebookAccessToken = ActivityUtil.getConfig(this, "facebook_access_token");
    	}
        return facebookAccessToken;
    }
	public void setFacebookAccessToken(String facebookAccessToken) {
		this.facebookAccessToken = facebookAccessToken;
		// The memory cache and the stored config are updated together so later reads through
		// getFacebookAccessToken agree.
		ActivityUtil.saveConfig("facebook_access_token", facebookAccessToken);
	}
	private Twitter twitterHandler;	
	public Twitter getTwitterHandler() {
		return twitterHandler;
	}
	
	public void setTwitterHandler(Twitter twitterHandler) {
		this.twitterHandler = twitterHandler;
	}
	private Facebook facebookHandler;
	public Facebook getFacebookHandler() {
		return facebookHandler;
	}

	public void setFacebookHandler(Facebook facebookHandler) {
		this.facebookHandler = facebookHandler;
	}
	/**
	 * Removes connections for every provider key that findAllConnections returns, not only
	 * Facebook's, and returns quietly when nothing is stored.
	 */
	public void clearFacebookConnections() {
		MultiValueMap<String, Connection<?>> connectionMap = connectionRepository
				.findAllConnections();
		if (connectionMap == null) {
			return;
		}
		Set<String> keys = connectionMap.keySet();
		if (keys == null || keys.isEmpty()) {
			return;
		}
		final Iterator<String> it = keys.iterator();

		while (it.hasNext()) {
			String key = it.next();
			connectionRepository.removeConnections(key);
		}
	}
	public FacebookConnectionFactory getFacebookConnectionFactory() {
		// The registry holds the factory added in onCreate under the Facebook API type, which is
		// what makes this cast match.
		return (FacebookConnectionFactory) connectionFactoryRegistry
				.getConnectionFactory(Facebook.class);
	}
	
	public static MyApplication getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();		
		// init publishes instance and creates both lists before the Facebook and connection-store
		// setup below.
		init();
    	connectionFactoryRegistry = new ConnectionFactoryRegistry();
    	connectionFactoryRegistry.addConnectionFactory(new FacebookConnectionFactory(getFacebookAppId(), getFacebookAppSecret()));
    	repositoryHelper = new SQLiteConnectionRepositoryHelper(this);
        // The registry lets the repository rebuild Connection objects for the Facebook provider,
        // and stored connection data passes through the text encryptor.
        connectionRepository = new SQLiteConnectionRepository(repositoryHelper, connectionFactoryRegistry, AndroidEncryptors.text("password", "5cc900baeccabbbd"));		
    }

	private List<Intent> serviceIntents = null;
	private List<Activity> activityLists = null;

	private void init() {
		instance = this;
		activityLists = new ArrayList<Activity>();
		serviceIntents = new ArrayList<Intent>();
	}

	public void addActivityToLists(Activity activity) {
		// Finishing activities are dropped, so closed screens are not held for the process's life.
		for (Iterator<Activity> it = activityLists.iterator(); it.hasNext();)
			if (it.next().isFinishing()) it.remove();
		// A null activity still triggers the pruning above but is not added.
		if (activity != null)
			activityLists.add(activity);
	}

	public void finishActivityLists() {
		// Only activities that are not already finishing are asked to finish, and the entries stay
		// in the list afterwards.
		if (activityLists == null || activityLists.size() == 0)
			return;
		for (int i = 0; i < activityLists.size(); i++) {
			if (activityLists.get(i) != null
					&& !activityLists.get(i).isFinishing())
				activityLists.get(i).finish();
		}

	}

	public void stopAppService() {
		if (serviceIntents == null || serviceIntents.size() == 0)
			return;
		for (int i = 0; i < serviceIntents.size(); i++) {
			// Null entries are skipped; each other intent is passed to stopService.
			if (serviceIntents.get(i) != null)
				stopService(serviceIntents.get(i));
		}
	}
	/**
	 * Returns true only when some running process is named after this app's package and has
	 * foreground importance, and false when the list is null or nothing matches. The package name
	 * comes from getContext(), not from the passed context.
	 */
	public static boolean isAppOnForeground(Context context) {
	    boolean isOnForeground = false;
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses != null) {
	    	for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			    if (appProcess.processName.equals(MyApplication.getContext().getPackageName()) &&
			            appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			        isOnForeground = true;
			    }
	    	}
	    }
	    return isOnForeground;
	}
	public static void sysoMemoryInfo(Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> rapis = am.getRunningAppProcesses();

	    // For each process named after the package, one pid is queried, so index 0 of the result
	    // belongs to that process; the logged figure is its Dalvik private dirty size in
	    // kilobytes.
	    for (ActivityManager.RunningAppProcessInfo rapi : rapis) {
		    if (rapi.processName.equals(MyApplication.getContext().getPackageName())) {
	            int[] pids = new int[1];
	            pids[0] = rapi.pid;
	            Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids);
	            int totalPrivateDirty = memoryInfoArray[0].dalvikPrivateDirty;// here we can get process memory size
	            Logger.i(rapi.processName + "MemorySize:" + totalPrivateDirty + "KB"); 
	        }	    
	    }
	}
	@Override
	public void onTerminate() {
		// Services are stopped before activities are finished, and each helper also returns early
		// on an empty list.
		if (serviceIntents != null && serviceIntents.size() != 0)
			stopAppService();

		if (activityLists != null && activityLists.size() != 0)
			finishActivityLists();
		super.onTerminate();
	}

}
