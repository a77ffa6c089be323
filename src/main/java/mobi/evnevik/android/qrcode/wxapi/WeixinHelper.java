/*
 * Runs the WeChat sharing flow. showWeixinShareDialog checks whether the WeChat package is
 * installed, logs the result to TCUManager, then shows one of two dialogs: one that leads to a
 * download page, or a three-item list dialog. The list items call followOnWechat or
 * sendUrlMessageToWx, which sends a web-page message through the IWXAPI that regToWx creates and
 * registers. Each stage sends a trackWeixinShare map whose req_type marks the step: 2 on opening,
 * 3 once the list is shown, 4 on a choice or a cancel. The static texts array is state shared by
 * every call, and initDialog rewrites it each time.
 */
package mobi.evnevik.android.qrcode.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw.TCUManager;
import mobi.evnevik.android.qrcode.R;

/**
 * 微信分享业务
 */
public class WeixinHelper {
	public static final String KEY_OF_WEIXIN_SHARE_ICON = "cb_show_weixin_share_icon";
	public static final String APP_ID = "";
	
	private static final String WECHAT_PKG = "com.tencent.mm";
	private static String WEIXIN_PKG_URL = "http://cn.appmarket.example/soft/detail/321?stype1=nowxpkg&stype2=qrcode_18";
	private static final int[] iconIds = {R.drawable.weixin_0, R.drawable.weixin_1, R.drawable.weixin_2};
	/**
	 * Index i pairs with iconIds[i], and the order 0, 1, 2 must match the switch cases in the item
	 * click handler. initDialog overwrites these literals with resource strings before each use.
	 */
	private static String[] texts = {"成为我们粉丝", "分享到朋友圈","分享给微信好友"};
	/**
	 * 显示微信分享对话框
	 * @param hostActivity
	 * @param api
	 */
	public static void showWeixinShareDialog(Activity hostActivity, final IWXAPI api) {       
       	//统计前端判断：是否安装微信
        boolean isInstalled = packageExists(hostActivity, WECHAT_PKG);
		
		Map<String, String> keyValueSet = new HashMap<String, String>();
		keyValueSet.put("req_type", "2");
		// "1" means installed and "-1" means not installed, so this stage-2 event splits users by
		// whether they can share at all.
		keyValueSet.put("wxicon", isInstalled?"1":"-1");
		TCUManager.getInstance().trackWeixinShare(keyValueSet);
		
       	if (!isInstalled) {
       		initDialogForNoWeixin(hostActivity).show();
       	} else {
			AlertDialog dialog = initDialog(hostActivity, api);
			dialog.show();
			//统计后端判断：是否分享
			Map<String, String> keyValueSet1 = new HashMap<String, String>();
			// This event is logged as soon as the list is shown, before the user picks anything,
			// so it counts dialog displays rather than shares.
			keyValueSet1.put("req_type", "3");
			TCUManager.getInstance().trackWeixinShare(keyValueSet1);
		}
	}
	
	/**
	 * 通过appId注册微信分享
	 * @param context
	 * @return
	 */
	public static IWXAPI regToWx(Context context){
		// The same APP_ID is used both to create the API object and to register it.
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		return api;
	}
	
