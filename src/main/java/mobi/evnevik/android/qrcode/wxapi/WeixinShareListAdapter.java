/*
 * Supplies the rows of the WeChat share list, inflating one layout per row and filling its icon
 * and text from the item at that position.
 */
package mobi.evnevik.android.qrcode.wxapi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.evnevik.android.qrcode.R;

/**
 * The rows of the WeChat share dialog: each shows an item's icon and text.
 */
final class WeixinShareListAdapter extends ArrayAdapter<WeixinShareListItem> {
	/**
	 * Kept for its LayoutInflater, so rows are inflated from this activity's context.
	 */
	private final Activity activity;

	WeixinShareListAdapter(Activity activity, ArrayList<WeixinShareListItem> data) {
		super(activity, R.layout.weixin_share_list_item, data);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row already has the layout, so only a fresh one is inflated; passing false
		// leaves attaching the row to the list.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.weixin_share_list_item, parent, false);
		}
		WeixinShareListItem item = getItem(position);
		((ImageView) view.findViewById(R.id.weixin_share_list_item_icon)).setImageResource(item.icon);
		((TextView) view.findViewById(R.id.weixin_share_list_item_text)).setText(item.text);
		return view;
	}
}
