package mobi.evnevik.android.qrcode.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.client.result.WifiParsedResult;

/**
 * Joins the network of a scanned wifi code through WifiManager.
 */
public final class WifiConfigManager {

	private WifiConfigManager() {
	}

	/**
	 * Adds the network to the configured ones and enables it, turning wifi on first if it is off.
	 *
	 * @throws IllegalArgumentException for an encryption type that NetworkType does not know;
	 *         nothing is changed then
	 */
	public static void configure(WifiManager wifiManager, WifiParsedResult wifiResult) {
		NetworkType networkType = NetworkType.forIntentValue(wifiResult.getNetworkEncryption());
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = quoted(wifiResult.getSsid());
		config.hiddenSSID = wifiResult.isHidden();
		switch (networkType) {
		case WPA:
			config.preSharedKey = quoted(wifiResult.getPassword());
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			break;
		case WEP:
			config.wepKeys[0] = quoted(wifiResult.getPassword());
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case NO_PASSWORD:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		}
		wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
	}

	/** WifiConfiguration takes names and keys in double quotes. */
	private static String quoted(String value) {
		return '"' + value + '"';
	}
}
