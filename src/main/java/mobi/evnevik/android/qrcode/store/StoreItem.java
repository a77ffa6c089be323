/*
 * Holds one stored scan: the decoded ZXing result, optional display and detail text, and a time in
 * milliseconds, and turns them into list text.
 */
package mobi.evnevik.android.qrcode.store;

import com.google.zxing.Result;

import java.text.SimpleDateFormat;

public final class StoreItem {

    private final Result result;
    private final String display;
    private final String details;
    private final Long time;

    StoreItem(Result result, String display, String details,long time) {
        this.result = result;
        this.display = display;
        this.details = details;
        this.time = time;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 获取信息内容
     * 
     * @return 展示的内容
     */
    public String getDisplayAndDetails() {
        // Uses the display text, or the raw result text when display is null or empty, then adds
        // details after " : "; for example, display "abc" with details "x" gives "abc : x".
        StringBuilder displayResult = new StringBuilder();
        if (display == null || display.length() == 0) {
            displayResult.append(result.getText());
        }else{
        	displayResult.append(display);
        }
        if (details != null && details.length() > 0) {
        	displayResult.append(" : ").append(details);
        }
        return displayResult.toString();
    }
    public String getdisplaytime(){
    	SimpleDateFormat dateFormat =
    	        new SimpleDateFormat("MM-dd-yyyy HH:mm");
    	return dateFormat.format(time);
    }
}
