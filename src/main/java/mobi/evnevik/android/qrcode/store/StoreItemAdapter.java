/*
 * Turns StoreItem records into list rows with two text lines: a title made of a localized type
 * name plus the record's time, and the content text below it. Each row parses the stored result
 * with ZXing's ResultParser to find its type, and that type's name is then swapped for a string
 * resource.
 */
package mobi.evnevik.android.qrcode.store;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;

import mobi.evnevik.android.qrcode.R;

final class StoreItemAdapter extends ArrayAdapter<StoreItem> {

	private final Activity activity;
	StoreItemAdapter(Activity activity){
		super(activity, R.layout.history_list_item,new ArrayList<StoreItem>());
		this.activity = activity;
	}
	@Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RelativeLayout layout;
        // Reuses a recycled row only when it is the RelativeLayout this adapter inflates;
        // otherwise a new row is inflated without attaching it to the parent.
        if(view instanceof RelativeLayout) {
     	   layout = (RelativeLayout) view;
        }else{
        	LayoutInflater factory = LayoutInflater.from(activity);
         	layout = (RelativeLayout) factory.inflate(R.layout.history_list_item, viewGroup, false);
        }
        StoreItem item = getItem(position);
        ParsedResult parsedResult = ResultParser.parseResult(item.getResult());
        String title;
        String detail;
        String timer = null;
        // When parsing yields nothing, placeholder strings are shown and timer stays null.
        if(parsedResult != null){
         	title = parsedResult.getType().toString();
            detail = item.getDisplayAndDetails();
            timer = item.getdisplaytime();
        }else{
     		Resources res = getContext().getResources();
            title = res.getString(R.string.history_empty);
            detail = res.getString(R.string.history_empty_detail);
        }
        // Type names arrive as the enum constant name, for example "URI". Names not listed here,
        // and WIFI, are kept as they are.
        if(title.equals("CALENDAR")){
        	title = activity.getResources().getString(R.string.schedule);
        }else if(title.equals("GEO")){
        	title = activity.getResources().getString(R.string.geographic_coordinates);
        }else if(title.equals("SMS")){
        	title = activity.getResources().getString(R.string.sms);
        }else if(title.equals("TEL")){
        	title = activity.getResources().getString(R.string.contents_phone);
        }else if(title.equals("URI")){
        	title = activity.getResources().getString(R.string.uri);
        }else if(title.equals("TEXT")){
        	title = activity.getResources().getString(R.string.text);
        }else if(title.equals("ADDRESSBOOK")){
        	title = activity.getResources().getString(R.string.addressbook);
        }else if(title.equals("EMAIL_ADDRESS")){
        	title = activity.getResources().getString(R.string.email);
        }else if(title.equals("PRODUCT")){
        	title = activity.getResources().getString(R.string.product1);
        }else if(title.equals("WIFI")){
        	title = "WIFI";
        }
        // Title and time are joined by one space, for example a localized URI name followed by the
        // formatted time.
        StringBuilder timetitle = new StringBuilder();
        timetitle.append(title);
        timetitle.append(" ");
        timetitle.append(timer);
        title = timetitle.toString();
        TextView historyTitle = (TextView) layout.findViewById(R.id.history_title);
        historyTitle.setText(title);
        TextView historyDetail = (TextView) layout.findViewById(R.id.history_detail);
        historyDetail.setText(detail);
        return layout;
    }
}