	private static AlertDialog initDialogForNoWeixin(final Activity hostActivity) {
	    AlertDialog dialog = new AlertDialog.Builder(hostActivity)
	    		.setTitle(hostActivity.getResources().getString(R.string.wixin_not_installed))
	            .setMessage(hostActivity.getResources().getString(R.string.wixin_not_installed_text))
	            .setPositiveButton(android.R.string.ok,	new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	                       	Intent intent = new Intent();
	                       	intent.setAction(Intent.ACTION_VIEW);
	                        // The download address comes from a string resource, not from the
	                        // WEIXIN_PKG_URL field.
	                        intent.setData(Uri.parse(hostActivity.getResources().getString(R.string.WEIXIN_PKG_URL)));
	                        hostActivity.startActivity(intent);
	    				}
	                })
	            .setNegativeButton(android.R.string.cancel,null)
	            .create();      
	    return dialog;  
	}
	
	private static AlertDialog initDialog(final Activity hostActivity, final IWXAPI api) {
		ArrayList<WeixinShareListItem> data = new ArrayList<WeixinShareListItem>();  
		// The labels are reloaded on every call so that they follow the current resources and
		// locale.
		texts[0] = hostActivity.getResources().getString(R.string.wixin_texts_1); //成为我们粉丝
		texts[1] = hostActivity.getResources().getString(R.string.wixin_texts_2); //分享到朋友圈
		texts[2] = hostActivity.getResources().getString(R.string.wixin_texts_3); //分享给微信好友
		// The loop is bounded by iconIds, so texts must have at least as many entries; both have
		// three.
		for (int i = 0; i < iconIds.length; i++) {
			WeixinShareListItem item = new WeixinShareListItem();
			item.icon = iconIds[i];
			item.text = texts[i];
			data.add(item);
		}

		AlertDialog dialog = new AlertDialog.Builder(hostActivity)
				.setTitle(hostActivity.getResources().getString(R.string.wixin_title))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {//返回触发
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// A back-press cancel is logged as stage 4 with wxitem and trans_id set to
						// "-1". This keeps it apart from real choices, whose wxitem is 0 to 2.
						Map<String, String> keyValueSet1 = new HashMap<String, String>();
						keyValueSet1.put("req_type", "4");
						keyValueSet1.put("wxitem", "" + -1);
						keyValueSet1.put("trans_id", "" + -1);
						TCUManager.getInstance().trackWeixinShare(keyValueSet1);
					}
				})
				.setAdapter(new WeixinShareListAdapter(hostActivity, data), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String transaction = null;
						// which is the list position, and it follows the order in which data was
						// filled.
						switch(which){
						//关注我们			
						case 0:
							followOnWechat(hostActivity);
							// Following sends no SDK request, so there is no transaction id and
							// "-1" is logged in its place.
							transaction = "" + -1;
							break;
						case 1:
							//发送朋友圈
							final String shareTimelineTitle = hostActivity.getString(R.string.weixin_share_timeline_title);
							final String shareTimelineDesc = hostActivity.getString(R.string.weixin_share_timeline_desc);
							final String shareTimelineUrl = hostActivity.getString(R.string.weixin_share_timeline_url);
							final int thumbImage = R.drawable.icon;
							// The result is the request's transaction id, or null when sendReq
							// reports failure.
							transaction = sendUrlMessageToWx(hostActivity, api, shareTimelineTitle, shareTimelineDesc,
									shareTimelineUrl, thumbImage, true);
							break;
						case 2:
							//发送给好友
							final String shareSessionTitle = hostActivity.getString(R.string.weixin_share_session_title);
							final String shareSessionDesc = hostActivity.getString(R.string.weixin_share_session_desc);
							final String shareSessionUrl = hostActivity.getString(R.string.weixin_share_session_url);
							final int thumbImageSession = R.drawable.icon;
							transaction = sendUrlMessageToWx(hostActivity, api, shareSessionTitle, shareSessionDesc,
									shareSessionUrl, thumbImageSession, false);
							break;
						default:
							break;
						}
						
						Map<String, String> keyValueSet1 = new HashMap<String, String>();
						keyValueSet1.put("req_type", "4");
						keyValueSet1.put("wxitem", "" + which);
						// trans_id can be null here after a failed send; HashMap accepts null
						// values.
						keyValueSet1.put("trans_id", transaction);
						TCUManager.getInstance().trackWeixinShare(keyValueSet1);
					}
				})
				.create();
		return dialog;
	}

	/**
	 * Wraps shareUrl in a web-page message with a title, a description and a PNG thumbnail decoded
	 * from thumbImageId. It tags the request with a timestamped transaction id and picks the
	 * timeline or chat scene from isTimeline. It returns the id only if api.sendReq returns true.
	 */
	private static String sendUrlMessageToWx(Context context, IWXAPI api, String shareTitle, String shareDesc,
			String shareUrl, int thumbImageId, boolean isTimeline){
		
		WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDesc;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbImageId);
        // Only the encoded bytes are kept, so the decoded thumbnail is recycled right after
        // encoding.
        msg.thumbData = bmpToByteArray(thumb, true);
        String transaction = buildTransaction(APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        //SendMessageToWX.Req.WXSceneSession  : 聊天界面
        //SendMessageToWX.Req.WXSceneTimeline : 朋友圈
        if (isTimeline) {
        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
        	req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        
        boolean isSent = api.sendReq(req);
        if (!isSent) {
        	transaction = null;
        }
        return transaction;
	}

	private static String buildTransaction(final String type) {
        // A type "t" at time 12345 gives "t12345"; a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	private static void followOnWechat(Context context) {
		// First it tries a browsable VIEW intent limited to the WeChat package. If that throws for
		// any reason, it tries a second explicit intent, and a toast is shown only if both throw.
		try {
			Intent intent = new Intent();  
			intent.setPackage(WECHAT_PKG);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(""));
	        context.startActivity(intent);
		} catch (Exception e0) {
			try{
	            //进入该公众号        
	            Intent intent = new Intent("appmarket");
	            // NEW_TASK is set because context may not be an Activity, and starting an activity
	            // from a non-Activity context requires this flag.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setClassName(WECHAT_PKG,new String(new byte[]{}));
	            intent.putExtra(new String(new byte[]{}), true);        
	            context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "您的微信版本不支持该功能", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
    public static boolean packageExists(final Context context, final String pkgName) {
        try {
            final PackageManager pm = context.getPackageManager();
            // The returned info is ignored; the call only serves to throw NameNotFoundException
            // when the package is absent.
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // After recycle the bitmap can no longer be drawn, so callers must pass true only for
        // bitmaps they do not use again.
        if (needRecycle) {
            bmp.recycle();
        }
        
        // Closing a ByteArrayOutputStream has no effect, so reading the bytes before close is not
        // a problem.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
            
        return result;
    }
}
