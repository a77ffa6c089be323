package mobi.evnevik.android.qrcode;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the Google domain for product searches from the user's country.
 */
public final class LocaleManager {
	private static final String DEFAULT_TLD = "com";
	private static final Map<String, String> GOOGLE_COUNTRY_TLD = new HashMap<String, String>();
	static {
		String[] pairs = { "AU", "com.au", "BR", "com.br", "CA", "ca", "CN", "cn", "DE", "de",
				"ES", "es", "FR", "fr", "GB", "co.uk", "HK", "com.hk", "IN", "co.in", "IT", "it",
				"JP", "co.jp", "KR", "co.kr", "MX", "com.mx", "NL", "nl", "RU", "ru", "TW", "com.tw" };
		for (int i = 0; i < pairs.length; i += 2) {
			GOOGLE_COUNTRY_TLD.put(pairs[i], pairs[i + 1]);
		}
	}

	private LocaleManager() {
	}

	/**
	 * @return the domain ending for the country of the app's locale, such as "co.jp", or "com"
	 */
	public static String getProductSearchCountryTLD(Context context) {
		String country = context.getResources().getConfiguration().locale.getCountry();
		String tld = GOOGLE_COUNTRY_TLD.get(country);
		return tld == null ? DEFAULT_TLD : tld;
	}
}
