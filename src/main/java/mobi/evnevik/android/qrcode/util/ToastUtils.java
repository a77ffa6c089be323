/*
 * Builds short toasts anchored at the bottom of the screen, 80 pixels up. One is plain, for the
 * caller to fill and show; the other renders HTML text in its own TextView.
 */
package mobi.evnevik.android.qrcode.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast管理器
 *
 */
public class ToastUtils {

    /**
     * 获取Toast实例
     * @param context
     */
    public static Toast getToastInstance(Context context){
        // No text is set here, so the caller fills it in before showing.
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        return toast;
    }
    /**
     * 一个新建的Toast对象
     * <p>该Toast对象自动显示</p>
     * @param context  上下文
     * @param content  String
     * @return {@link Toast}
     */
    public static Toast getColorToastInstance(Context context, String content) {
        Toast toast = new Toast(context);
        TextView textview = new TextView(context);
        textview.setText(Html.fromHtml(content));
        toast.setView(textview);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        toast.show();
        return toast;
    }
}
