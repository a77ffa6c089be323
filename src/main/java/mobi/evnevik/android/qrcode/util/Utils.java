/*
 * Holds device helpers. One broadcasts a request to add a home-screen shortcut that opens
 * SplashActivity; the other maps the saved screen timeout preference to milliseconds and writes it
 * to system settings when allowed.
 */
package mobi.evnevik.android.qrcode.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import mobi.evnevik.android.qrcode.R;
import mobi.evnevik.android.qrcode.activity.SplashActivity;

public class Utils {
    public static void addShortcut(Context context) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting "duplicate" to false asks the launcher not to add a second shortcut with the
        // same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context,
            R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 快捷方式启动的Intent
        Intent shortcutIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(shortcut);
    }
    public static void screenTimeout(Context context){
    	
    	SharedPreferences sp = context.getSharedPreferences("mobi.evnevik.android.qrcode_preferences",Context.MODE_PRIVATE);
        // Values "0" to "4" map to 15 s, 30 s, 1 min, 2 min and 10 min. With no saved value, the
        // default "2" gives 60000 ms, and any other value leaves the system setting untouched.
        String timeSelect = sp.getString("screenTimeout", "2");
        if(timeSelect.equals("0")){
        	setScreenOffTimeout(context, 15000);
        }else if(timeSelect.equals("1")){
        	setScreenOffTimeout(context, 30000);
        }else if(timeSelect.equals("2")){
        	setScreenOffTimeout(context, 60000);
        }else if(timeSelect.equals("3")){
        	setScreenOffTimeout(context, 120000);
        }else if(timeSelect.equals("4")){
        	setScreenOffTimeout(context, 600000);
        }
    }
    /**
     * Without that grant on Android 6 and later, the call does nothing and reports nothing to the
     * caller.
     */
    private static void setScreenOffTimeout(Context context, int millis) {
        // From Android 6 on, the user grants writing system settings to the app in its settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
        }
    }
}
