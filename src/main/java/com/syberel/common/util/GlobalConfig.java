/*
 * Eager singleton giving out one shared UserSessionCfg. Its getters read device build values and
 * the current network address on each call. Nothing is cached, so IP and MAC follow interface
 * changes between calls.
 */
package com.syberel.common.util;

import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Library-wide settings singleton. It holds the session config that DriverInfo puts into the
 * request headers (device model, Android version, IP and MAC address of this device).
 */
public final class GlobalConfig {

	private static final GlobalConfig instance = new GlobalConfig();

	/**
	 * Created once with the singleton and never replaced, so every caller gets the same object.
	 */
	private final UserSessionCfg userSessionCfg = new UserSessionCfg();

	private GlobalConfig() {
	}

	public static GlobalConfig getInstance() {
		return instance;
	}

	public UserSessionCfg getUserSessionCfg() {
		return userSessionCfg;
	}

	/**
	 * Device facts read when asked. IP and MAC come from the first non-loopback IPv4 interface,
	 * "" when there is none.
	 */
	public static class UserSessionCfg {

		public String getDevice_model() {
			return Build.MODEL;
		}

		public String getVersion_sdk() {
			return String.valueOf(Build.VERSION.SDK_INT);
		}

		public String getVersion_release() {
			return Build.VERSION.RELEASE;
		}

		/**
		 * Returns the dotted address text, or "" when findAddress finds none.
		 */
		public String getIP() {
			InetAddress addr = findAddress();
			return addr == null ? "" : addr.getHostAddress();
		}

		public String getMAC() {
			try {
				InetAddress addr = findAddress();
				// The MAC is taken from the interface that owns the found address; no address or
				// no hardware address gives "".
				byte[] mac = addr == null ? null : NetworkInterface.getByInetAddress(addr).getHardwareAddress();
				if (mac == null)
					return "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					if (i > 0)
						sb.append(':');
					// Each byte becomes two uppercase hex digits, with colons between them; e.g.
					// bytes 0x0A and 0xFF give "0A:FF".
					sb.append(String.format("%02X", mac[i]));
				}
				return sb.toString();
			} catch (Exception e) {
				return "";
			}
		}

		private InetAddress findAddress() {
			try {
				Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
				while (nis != null && nis.hasMoreElements()) {
					Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
					while (addrs.hasMoreElements()) {
						InetAddress a = addrs.nextElement();
						// A 4-byte address is IPv4, so IPv6 and loopback addresses are skipped;
						// the first match in enumeration order wins.
						if (!a.isLoopbackAddress() && a.getAddress().length == 4)
							return a;
					}
				}
			} catch (Exception e) {
				// The error is logged, and the search ends with null.
				Logger.e("GlobalConfig", "network interfaces", e);
			}
			return null;
		}
	}
}
