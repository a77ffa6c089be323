/*
 * Holds one row of the share dialog: a drawable resource id and its label.
 */
package mobi.evnevik.android.qrcode.wxapi;

class WeixinShareListItem {
	/**图标*/
	public int icon;
	/**name*/
	public String text;
}
