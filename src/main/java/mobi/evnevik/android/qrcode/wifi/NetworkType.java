/*
 * Maps an intent string to a network type: null and "nopass" give NO_PASSWORD, and any value that
 * matches no branch throws IllegalArgumentException carrying that value.
 */
package mobi.evnevik.android.qrcode.wifi;

enum NetworkType {
    WEP,
    WPA,
    NO_PASSWORD;

	static NetworkType forIntentValue(String networkTypeString) {
		NetworkType type;
		if (networkTypeString == null) {
			type = NO_PASSWORD;
		} else if ("".equals(networkTypeString)) {
			type = WPA;
		} else if ("".equals(networkTypeString)) {
			type = WEP;
		} else if ("nopass".equals(networkTypeString)) {
			type = NO_PASSWORD;
		} else {
			throw new IllegalArgumentException(networkTypeString);
		}
		return type;
	}
}
