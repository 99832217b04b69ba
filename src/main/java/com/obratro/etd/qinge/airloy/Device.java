/*
 * Gives the app a persistent device identifier and answers connectivity questions through
 * Android's ConnectivityManager. getIdentifier builds the identifier once from the build model and
 * a MAC address and saves it in preferences, so later runs reuse it. The MAC comes from the Wi-Fi
 * service when Wi-Fi is the active connection, otherwise from a shell command's output, and
 * otherwise a random UUID. callCmd runs a command and returns its first output line containing a
 * filter text.
 */
package com.obratro.etd.qinge.airloy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.obratro.etd.qinge.utils.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Device {

	String identifier;
	private Airloy airloy;
	
	public Device(Airloy airloy) {
		this.airloy = airloy;
	} 
		
	/**
	 * Lookup order is memory, then preferences, then a freshly built value written back. The
	 * format is a fixed prefix, then ^MODEL^mac, e.g. model X1 with mac aa:bb ends in "^X1^aa:bb".
	 */
	public String getIdentifier() {
		if (identifier == null) {
			String key = "airloy.device.id";
			identifier = airloy.store.readString(key);
			if (identifier == null) {
				synchronized (key) {
					identifier = "ANDROID.Lightly^" + Build.MODEL + "^" + getMacAddress();				
					airloy.store.write(key, identifier);
				}
			}
		}
		return identifier;
	}
		
    /**
     * Logs build properties at info level; the MAC line calls getMacAddress, which may run the
     * shell command.
     */
    public void printDeviceInf() {
        StringBuilder sb = new StringBuilder();

        sb.append("PRODUCT ").append(Build.PRODUCT).append("\n");
        sb.append("BOARD ").append(Build.BOARD).append("\n");
        sb.append("BOOTLOADER ").append(Build.BOOTLOADER).append("\n");
        sb.append("BRAND ").append(Build.BRAND).append("\n");
        sb.append("CPU_ABI ").append(Build.CPU_ABI).append("\n");
        sb.append("CPU_ABI2 ").append(Build.CPU_ABI2).append("\n");
        sb.append("DEVICE ").append(Build.DEVICE).append("\n");
        sb.append("DISPLAY ").append(Build.DISPLAY).append("\n");
        sb.append("FINGERPRINT ").append(Build.FINGERPRINT).append("\n");
        sb.append("HARDWARE ").append(Build.HARDWARE).append("\n");
        sb.append("HOST ").append(Build.HOST).append("\n");
        sb.append("ID ").append(Build.ID).append("\n");
        sb.append("MANUFACTURER ").append(Build.MANUFACTURER).append("\n");
        sb.append("MODEL ").append(Build.MODEL).append("\n");
        sb.append("PRODUCT ").append(Build.PRODUCT).append("\n");
        sb.append("RADIO ").append(Build.RADIO).append("\n");
        sb.append("SERIAL ").append(Build.SERIAL).append("\n");
        sb.append("TAGS ").append(Build.TAGS).append("\n");
        sb.append("TIME ").append(Build.TIME).append("\n");
        sb.append("TYPE ").append(Build.TYPE).append("\n");
        sb.append("USER ").append(Build.USER).append("\n");
        sb.append("MAC ").append(getMacAddress()).append("\n");

        Log.i(airloy.config.LOG_TAG, sb.toString());
    }

    /**
     * True only when an active network exists, is connected and is of Wi-Fi type.
     */
    public boolean isWifiAvailable() {
    	ConnectivityManager connectivityManager = (ConnectivityManager)airloy.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    	if (networkInfo != null && networkInfo.isConnected()) {
    		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
    			return true;
    		}
    	}
    	return false;
    }
	
	/**
	 * Fallback chain: the Wi-Fi MAC, then the shell command, then a UUID. Both real MAC branches
	 * are lowercased, and the UUID is used as StringUtil returns it.
	 */
	private String getMacAddress() {
		String localMac = null;
		if (isWifiAvailable()) { 
			localMac = getWifiMacAddress(); 
		}
		if (localMac == null) {
			if ((localMac = getMacFromCallCmd()) == null) {
				localMac = StringUtil.getUUID();
			} else {
				localMac = localMac.toLowerCase();
			}
		}
		return localMac;
	}

	/**
	 * Returns null when Wi-Fi is disabled or any exception occurs, so the caller moves on to the
	 * shell command.
	 */
	private String getWifiMacAddress() { 
		String localMac = null;
		try { 
			WifiManager wifi = (WifiManager)  airloy.context.getSystemService(Context.WIFI_SERVICE); 
			WifiInfo info = wifi.getConnectionInfo();	
			if (wifi.isWifiEnabled()) {
				localMac = info.getMacAddress(); 
				if (localMac != null) localMac = localMac.toLowerCase();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		return localMac; 
	} 
	
	/**
	 * Takes the text after "HWaddr" (6 characters), drops the line's last character, then trims.
	 * For example, "eth0 ... HWaddr 00:11:22:33:44:55 " gives "00:11:22:33:44:55". Null or empty
	 * output yields null.
	 */
	private String getMacFromCallCmd() {
		String result = callCmd("busybox ifconfig","HWaddr");
		String mac = null;
		if(result != null && result.length() != 0) {
			Log.v("Airloy", "cmd result : " + result);
			if(result.length()>0 && result.contains("HWaddr")) {
				result = result.substring(result.indexOf("HWaddr")+6, result.length()-1);
			} 
			mac = result.trim();
		}	
		return mac;
	}
	
	/**
	 * Returns the first output line containing filter, or null if no line matches or the command
	 * fails. Exceptions are printed, not thrown. The finally block closes the reader and destroys
	 * the process on every path.
	 */
	public String callCmd(String cmd,String filter) {
		String result = null; 
		Process proc = null;
		BufferedReader br = null;
		try {
			Runtime runtime = Runtime.getRuntime();
			proc = runtime.exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			br = new BufferedReader(is); 
			for(String line = br.readLine(); line != null ; line= br.readLine()) {
				if(line.contains(filter)) {
					result = line;
					break;
				}
			}
		} catch (Exception e) { 
			e.printStackTrace(); 
		} finally {
			try {
				if (br != null) br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (proc != null) proc.destroy();
		}
		return result;
	}

	/**
	 * Requires both isConnected and the CONNECTED state; any exception yields false.
	 */
	public boolean isOnline() {
		boolean online = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager)airloy.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
					 online = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		return online;
	}
	
	 /**
	  * Checks only isConnected and, unlike isOnline, catches no exceptions.
	  */
	 public boolean IsNetWorkEnable() {
		 boolean online = false;
		 ConnectivityManager connectivityManager = (ConnectivityManager) airloy.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 if (connectivityManager != null) {
		     NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		     if (networkInfo != null) {
		    	 online = networkInfo.isConnected();
		     }
		 }	 
		    return online;
	 }
 
}
