/*
 * Schedules reminder notifications for stored alarm tasks. init builds the single instance,
 * registers the broadcast receiver, opens the DAO and re-arms future alarms from the table in the
 * background; getInstance throws until init has run. showRepeatNotification stores a task and sets
 * an RTC alarm whose PendingIntent carries the row id and attribute content. When that broadcast
 * arrives, NotificationReceiver checks that the pair is still stored, re-arms a repeating task for
 * its next occurrence, and starts a Timer that posts a notification every ten minutes until the
 * repeat count is passed. Timers are kept in timerMap by task id so deletions can cancel them
 * along with the alarms.
 */
package common.extras.plugins.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.tellenia.R;
import com.tellenia.common.entity.AlarmTaskNoticeEntity;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.push.io.workplus.foreverht.im.sdk.utils.DeviceUtil;
import com.iss.ua.common.utils.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarNoticeManager {

	private static final String TAG = "NoticeManager";
	private static CalendarNoticeManager noticaManager;
	/** 发送 广播action **/
	public static String SEND_NOTIFICATION_ACTION = "com.infintus.show_notification";
	public final static String TELLENIA_CALENDAR_NOTICE_ACTION = "tellenia_calendar_notice_action";
	private Context context;
	private NotificationManager notificationManager;
	private int count = 0;
	private NotificationReceiver sendNotificationReceiver = new NotificationReceiver();
	public static final String TASK_ID="alarmTaskNoticeEntityId";
	public static final String TASK_ATTRIBUTECONTENT="alarmTaskNoticeEntityAttributeContent";
	private AlarmTaskNoticeDao alarmTaskNoticeDao;
	private AlarmManager am;
	/**
	 * At most one Timer per task id; the receiver cancels the old one before putting a new one in.
	 */
	private HashMap<Long, Timer>timerMap=new HashMap<Long,Timer>();
	private float size;
	/**
	 * A single thread, so the background re-arming in initAlarmTask runs off the main thread and
	 * one pass at a time.
	 */
	private ExecutorService executorPool = Executors.newSingleThreadExecutor();

	private CalendarNoticeManager(Context context) {
		this.context = context;
		this.size = context.getResources().getDimension(
				R.dimen.ChattingContentMinHeight);
		this.am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		registerSendNotificationReceiver();
		// The DAO must be set before initAlarmTask, because its background work reads the table
		// through it.
		alarmTaskNoticeDao = new AlarmTaskNoticeDao(DBUtil.getDB(context));
		initAlarmTask();
	}

	public static CalendarNoticeManager getInstance() {
		if (noticaManager == null) {
			throw new RuntimeException("未调用初始化init方法");
		}
		return noticaManager;
	}

	/**
	 * Only the first call builds the instance and keeps its context; later calls are ignored.
	 */
	public static void init(Context context) {
		if (noticaManager == null) {
			noticaManager = new CalendarNoticeManager(context);
		}
	}
	
	private void initAlarmTask() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				List<AlarmTaskNoticeEntity>alarmTaskNoticeEntities=findAlarmTasks();
				for (int i = 0; i < alarmTaskNoticeEntities.size(); i++) {
					AlarmTaskNoticeEntity alarmTaskNoticeEntity = alarmTaskNoticeEntities.get(i);
					HashMap<String, String> attributeMap = alarmTaskNoticeEntity.getAttributeMap();
					// A missing or non-numeric repeatInterval makes Integer.parseInt throw here.
					long startTime = convertStartTime(attributeMap.get("firstTime"), Integer.parseInt(attributeMap.get("repeatInterval")));
					// One-off tasks whose time has passed are skipped. Repeating tasks get a time
					// after now from convertStartTime, and a parse failure gives 0, which the next
					// check also skips.
					if (Integer.parseInt(attributeMap.get("repeatInterval")) == 0&&startTime<System.currentTimeMillis()) {
						continue;
					}
					// The stored row id is reused, so the alarm is set without inserting the task again.
					if (startTime >= System.currentTimeMillis()) {
						am.set(AlarmManager.RTC, startTime, createPendingIntentByEntity(alarmTaskNoticeEntity));
					}
				}
				return null;
			}
		}.executeOnExecutor(executorPool, (Void[]) null);		
	}

	public void showRepeatNotification(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		if(alarmTaskNoticeEntity==null||alarmTaskNoticeEntity.getAttributeMap()==null){
			return;
		}
		LogUtil.e(TAG,"添加任务开始..."+alarmTaskNoticeEntity.attributeContent);
		HashMap<String, String> attributeMap = alarmTaskNoticeEntity.getAttributeMap();
		long startTime = convertStartTime(attributeMap.get("firstTime").toString(), Integer.parseInt(attributeMap.get("repeatInterval").toString()));
		// The new row id becomes the entity id, and createPendingIntentByEntity uses it as the
		// request code. The row is stored even when the time has already passed and no alarm is
		// set.
		alarmTaskNoticeEntity.id=alarmTaskNoticeDao.insert(alarmTaskNoticeEntity);
		if (startTime >= System.currentTimeMillis()) {
			LogUtil.e(TAG, "alarmTaskNoticeEntity.startTime="+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime)));
			am.set(AlarmManager.RTC,
					startTime,
					createPendingIntentByEntity(alarmTaskNoticeEntity));
			LogUtil.e(TAG,"currentTime ="+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
			LogUtil.e(TAG, "alarmTaskNoticeEntity.intervalMillis="+ alarmTaskNoticeEntity.getAttributeMap().get("repeatInterval"));
		}
	}

	private PendingIntent createPendingIntentByEntity(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		Intent intent = new Intent();
		intent.setAction(SEND_NOTIFICATION_ACTION);
		intent.putExtra(TASK_ID,alarmTaskNoticeEntity.id);
		intent.putExtra(TASK_ATTRIBUTECONTENT,alarmTaskNoticeEntity.attributeContent);
		// The request code is the row id cast to int, so each task has its own PendingIntent.
		// Rebuilding it with the same action and code gives an equal intent, so AlarmManager.set
		// replaces and AlarmManager.cancel matches the earlier one.
		PendingIntent pi = PendingIntent.getBroadcast(context,
				(int) alarmTaskNoticeEntity.id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}

	/**
	 * Parses the text as yyyy-MM-dd HH:mm:ss. It returns 0 when the text fails TextUtil.isValidate
	 * or cannot be parsed. A non-repeating time is returned as parsed, even if past. For codes 1
	 * to 4 (day, week, month, year) the time is pushed forward until it is later than now.
	 */
	private long convertStartTime(String timeStr, int repeatInterval) {
		long time=0;//转换为相应的开始时间 毫秒时间
		if(TextUtil.isValidate(timeStr)){
			Calendar calendar=Calendar.getInstance();
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr);
				if (repeatInterval > 0) {//转换为精确时间
					while (date.getTime() <= System.currentTimeMillis()) {
						// calendar.get(1) is Calendar.YEAR. In the month and year cases calendar
						// is reset to date after the first jump, so later passes compute
						// yearBetween as 0 and step one month or one year at a time.
						int yearBetween=calendar.get(1)-(date.getYear()+1900);
						long millisTimeBetween=calendar.getTimeInMillis()-date.getTime();
						switch (repeatInterval) {
						case 0://无循环
							return 0;
						case 1://按天
							long daysBetween=millisTimeBetween/86400000;
							if (daysBetween>0) {
								date.setTime(date.getTime()+daysBetween*24*60*60*1000);
							}else if (daysBetween==0) {//不足一天时加一天
								date.setTime(date.getTime()+86400000);
							}
							break;
						case 2://按周
							long weeksBetween=millisTimeBetween/(86400000*7);
							if (weeksBetween>0) {
								date.setTime(date.getTime()+weeksBetween*7*24*60*60*1000);
							}else if (weeksBetween==0) {
								// Example: a weekly task first set 3 days ago gives weeksBetween
								// 0, so seven days are added and the result is 4 days ahead.
								date.setTime(date.getTime()+86400000*7);
							}
							break;
						case 3://按月
							// For monthly repeats, a start two or more years back first jumps 12
							// months per year of difference beyond one, then steps one month at a time.
							if (yearBetween>1) {
								calendar.setTime(date);
								calendar.add(Calendar.MONTH, (yearBetween-1)*12);
								date.setTime(calendar.getTimeInMillis());
							}else{
								calendar.setTime(date);
								calendar.add(Calendar.MONTH, 1);
								date.setTime(calendar.getTimeInMillis());
							}
							break;
						case 4://按年
							// Example: a start two years and one month back jumps two years, which
							// is still a month ago. The next pass has yearBetween 0 and adds one
							// year.
							if (yearBetween>0) {
								calendar.setTime(date);
								calendar.add(Calendar.YEAR, yearBetween*1);
								date.setTime(calendar.getTimeInMillis());
							}else{
								calendar.setTime(date);
								calendar.add(Calendar.YEAR, 1);
								date.setTime(calendar.getTimeInMillis());
							}
							break;
						default:
							break;
						}
					}
				}
				// The final date is loaded into calendar for the logs and for the returned
				// milliseconds.
				calendar.setTime(date);
				LogUtil.e(TAG, "convertStartTime:"+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
				LogUtil.e(TAG, "convertStartTime:"+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND));
				time=calendar.getTimeInMillis();//获取开始时间毫秒时间
			} catch (ParseException e) {
				LogUtil.e(TAG,"日程管理任务时间解析异常");
			}
		}
		return time;
	}

	/**
	 * Tapping the notification opens the home activity with the task id and attribute content. The
	 * notify id and the request code are the hash code of the id's decimal string, so repeated
	 * reminders for one task replace each other instead of stacking. The title is the app label
	 * and the text is the task's title attribute.
	 */
	public void showNotification(AlarmTaskNoticeEntity alarmTaskNoticeEntity,
			boolean isShowVoice, boolean isVibrate) {
		// 显示通知
		long when = System.currentTimeMillis();
		// notificationManager is first set here, so cancleNotification does nothing until a
		// notification has been shown.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		LogUtil.e(TAG, "CancelCurrentTask ="
				+ Calendar.getInstance().getTime().toLocaleString());
		Intent intentHome =new Intent(TELLENIA_CALENDAR_NOTICE_ACTION);
		intentHome.setClassName(DeviceUtil.getPackageName(context), "com.tellenia.modules.home.ui.HomeGroupActivity");
		intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		intentHome.putExtra(TASK_ATTRIBUTECONTENT,alarmTaskNoticeEntity.attributeContent);
		intentHome.putExtra(TASK_ID, alarmTaskNoticeEntity.id);
		int notifyId = String.valueOf(alarmTaskNoticeEntity.id).hashCode();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intentHome, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(true);
		builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		builder.setContentText((CharSequence) alarmTaskNoticeEntity.getAttributeMap().get("title"));
		if (pendingIntent != null) {
			builder.setContentIntent(pendingIntent);
		}
		builder.setWhen(when);
		builder.setSmallIcon(context.getApplicationInfo().icon);
		Notification notification=builder.build();
		if (isShowVoice) {
			// Sound and vibration are added to the defaults of the built notification, after the
			// builder has run.
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (isVibrate) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notificationManager.notify(notifyId, notification);
	}

	public void cancleNotification() {
		if (notificationManager != null) {
			// cancelAll removes every notification this app has posted, not only the alarm
			// reminders.
			notificationManager.cancelAll();
		}
	}

	public void registerSendNotificationReceiver() {
		IntentFilter intentFilter = new IntentFilter(SEND_NOTIFICATION_ACTION);
		context.registerReceiver(sendNotificationReceiver, intentFilter);
	}

	public void unregisterSendNotificationReceiver() {
		if (sendNotificationReceiver != null)
			context.unregisterReceiver(sendNotificationReceiver);
	}

	// 通知接收广播
	public class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.e(TAG, "onReceive_currentTime ="
					+ Calendar.getInstance().getTime().toLocaleString());			
			long id=intent.getLongExtra(TASK_ID, 0);
			String attributeContent=intent.getStringExtra(TASK_ATTRIBUTECONTENT);
			if (!isStoredTask(id, attributeContent)) {
				return;
			}
			final AlarmTaskNoticeEntity alarmTaskNoticeEntity=new AlarmTaskNoticeEntity(id, attributeContent);
			final HashMap<String, String> alarmTaskAttibuteMap = alarmTaskNoticeEntity.getAttributeMap();
			if (SEND_NOTIFICATION_ACTION.equals(intent.getAction())) {
				// The next alarm is computed from firstTime. The alarm that just fired is at or
				// before now, so convertStartTime yields the following occurrence.
				if (Integer.parseInt(alarmTaskAttibuteMap.get("repeatInterval"))>0) {//存在循环任务
					am.set(AlarmManager.RTC,
							convertStartTime(alarmTaskAttibuteMap.get("firstTime"),Integer.parseInt(alarmTaskAttibuteMap.get("repeatInterval"))),
							createPendingIntentByEntity(alarmTaskNoticeEntity));
				}
				// Stops any timer still running for this id so that two timers never remind for
				// the same task.
				cancelExecuteTask(alarmTaskNoticeEntity);
				Timer timer=new Timer();
				timer.scheduleAtFixedRate(new TimerTask() {
					private int count = 0;
					@Override
					public void run() {
						// Reminders show for count 0 through repeatNumber, which is repeatNumber
						// plus one times. Example: repeatNumber 2 shows at 0, 10 and 20 minutes,
						// and the run at 30 minutes cancels the timer.
						if (count++ > Integer.parseInt(alarmTaskAttibuteMap.get("repeatNumber"))) {// 超过提示次数
							cancelExecuteTask(alarmTaskNoticeEntity);
						} else {
							LogUtil.e(TAG,"SendNotification ="+Calendar.getInstance().getTime().toLocaleString());
							showNotification(alarmTaskNoticeEntity, true, true);
						}
					}
				}, 0, 600000L);// 每10分钟提示一次
				timerMap.put(alarmTaskNoticeEntity.id, timer);
			}
		}
	}

	/**
	 * Both the id and the exact content must match a stored row; a null content is rejected before
	 * the table is read.
	 */
	private boolean isStoredTask(long id, String attributeContent) {
		if (attributeContent == null) {
			return false;
		}
		List<AlarmTaskNoticeEntity> tasks = alarmTaskNoticeDao.getListAll();
		for (AlarmTaskNoticeEntity task : tasks) {
			if (task.id == id && attributeContent.equals(task.attributeContent)) {
				return true;
			}
		}
		return false;
	}

	private void cancelShowRepeatNotification(
			PendingIntent pendingIntent) {
		am.cancel(pendingIntent);
	}

	/**
	 * Rebuilds each stored task's PendingIntent so AlarmManager.cancel matches it. Running timers
	 * and table rows are left alone.
	 */
	public void cancelAllShowRepeatNotification() {
		LogUtil.e(TAG, "删除开始=");
		List<AlarmTaskNoticeEntity>alarmTaskNoticeEntitys=alarmTaskNoticeDao.getListAll();
		if(alarmTaskNoticeEntitys!=null&&alarmTaskNoticeEntitys.size()>0){
			for(AlarmTaskNoticeEntity alarmTaskNoticeEntity:alarmTaskNoticeEntitys){
				LogUtil.e(TAG, "删除内容 ="+ alarmTaskNoticeEntity.attributeContent);
				cancelShowRepeatNotification(createPendingIntentByEntity(alarmTaskNoticeEntity));
			}
		}
	}

	/**
	 * Removes and cancels the task's timer; it does nothing when no timer exists for that id.
	 */
	public void cancelExecuteTask(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		if (alarmTaskNoticeEntity != null) {
			if (timerMap.get(alarmTaskNoticeEntity.id)!=null) {
				Timer timer= timerMap.remove(alarmTaskNoticeEntity.id);
				timer.cancel();
			}
		}
	}

	public List<AlarmTaskNoticeEntity>findAlarmTasks(){
		List<AlarmTaskNoticeEntity>result=alarmTaskNoticeDao.getListAll();
		return result;
	}
	
	/**
	 * Rows are matched by the DAO's query rules. For each match the alarm, the timer and the row
	 * are removed in turn. The result is false only when query returns null; it is true even when
	 * nothing matched.
	 */
	public boolean deleteAlarmTask(AlarmTaskNoticeEntity alarmTaskNoticeEntity) {
		boolean result = false;
		List<AlarmTaskNoticeEntity> queryList = alarmTaskNoticeDao.query(alarmTaskNoticeEntity);
		if (queryList == null) {
			return false;
		}else{//结束闹铃任务和活动的任务
			for (AlarmTaskNoticeEntity taskEntity : queryList) {// 删除闹铃任务
				am.cancel(createPendingIntentByEntity(taskEntity));
				cancelExecuteTask(taskEntity);
				alarmTaskNoticeDao.deleteById(taskEntity);
			}
			result = true;
		}
		return result;
	}
	
	public boolean deleteAllAlarmTask() {
		// Alarms are cancelled before the table is cleared, because their PendingIntents are
		// rebuilt from the stored rows.
		cancelAllShowRepeatNotification();
		alarmTaskNoticeDao.deleteData();
		return true;
	}

}
