/*
 * Looks up the hidden hotspot getter and setter once in from and keeps the Method objects, so
 * later calls only invoke them. Instances come only from from, which returns null when the manager
 * is null or lacks either method, so callers must check for null. Failures during an invocation
 * are logged and swallowed.
 */
package com.briretor.me.util.quicktiles;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the hotspot methods that WifiManager keeps hidden, getWifiApConfiguration and
 * setWifiApEnabled, through reflection, as HotspotTile reads isWifiApEnabled.
 */
public class WifiApController {
	private static final String logTag = WifiApController.class.getName();

	private final WifiManager wifiManager;
	private final Method getConfigMethod;
	private final Method setEnabledMethod;

	private WifiApController(WifiManager wifiManager, Method getConfigMethod,
			Method setEnabledMethod) {
		this.wifiManager = wifiManager;
		this.getConfigMethod = getConfigMethod;
		this.setEnabledMethod = setEnabledMethod;
	}

	/**
	 * @return a controller for the manager, or null where the platform carries no hotspot methods
	 */
	public static WifiApController from(WifiManager manager) {
		if (manager == null)
			return null;
		try {
			// getMethod finds only public methods, inherited ones included, on the manager's
			// runtime class.
			Method getConfig = manager.getClass().getMethod("getWifiApConfiguration");
			// The parameter types must match exactly, a WifiConfiguration and a primitive boolean,
			// or the lookup throws NoSuchMethodException.
			Method setEnabled = manager.getClass().getMethod("setWifiApEnabled",
					WifiConfiguration.class, boolean.class);
			return new WifiApController(manager, getConfig, setEnabled);
		} catch (NoSuchMethodException e) {
			Log.d(logTag, "No hotspot methods: " + e.getMessage());
			return null;
		}
	}

	/**
	 * @return the stored hotspot configuration, or null when the call fails
	 */
	public WifiConfiguration getConfig() {
		try {
			// The cast relies on the hidden method returning a WifiConfiguration. A null result
			// passes through as null.
			return (WifiConfiguration) getConfigMethod.invoke(wifiManager);
		} catch (IllegalAccessException e) {
			Log.d(logTag, "getWifiApConfiguration failed", e);
		} catch (InvocationTargetException e) {
			// getCause unwraps the exception that the hidden method itself threw, so the log shows
			// the real failure.
			Log.d(logTag, "getWifiApConfiguration failed", e.getCause());
		}
		return null;
	}

	/**
	 * Starts or stops the hotspot with the given configuration.
	 */
	public void setEnabled(WifiConfiguration config, boolean enabled) {
		try {
			// The boolean is autoboxed for invoke, and the hidden method's return value is
			// dropped, so callers get no sign of success.
			setEnabledMethod.invoke(wifiManager, config, enabled);
		} catch (IllegalAccessException e) {
			Log.d(logTag, "setWifiApEnabled failed", e);
		} catch (InvocationTargetException e) {
			Log.d(logTag, "setWifiApEnabled failed", e.getCause());
		}
	}
}
