/*
 * Keeps one shared IM socket client in a static field and rebuilds it when it breaks.
 * getRegisterInfo loads connection details from preferences into static fields. makeConnection
 * checks those fields and starts a SocketThread, which swaps the client under the class lock. A
 * Timer checks periodically whether the client is null or connectionError is set, retries up to
 * reconnectNum times, then re-registers push and stops itself. Local broadcasts request a
 * reconnect, send messages or report connect status. System broadcasts deliver heartbeat alarms,
 * connectivity changes and connect requests.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.selnotro.atwork.im.sdk.Client;
import com.selnotro.atwork.im.sdk.socket.ClientBuildParams;
import com.selnotro.atwork.infrastructure.newmessage.PostTypeMessage;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.infrastructure.support.AtworkConstants;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;
import com.tellenia.common.entity.PushRegisterSocketEntity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.push.PushMessageManager;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于和服务器 connection 的 service
 *
 */
public class ImSocketService extends Service {

    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";

    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    public static final String KEY_SECRET = "KEY_SECRET";

    public static final String KEY_HOST = "KEY_HOST";

    public static final String KEY_PORT = "KEY_PORT";

    public static final String IM_RECEONNECT = "IM_RECEONNECT";

    public static final String NEW_SEND_MESSAGE = "NEW_SEND_MESSAGE";

    public static final String NEW_MESSAGE = "NEW_MESSAGE";

    public static final String HEART_BETA = "im_alarm";

    public static final String SOCKET_CONNECT = "socket_connect";
    public static final String TAG = "IM_SOCKET";

    /**
     * true 的 时候后台统一服务器错误，需要以新建 socket 的方式解决问题
     */
    public static boolean connectionError = false;

    /**
     * The one live connection, shared by every thread. initClient replaces it inside the class
     * lock and closeConnection clears it. While it is null, each timer tick tries to build a new
     * one.
     */
    private static Client client;

    /**
     * 重连的时间间隔
     */
    public static int reconnectTimeInterval = 3;

    /**
     * 重连次数
     */
    public static int reconnectNum = 10;

    /**
     * clientId, deviceId, secret, host and port are filled by registerClient or getRegisterInfo.
     * validReconnection needs all the strings non-empty and port not equal to -1.
     */
    public static String clientId;
    public static String deviceId;
    private static String secret;
    private static String host;
    private static int port;

    private NetworkBroadcastReceiver networkBroadcastReceiver;

    private AtworkReceiveListener atworkReceiveListener;

    //用于心跳的 AlarmManager
    private AlarmManager heartAlarmManager;

    //用于心跳的 PendingIntent
    private PendingIntent heartPendingIntent;

    //定时器用于重连
    private Timer reConnectionTimer;

    private static final int RE_REGISTER_PUSH = 100;

    private PushRegisterSocketEntity registerPushEntity;

    public boolean connecting = false;

