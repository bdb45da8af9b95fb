/*
 * Turns a push message into a system notification and an in-app floating window, both of which
 * open the home screen with the message's custom URL extras. Each call first checks the switches
 * in PushSettingManager. It then builds an intent and wraps it in a PendingIntent keyed by a
 * running counter before posting it. Sound and vibration are switched off right after use and back
 * on 1.5 seconds later, so alerts arriving close together do not all ring or buzz. A single shared
 * instance holds the counter, the NotificationManager and the suppress flag.
 */
package com.tellenia.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.selnotro.bsl.view.CubeAndroid;
import com.tellenia.R;
import com.tellenia.common.utils.FloatWindowUtils;
import com.tellenia.push.io.workplus.foreverht.im.sdk.entity.PushNoticeMsg;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushNoticeManager {
    private static final String TAG = PushNoticeManager.class.getSimpleName();
    public static final String EXTRA_SESSION_ID = "EXTRA_SESSION_ID";
    public static final String READ_MESSAGE_ACTION = "READ_MESSAGE_ACTION";
    // 自定义参数
    public static final String PUSH_URL = "pushUrl2";
    public static final String PUSH_URL_TYPE = "pushUrlType2";
    public static final String TELLENIA_HOME_ACTIVITY_MODULE = "tellenia_home_activity_module";
    /**
     * Created lazily on the first getInstance call, whose Context is kept for the instance's whole
     * life; contexts passed to later calls are ignored.
     */
    private static PushNoticeManager noticaManager;
    private Context context;
    private float size;
    /**
     * Used as both the PendingIntent request code and the notification id, then incremented, so
     * each push gets its own notice and its own PendingIntent instead of replacing the previous
     * one.
     */
    private int count = 0;
    /**
     * Set through doNotShowNotification(); while true, showNotification returns without posting
     * anything.
     */
    private boolean doNotShowNotification;
    //通知
    private NotificationManager notificationManager;
    //消息通知的map(通知和发信人的map)
    private Map<String, Integer> mNotifications = new HashMap<String, Integer>();
    private List<String> mNotificationList = new ArrayList<String>();
    private boolean showVoice;
    private String messageFrom;
    
    private PushNoticeManager(Context context){
    	this.context = context;
        size = this.context.getResources().getDimension(R.dimen.chat_file_icon_size);
    }

    public static PushNoticeManager getInstance(Context ctx){
    	if(noticaManager == null){
    		synchronized (PushNoticeManager.class) {
    			if(noticaManager == null){
    				noticaManager = new PushNoticeManager(ctx);
    			}
			}
    	}
        return noticaManager;
    }

    /**
     * Does nothing when notices are turned off in settings or suppressed; errors while building or
     * posting are logged and dropped, so the caller never sees an exception from here.
     */
    public void showNotification(PushNoticeMsg noticeMsg) { //展示通知
    	//是否显示通知提示接收
        boolean showNotice = PushSettingManager.getInstance(context).isPushNotice();
        if(!showNotice || doNotShowNotification) { return; }
        long when = System.currentTimeMillis();
        // Stored in the field so cancleNotification and the floating window click can later cancel
        // what was posted; it stays null until a first notice passes the checks above.
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(TELLENIA_HOME_ACTIVITY_MODULE);
        // Custom content is optional and each key is copied only when present; pushUrl2 goes in as
        // a string, and pushUrlType2 must parse as an int, e.g. "3" becomes extra 3, while "web"
        // is logged and left out with the URL still kept.
        if(noticeMsg.getCustomContentMap() != null){
           if(noticeMsg.getCustomContentMap().get(PUSH_URL) != null){
            notificationIntent.putExtra(PUSH_URL, noticeMsg.getCustomContentMap().get(PUSH_URL).toString());
           }
           if(noticeMsg.getCustomContentMap().get(PUSH_URL_TYPE) != null){
            String typeStr = noticeMsg.getCustomContentMap().get(PUSH_URL_TYPE).toString();
               try {
                   int type = Integer.parseInt(typeStr);
            notificationIntent.putExtra(PUSH_URL_TYPE, type);
               } catch (Exception e) {
                   LogUtil.e(getClass().getSimpleName(), e.toString());
               }
               
            }
        }
        // A tap opens HomeGroupActivity with TELLENIA_HOME_ACTIVITY_MODULE and the push extras; it
        // opens the module they name.
        notificationIntent.setClassName(context.getPackageName(), "com.tellenia.modules.home.ui.HomeGroupActivity");
        // NEW_TASK lets the activity start from a context that is not an Activity; CLEAR_TOP drops
        // activities above an existing home screen instead of stacking a second one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // Because the request code is the counter, each PendingIntent is distinct, and
            // FLAG_UPDATE_CURRENT only refreshes the extras if the same code comes round again.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, count, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if(pendingIntent!=null){
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setAutoCancel(true);
                // The app label is the title and the push title becomes the body text.
                builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
                builder.setContentText(noticeMsg.getTitle());
                builder.setContentIntent(pendingIntent);
                builder.setWhen(when);
                builder.setSmallIcon(context.getApplicationInfo().icon);
                final Notification notification = builder.getNotification();
                
                //是否有声音
                showVoice = PushSettingManager.getInstance(context).isPushVoice();
                // Sound is added and the setting is turned off for 1.5 seconds, so a second push
                // inside that window reads false and is posted silently; new Handler() binds to
                // the calling thread's Looper, so this must run on a thread that has one.
                if(showVoice){
                    notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                    PushSettingManager.getInstance(context).setPushVoice(false);
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            PushSettingManager.getInstance(context).setPushVoice(true);
                        }
                    }, 1500);
                }
                
                //是否震动
                boolean showShake = PushSettingManager.getInstance(context).isPushVibration();
                // Same 1.5-second damping as sound, kept separately so either one can be on
                // without the other.
                if(showShake){
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                    PushSettingManager.getInstance(context).setPushVibration(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PushSettingManager.getInstance(context).setPushVibration(true);
                        }
                    }, 1500);
                }
                
                // Post-increment: the first push gets id 0, the next gets 1, and so on. notifyId
                // is captured so the floating window can cancel this exact notice.
                final int notifyId = count++;
                notificationManager.notify(notifyId , notification);//一条通知
                
                // The floating window shows title and content. A click fires the same
                // PendingIntent and removes the matching system notice, but only when no web or
                // Cube screen is in front, so an open module is not restarted.
                FloatWindowUtils.createFloatWindow(context, noticeMsg.getTitle(), noticeMsg.getContent(), when, new FloatWindowUtils.ClickListener() {
					@Override
					public void onClick() {
						try {
							if(!isModuleOpen()){
								pendingIntent.send();
								notificationManager.cancel(notifyId);
							}
						} catch (PendingIntent.CanceledException e) {
							e.printStackTrace();
						}
					}
				});
                
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Scans up to 100 running tasks for one whose top activity belongs to this package and whose
     * component name contains the WebActivity or CubeAndroid class name.
     */
    public boolean isModuleOpen(){
		List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo r : taskList) {
			if (r.topActivity.getPackageName().equals(context.getPackageName())
					&& (r.topActivity.flattenToString().contains(WebActivity.class.getName()) || r.topActivity.flattenToString().contains(CubeAndroid.class.getName()))) {
				return true;
			}
		}
		return false;
	}

    /**
     * Removes every notice this app has posted, but only after showNotification has fetched the
     * NotificationManager; before that, nothing is cancelled. It also empties the sender map and
     * list.
     */
    public void cancleNotification(){
        if(notificationManager != null){
            notificationManager.cancelAll();
        }

        if(mNotificationList != null){
            try {
                mNotificationList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mNotifications != null){
            mNotifications.clear();
        }
    }

    /**
     * Despite the parameter name, true suppresses notices and false allows them again.
     */
    public void doNotShowNotification(boolean isShow) {
        doNotShowNotification = isShow;
    }
    
    public void Vibrate(){
        Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Off and on times in milliseconds: wait 200, buzz 200, wait 200, buzz 200; repeat index
        // -1 plays the pattern once.
        long[] pattern = {200, 200, 200, 200};
        vib.vibrate(pattern, -1);
    }
    
    public String getMessageFrom() {
        return messageFrom;
    }
    
    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }
}
