/*
 * Holds one process-wide instance that wires together context, config, preferences store, device,
 * both network clients and authentication. initDefault must run before any getter is used, because
 * every field except imageCacheTime stays null until then. The order of construction matters:
 * Authentication's constructor reads config, store and device, so those are built before it.
 */
package com.obratro.etd.qinge.airloy;

import android.content.Context;

import java.util.Date;

public class Airloy {

	private static final Airloy instance = new Airloy();
	
	Context context;
	
	PreferencesUtil store;
	Device device;
	Network network;
	NetworkSync networkSync;
	Authentication auth;
	Config config;

	long imageCacheTime = 0;
		
	public static void initDefault(Context context, Config config){
		instance.context = context;
		config.init();
		instance.config = config;		
		instance.store = new PreferencesUtil(instance);
		instance.device = new Device(instance);
		instance.network = new Network(instance);
		instance.networkSync = new NetworkSync(instance);
		instance.auth = new Authentication(instance);	
		instance.imageCacheTime = new Date().getTime();
	}	
	
	public static Airloy getDefaultInstance(){
		return instance;
	}
	
	public Device getDevice() {
		return device;
	}

	public Network getNetwork() {
		return network;
	}

	public NetworkSync getNetworkSync() {
		return networkSync;
	}

	public Authentication getAuth() {
		return auth;
	}

	public PreferencesUtil getStore() {
		return store;
	} 
	
	public Context getContext() {
		return context;
	}

	/**
	 * e.g. user id 42 gives HOST_IMAGE_AVATAR + "42-300?t=" + imageCacheTime, the time taken in
	 * the last initDefault call.
	 */
	public String getAvatarUrl(String userId) {
		return config.HOST_IMAGE_AVATAR + userId + "-300?t=" + this.imageCacheTime; 
	}
	
	public String getAppName() { return config.AIRLOY_CLIENT; }
		
}