    //定时发起的心跳任务事件的广播接收者
    private BroadcastReceiver alarmBroadcaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The threshold is 5 * 60 * 1000 = 300000 ms. If no pong has arrived for longer than
            // that, the error flag lets the reconnect timer rebuild the socket on its next tick.
            // The ping below is still sent either way.
            if (TimeUtil.getCurrentTimeInMillis() - AtworkReceiveListener.lastPongTimes > 5 * 60 * 1000) {
                connectionError = true;
            }
            if (client != null) {
                Log.d(TAG, "心跳ing..." + System.currentTimeMillis());
                client.ping();
            }
        }
    };

    //监听重连广播：一般触发此方法告知 ImSocketService 需要断开重连
    private BroadcastReceiver imReConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is closed here. The flag set inside endpointThenSocketConnect leaves the
            // actual rebuild to the reconnect timer's next run.
            endpointThenSocketConnect();
        }
    };

    //如果 ImSocketService 已经和服务器建立连接，可以通过广播通知 ImSocketService 发送 消息
    private BroadcastReceiver newSendMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message comes from the NEW_MESSAGE extra. sendMessage sends it on a background
            // thread only if a client exists at that moment.
            PostTypeMessage postMessage = (PostTypeMessage) intent.getSerializableExtra(NEW_MESSAGE);
            sendMessage(postMessage);
        }
    };

    private BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imStatus = intent.getStringExtra(AtworkConstants.IM_STATUS);
            // Status broadcasts are ignored completely while netWorkType is null or reports no
            // network.
            if (IMApplication.netWorkType != null && IMApplication.netWorkType.hasNetwork()) {
                if (AtworkConstants.IM_ERROR.equals(imStatus)) {
                    LogUtil.e("IMIM推送连接状态", "IM 未连接");
                } else if (AtworkConstants.IM_OK.equals(imStatus)) {
                    LogUtil.e("IMIM推送连接状态", "IM 已连接");
                    //连上im server后注册
                    saveRegisterInfo();
                    // isFirst makes the pending-message pull happen only on the first IM_OK of
                    // this service instance. Later IM_OK broadcasts only re-save the registration.
                    if (isFirst && registerPushEntity != null) {
                        PushMessageManager.getInstance(getApplicationContext()).getPullMessage(registerPushEntity);
                        isFirst = false;
                    }
                }
            }
        }
    };

    /**
     * Stores the loaded registration entity as JSON, which getRegisterInfo and validRegisterInfo
     * read back later. Nothing is written when no entity has been loaded.
     */
    private void saveRegisterInfo() {
        if (registerPushEntity != null) {
            String entityStr = JsonUtils.objectToJson(registerPushEntity);
            TelleniaPreferenceManager.instance().savePushRegisterInfo(this, entityStr);
        }
    }

    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads registration from preferences first so the restarted timer, whose first
            // check runs one second later, uses the new details and tryCount/tryInterval.
            getRegisterInfo();
            reConnectionTimerReset();
        }
    };
    private boolean isFirst = true;

    /**
     * 获取连接本服务的 intent
     */
    public static Intent getIntent(String clientId, String deviceId, String secret,
                                   String host, int port) {
        // The intent has no target component or action. The caller must set one before starting
        // the service with it.
        Intent intent = new Intent();
        intent.putExtra(KEY_CLIENT_ID, clientId);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_SECRET, secret);
        intent.putExtra(KEY_HOST, host);
        intent.putExtra(KEY_PORT, port);
        return intent;
    }

    /**
     * Uses the same class lock as SocketThread, so a close cannot interleave with a client swap.
     * Nulling the field makes repeated calls harmless.
     */
    public static synchronized void closeConnection() {
        Log.d(TAG, "CLOSE SOCKET 1");
        if (client != null) {
            client.close();
        }
        client = null;
    }

    /**
     * Without a client this only raises the error flag for the timer. With a client it sends a
     * ping.
     */
    public static void checkConnection() {
        if (client != null) {
            client.ping();
        } else {
            connectionError = true;
        }
    }

    public ImSocketService() {
    }

    @Override
    public void onCreate() {
        Log.e("IMC", "ONCREATE");
        super.onCreate();
        // Registration must be loaded before the receivers and timer start, since the first timer
        // check reads the static connection fields.
        getRegisterInfo();
        atworkReceiveListener = new AtworkReceiveListener(this, getApplicationContext());
        registerReConnectListener();
        registerNewSendMessageBroad();
        registerNetworkBroadcast();
        registerConnectStatusReceiver();
        registerReceiver(alarmBroadcaseReceiver, new IntentFilter(HEART_BETA));
        registerReceiver(connectReceiver, new IntentFilter(SOCKET_CONNECT));

        reConnectionTimerReset();
    }

    /**
     * Builds and connects a fresh client off the main thread.
     */
    public class SocketThread extends Thread {
        private String mClientId, mDeviceId, mSecret, mHost;
        private int mPort;

        public SocketThread(String clientId, String deviceId, String secret,
                            String host, int port){
            this.mClientId = clientId;
            this.mDeviceId = deviceId;
            this.mSecret = secret;
            this.mHost = host;
            this.mPort = port;
        }

        @Override
        public void run() {
            Client current;
            synchronized (ImSocketService.class) {
                // Closing the old client and installing the new one happen atomically under the
                // class lock, so other threads never see two clients installed.
                closeConnection();
                initClient(mClientId, mDeviceId, mSecret, mHost, mPort);
                current = client;
            }
            // connect runs outside the lock, so a slow connect does not block closeConnection or
            // other threads.
            current.connect();
            synchronized (ImSocketService.class) {
                // If another thread replaced or cleared the static client during connect, this
                // client is orphaned. It is closed so only the installed client stays open.
                if (client != current) {
                    current.close();
                }
            }
        }
    }

    private void reRegisterPushServer() {
        PushMessageManager.getInstance(getApplicationContext()).reRegisterPush();

    }

    /**
     * Cancels any earlier timer and schedules a new one. The first check runs after 1000 ms, then
     * every reconnectTimeInterval * 60 * 1000 ms; the default of 3 gives 180000 ms. The interval
     * is read only here, so later changes apply only after the next reset.
     */
    public void reConnectionTimerReset() {
        if (reConnectionTimer != null) {
            reConnectionTimer.cancel();
        }
        reConnectionTimer = new Timer();
        reConnectionTimer.schedule(new TimerTask() {
            //重连次数
            private int reconnectCount = 0;

            @Override
            public void run() {
                // Each tick does nothing while a client exists and no error is flagged.
                // reconnectCount belongs to this timer's task, so a reset starts counting from
                // zero again.
                if (client == null || connectionError) {
                    LogUtil.e("IMIM", "reConnectioncheckTimer_in");
                    //如果 socket 出现问题，需要重连
                    if (validRegisterInfo()) {
                        // With reconnectNum 10, failing checks with counts 0 through 9 each try to
                        // connect. The eleventh failing check re-registers push and stops the
                        // timer.
                        if (reconnectCount < reconnectNum) {
                            // The flag is cleared before connecting, so an error raised after this
                            // attempt is seen on a later tick.
                            connectionError = false;
                            makeConnection();

                            reconnectCount++;
                        } else {
                            //重连不上，注册推送
                            reRegisterPushServer();

                            // Cancelling from inside the task stops all later runs. Nulling the
                            // field lets the next reset or onDestroy skip the cancel.
                            if (reConnectionTimer != null) {
                                reConnectionTimer.cancel();
                                reConnectionTimer = null;
                            }
                        }
                    }else {
                        //注册信息无效，注册推送
                        reRegisterPushServer();

                        if (reConnectionTimer != null) {
                            reConnectionTimer.cancel();
                            reConnectionTimer = null;
                        }
                    }



                }
            }
        }, 1 * 1000, reconnectTimeInterval * 60 * 1000);
    }


    /**
     * Replaces the connection details and closes the current client but does not reconnect. The
     * next makeConnection or timer tick connects with these values.
     */
    public static void registerClient(String clientId, String deviceId, String secret,
                                      String host, int port) {
        ImSocketService.closeConnection();
        ImSocketService.clientId = clientId;
        ImSocketService.deviceId = deviceId;
        ImSocketService.secret = secret;
        ImSocketService.host = host;
        ImSocketService.port = port;
    }

    private void registerConnectStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter(AtworkConstants.IM_INFO_INTENT);
        LocalBroadcastManager.getInstance(this).registerReceiver(connectStatusReceiver, intentFilter);
    }

    private void unRegisterConnectStatusReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectStatusReceiver);
    }

    private void registerNetworkBroadcast() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkBroadcastReceiver = new NetworkBroadcastReceiver(new IMNetworkChangedListener());
        registerReceiver(networkBroadcastReceiver, intentFilter);
    }

    /**
     * 广播接收者开启一个任务，这个任务在开启后，每隔一段时间就会向服务器发送心跳包，以维持和服务器连接
     */
    public void startHeartBeat() {
        // Cancels the previous alarm so repeated calls do not stack alarms. The new alarm fires
        // immediately and then every AtworkConfig.HEART_BEAT ms, waking the device, and broadcasts
        // HEART_BETA to alarmBroadcaseReceiver.
        if (heartAlarmManager != null && heartPendingIntent != null) {
            heartAlarmManager.cancel(heartPendingIntent);
        }
        Intent alarmIntent = new Intent(HEART_BETA);
        heartPendingIntent = PendingIntent.getBroadcast(ImSocketService.this, 0, alarmIntent, 0);
        long firstime = SystemClock.elapsedRealtime();
        heartAlarmManager =  (AlarmManager) getSystemService(ALARM_SERVICE);
        heartAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, AtworkConfig.HEART_BEAT, heartPendingIntent);
    }

    private void registerReConnectListener() {
        Log.e("IMC", "onStartCregisterReConnectListenerommand");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReConnectReceiver, new IntentFilter(IM_RECEONNECT));
    }

    private void registerNewSendMessageBroad() {
        LocalBroadcastManager.getInstance(this).registerReceiver(newSendMessageReceiver, new IntentFilter(NEW_SEND_MESSAGE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("IMC", "onStartCommand");
        if (intent != null) {
            // Connects only when the start intent carries isNetWorkConnect true. A sticky restart
            // delivers a null intent, so only the timer started in onCreate reconnects then.
            boolean isNetWorkConnect = intent.getBooleanExtra("isNetWorkConnect", false);
            if (isNetWorkConnect) {
                makeConnection();
            }
        }
        return START_STICKY;
    }

    private void getRegisterInfo() {
        String pushInfoStr = TelleniaPreferenceManager.instance().getPushRegisterInfo(getApplicationContext());
        // Fields change only when the stored JSON parses into a valid entity. Otherwise the
        // previous static values stay.
        if (TextUtil.isValidate(pushInfoStr)) {
            registerPushEntity = (PushRegisterSocketEntity) JsonUtils.jsonToObject(pushInfoStr, PushRegisterSocketEntity.class);
            if (registerPushEntity != null && registerPushEntity.isVailEntity()) {
                clientId = registerPushEntity.getClientId();
                deviceId = registerPushEntity.getDeviceId();
                secret = registerPushEntity.getSecret();

                host = registerPushEntity.getSocketUrl();
                port = registerPushEntity.getSocketPort();

                // A tryCount of 0 falls back to 10 and any other value is used as is; for example
                // 5 gives 5. tryInterval likewise falls back to 3 minutes.
                reconnectNum = registerPushEntity.getTryCount() != 0 ? registerPushEntity.getTryCount() : 10;

                reconnectTimeInterval = registerPushEntity.getTryInterval() != 0 ? registerPushEntity.getTryInterval() : 3;
            }
        }

    }

    /**
     * Flags the connection as broken and broadcasts IM_ERROR locally. connectStatusReceiver only
     * logs that status, and the timer performs the rebuild.
     */
    public void endpointThenSocketConnect() {
        connectionError = true;
        Intent intent = new Intent(AtworkConstants.IM_INFO_INTENT);
        intent.putExtra(AtworkConstants.IM_STATUS, AtworkConstants.IM_ERROR);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 发起连接服务器
     */
    public void makeConnection() {
        // The old client is closed even when the checks below fail. The client then stays null and
        // the timer keeps trying.
        closeConnection();
        // Only NO_NETWORK blocks the attempt. A null netWorkType passes this check.
        if (!NetworkBroadcastReceiver.NetWorkType.NO_NETWORK.equals(IMApplication.netWorkType) && validReconnection()) {
            Log.d("IMIM", "重连重连userName=" + (registerPushEntity != null ? registerPushEntity.getUserName() : ""));
            Log.d("IMIM", "重连重连clientId=" + clientId);
            Log.d("IMIM", "重连重连deviceId=" + deviceId);
            Log.d("IMIM", "重连重连secret=" + (TextUtils.isEmpty(secret) ? "" : "***"));
            Log.d("IMIM", "重连重连host=" + host);
            Log.d("IMIM", "重连重连port=" + port);
            reConnect(clientId, deviceId, secret, host, port);
        }
    }

    private boolean validReconnection() {
        // A port of -1 counts as not set.
        return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(host) && port != -1;
    }

    /**
     * Reads preferences directly instead of the fields. The local entity shadows the field, so
     * nothing is changed. Returns true only for parseable, valid stored JSON, and any exception
     * while parsing gives false.
     */
    private boolean validRegisterInfo() {
        boolean isValid = true;
        String pushInfoStr = TelleniaPreferenceManager.instance().getPushRegisterInfo(getApplicationContext());
        try {
            if (TextUtil.isValidate(pushInfoStr)) {
                PushRegisterSocketEntity registerPushEntity = (PushRegisterSocketEntity) JsonUtils.jsonToObject(pushInfoStr, PushRegisterSocketEntity.class);
                if (registerPushEntity != null && registerPushEntity.isVailEntity()) {
                    return isValid;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getPushRegisterInfo出错");
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void reConnect(String clientId, String deviceId, String secret,
                           String host, int port) {

        Log.d(TAG, "CLOSE SOCKET 3");
        // Every call starts a new thread. Overlapping threads are resolved by the identity check
        // at the end of SocketThread.run.
        new SocketThread(clientId, deviceId, secret, host, port).start();
    }

    /**
     * 连接 client
     */
    private void initClient(String clientId, String deviceId, String secret,
                            String host, int port) {
        ClientBuildParams clientBuildParams = getClientBuildParams(clientId, deviceId, secret, host, port);
        // Every client built by this service shares the same receive listener.
        client = Client.build().clientBuild(clientBuildParams).setReceiveListener(atworkReceiveListener);
    }

    private ClientBuildParams getClientBuildParams(String clientId, String deviceId, String secret, String host, int port) {
        // The client's own heartbeat is 60 * 1000L = 60000 ms. It is set separately from the
        // AlarmManager heartbeat in startHeartBeat.
        ClientBuildParams clientBuildParams = ClientBuildParams
                .newInstance()
                .clientId(clientId)
                .deviceId(deviceId)
                .secret(secret)
                .tenantId(AtworkConfig.TENANT_ID)
                .host(host)
                .port(port)
                .heartBeat(60 * 1000L);
        return clientBuildParams;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "CLOSE SOCKET 2");
        super.onDestroy();
        unregisterBroadcastReceivers();
        // Cancelling the timer stops reconnect attempts from outliving the service.
        if (reConnectionTimer != null) {
            reConnectionTimer.cancel();
            reConnectionTimer = null;
        }
    }

    private void unregisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReConnectReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newSendMessageReceiver);
        // These receivers are the ones registered in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(networkBroadcastReceiver);
        unregisterReceiver(alarmBroadcaseReceiver);
        unregisterReceiver(connectReceiver);
        unRegisterConnectStatusReceiver();
    }

    /**
     * 用于使用 socket 的模式向服务器发送消息。
     */
    public void sendMessage(final PostTypeMessage message) {

        // Starts one thread per message. The client is read when the thread runs, so if none
        // exists then, the message is dropped without notice.
        new Thread() {
            @Override
            public void run() {
                if (client != null) {
                    Log.d("BBBB", "sendMessage");
                    client.send(message);
                }
            }
        }.start();
    }

}
