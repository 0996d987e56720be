/*
 * Runs a background Android service that links the app to an instant-messaging channel and to
 * in-app broadcasts. Incoming text messages are pipe-separated strings whose first field picks a
 * case, and each case becomes a broadcast for a screen or an alarm notification. In the other
 * direction, a local SMART_CONTROL broadcast is packed into a 13-field pipe string and sent to the
 * device whose MAC address is stored in preferences. A main-thread Handler turns numeric message
 * codes into toasts, so onCreate builds it before registering the messaging listeners that post to
 * it.
 */
package com.qualetro.iot.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.qualetro.app.App;
import com.qualetro.iot.BaseIRActivity;
import com.qualetro.iot.DeviceKnowTVActivity;
import com.qualetro.iot.R;
import com.qualetro.iot.SmartHomeActivity;
import com.qualetro.iot.SmartHomeControlActivity;
import com.qualetro.iot.SmartQingjingAdd;
import com.qualetro.iot.StepStudyTVActivity;
import com.qualetro.iot.StepStudyTestActivity;
import com.qualetro.iot.base.C2BHttpRequest;
import com.qualetro.iot.dialog.ToastUtil;
import com.qualetro.iot.fragment.SmartHomeGlobalFragment;
import com.qualetro.iot.fragment.SmartHomeSceneFragment;
import com.qualetro.util.PrefrenceUtils;
import com.velleRia.data.MSGTYPE;
import com.velleRia.data.db.ChatMessage;
import com.velleRia.data.db.SingleChat;
import com.velleRia.listener.MessageListener;

import java.util.List;

public class MainService extends Service{
    /**
     * Created by initHandler; codes posted to it are handled in handleMessage on the thread that
     * created it.
     */
    protected Handler handler=null;
    /**
     * Received only through LocalBroadcastManager, so senders must broadcast it locally rather
     * than with Context.sendBroadcast.
     */
    public static final String SMART_CONTROL = "smart.control";
    /**
     * Broadcasting this action makes the receiver register the incoming-message listener again
     * through ongetMessageYZX.
     */
    public static final String CALL = "CLL_REGISTER";
    /**
     * Action that makes the receiver call cancelNotify.
     */
    public static final String NOTIFICATIONMANAGER_CANCEL = "notificationManager.cancel";
    private NotificationManager manager;
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    private MessageReceiver mMessageReceiver;
    /**
     * Action whose KEY_MESSAGE extra the receiver shows as a toast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static String info=null;
    public static String fromNo=null;
    C2BHttpRequest c2BHttpRequest=null;
    private String token=null;

    @Override
    public void onCreate() {
        super.onCreate();
        // initHandler must come first, because both messaging listeners post codes to handler and
        // would hit a null field otherwise.
        initHandler();
        initJPush(); //设置JPush监听
        ongetMessageYZX();//设置云之讯监听
        App.getImManager().setSendMsgListener(new MessageListener() {
            @Override
            public void onSendMsgRespone(ChatMessage bean) {
                // Send status 2 posts code 7, the success toast; any other status posts code 8,
                // the failure toast.
                if (bean.getSendStatus() == 2) {
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
            }

            @Override
            public void onDownloadAttachedProgress(String msgId,
                                                   String fileLocalUrl,
                                                   int currentProgress,
                                                   int totalSize) {

            }
            @Override
            public void onReceiveMessage(List msglist) {

            }
        });
    }
    /**
     * 初始化声云
     */
    protected void ongetMessageYZX() {
        // Only onReceiveMessage does work in this listener; the same registration runs again
        // whenever a CALL broadcast arrives.
        App.getImManager().setSendMsgListener(new MessageListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceiveMessage(List msglist) {
                // Only a batch of exactly one message is handled; empty or larger batches are
                // ignored, and with one element get(size - 1) is get(0).
                if (msglist.size() == 1) {
                    ChatMessage bean = (ChatMessage) msglist.get(msglist.size() - 1);
                    if (bean.getMsgType() == MSGTYPE.MSG_DATA_TEXT) {
                        String data = bean.getContent();
                        Log.i("收到文字消息:", "" + data);
                        //数据格式 1、主动告警  2、灯开关  3、场景控制  4、场景创建提示
                        String[] fields = data.split("\\|");
                        String type = fields[0];
                        Intent intent = new Intent();
                        // A type with no case below, such as "0", sends nothing.
                        switch (type) {
                            case "2":
                                String state=fields[1];
                                String uid=fields[2];
                                intent.setAction("UPDATE_STATE");
                                intent.putExtra("state",state);
                                intent.putExtra("uid",uid);
                                sendBroadcast(intent);
                                break;
                            // Needs at least four fields; the title and text become an alarm
                            // notification through sendNotication.
                            case "1":
                                String title = fields[1];
                                String CONTENT = fields[2];
                                String extra = fields[3];
                                sendNotication(title, CONTENT);
                                break;
                            case "3":
                                //场景执行 多灯同时执行
                                String senceName = fields[1];
                                intent.setAction(SmartHomeSceneFragment.UPDATE_STATE);
                                intent.putExtra("name", senceName);
                                sendBroadcast(intent);
                                break;
                            // Sends the same action and "name" extra as case 3, so scene receivers
                            // cannot tell the two types apart.
                            case "5":
                                String name = fields[1];
                                intent.setAction(SmartHomeSceneFragment.UPDATE_STATE);
                                intent.putExtra("name", name);
                                sendBroadcast(intent);
                                break;
                            case "4":
                                //创建新的场景
                                intent.setAction(SmartQingjingAdd.UPDATE_STATE);
                                sendBroadcast(intent);
                                break;
                            case "6":
                                intent.setAction(SmartHomeControlActivity.UPDATE_STATE);
                                sendBroadcast(intent);
                                break;
                            // Needs three fields: the learned key code and its name for the
                            // learning screen.
                            case "7":
                                intent.setAction(StepStudyTVActivity.UPDATE_STATE);
                                intent.putExtra("mKey", fields[1]);
                                intent.putExtra("mKeyName", fields[2]);
                                sendBroadcast(intent);
                                break;
                            // Cases 8 and 9 share one action and differ only in the int extra
                            // "type", 1 for saved and 2 for failed.
                            case "8":
                                //保存成功
                                intent.setAction(StepStudyTestActivity.UPDATE_STATE);
                                intent.putExtra("type", 1);
                                sendBroadcast(intent);
                                break;
                            case "9":
                                //保存失败
                                intent.setAction(StepStudyTestActivity.UPDATE_STATE);
                                intent.putExtra("type", 2);
                                sendBroadcast(intent);
                                break;
                            // Goes to the same screen as cases 8 and 9, but carries the returned
                            // state in the "state" extra instead of "type".
                            case "10":
                                //控制指令返回状态
                                String homeState = fields[1];
                                intent.setAction(StepStudyTestActivity.UPDATE_STATE);
                                intent.putExtra("state", homeState);
                                sendBroadcast(intent);
                                break;
                            case "11":
                                //全局控制返回的状态
                                String uid1=fields[1];
                                String state1=fields[2];
                                // The first broadcast carries no extras; a fresh Intent follows so
                                // the child screen gets its own action with uid and state.
                                intent.setAction(SmartHomeGlobalFragment.SMARTHOMEGLOBALFRAGMENT_STATE);
                                sendBroadcast(intent);
                                intent = new Intent();
                                intent.setAction("SMARTHOMEGLOBALCHILDACTIVITY_STATE");
                                intent.putExtra("uid", uid1);
                                intent.putExtra("state", state1);
                                sendBroadcast(intent);
                                break;
                            case "12":
                                intent.setAction(DeviceKnowTVActivity.UPDATE_STATE);
                                intent.putExtra("type",fields[1]);
                                String content=fields[2];
                                // Because split drops trailing empty strings, an empty content can
                                // reach this check only when more fields follow it, e.g.
                                // "12|1||x".
                                if(!TextUtils.isEmpty(content)){
                                    intent.putExtra("content", content);
                                }
                                sendBroadcast(intent);
                                break;
                            case "13"://遥控器一键学习
                                intent.setAction(BaseIRActivity.UPDATE_STATE);
                                intent.putExtra("type",fields[1]);
                                sendBroadcast(intent);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onDownloadAttachedProgress(String msgId,
                                                   String fileLocalUrl,
                                                   int currentProgress,
                                                   int totalSize) {

            }

            @Override
            public void onSendMsgRespone(ChatMessage bean) {

            }
        });
    }

    /**
     * 初始化JPush，即注册广播，接收极光服务推送过来的消息
     */
    private void initJPush() {
        IntentFilter filter = null;
        mMessageReceiver = new MessageReceiver();
        filter = new IntentFilter();
        // Priority only affects ordered broadcasts; for normal broadcasts every matching receiver
        // gets the intent.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        filter.addAction(NOTIFICATIONMANAGER_CANCEL);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(CALL);
        filter.addAction("JPush");
        filter.addAction("call");
        // The same receiver instance is registered both globally and locally, so onDestroy has to
        // unregister it from both.
        registerReceiver(mMessageReceiver, filter);
        // This local registration is the only one that listens for SMART_CONTROL; the global
        // filter above does not include it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(SMART_CONTROL));
        if (PrefrenceUtils.getStringUser("userId", getApplicationContext()).equals("0")) {//未登录
        }
    }

    /**
     * 用户逻辑处理messge,notifycation等消息
     */
    protected void initHandler() {
        // The no-argument Handler binds to the looper of the calling thread; onCreate runs on the
        // main thread, so the toasts below are shown from there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // For code 1, arg1 carries a status: 200 means success, 404 means the
                        // indoor host does not exist, and 500, 502 and every other value show the
                        // host-offline message.
                        switch (msg.arg1) {
                            case 200:
                                ToastUtil.showMessage(getApplicationContext(), "操作成功...");
                                break;
                            case 404:
                                ToastUtil.showMessage(getApplicationContext(), "操作失败，室内主机不存在");
                                break;
                            case 500:
                            case 502:
                            default:
                                ToastUtil.showMessage(getApplicationContext(), "操作失败，室内主机不在线，请检查网络或重启室内主机");
                                break;
                        }
                        break;
                    // Code 106 reports a network error with a long toast.
                    case 106:
                        Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
                        break;
                    //发送消息成功提示
                    case 7:
                        Toast.makeText(getApplicationContext(), "消息发送成功", Toast.LENGTH_SHORT).show();
                        break;
                    //发送消失失败提示
                    case 8:
                        Toast.makeText(getApplicationContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
                        break;
                    // Code 4 warns that the account was logged in elsewhere.
                    case 4:
                        Toast.makeText(getApplicationContext(), "您的帐号在异地登录，请及时更改密码！", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Cancels all notifications this app posted, and does nothing while manager is null; reached
     * through the NOTIFICATIONMANAGER_CANCEL broadcast.
     */
    public void cancelNotify() {
        if (manager != null) {
            manager.cancelAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Calls startService on this same class after teardown, so the service is started again
        // once destroyed.
        startService(new Intent(getApplicationContext(), MainService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Marked for API 21 because the builder's setVisibility exists only from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void sendNotication(String title, String content) {
        Bitmap LargeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Tapping the notification opens SmartHomeActivity, and setAutoCancel below removes the
        // notification after that tap.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 100,
                new Intent(getApplicationContext(), SmartHomeActivity.class),
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the Builder constructor without a channel, with default sound and vibration and
        // high priority.
        Notification.Builder myBuilder = new Notification.Builder(getApplicationContext());
        myBuilder.setContentTitle(title)
                .setContentText(content)
                .setTicker("您收到新的报警记录")
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(LargeBitmap)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentIntent(pi);
        updateNotification = myBuilder.build();
        // The fixed id 1 means each new alarm replaces the one still shown instead of stacking.
        updateNotificationManager.notify(1, updateNotification);
    }

    /**
     * 自定义广播 MesssageReceiver
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is switched on directly; actions registered in initJPush that have no
            // case here do nothing.
            String action = intent.getAction();
            StringBuilder showMsg = null;
            switch (action) {
                case MESSAGE_RECEIVED_ACTION:
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    ToastUtil.showMessage(getApplicationContext(), showMsg.toString());
                    break;
                case SMART_CONTROL:
                    //空调 灯操作
                    int type = intent.getIntExtra("type", 0);//类型
                    String senceName = intent.getStringExtra("senceName");
                    String uid = intent.getStringExtra("uid");
                    int status = intent.getIntExtra("status", 0);//状态
                    String CELLSTR = intent.getStringExtra("CELLSTR");
                    String NAME = intent.getStringExtra("NAME");
                    String irType = intent.getStringExtra("irType");
                    String mKey = intent.getStringExtra("mKey");
                    String addSenceObj = intent.getStringExtra("addSenceObj");
                    String currentCellid = intent.getStringExtra("currentCellid");
                    String mKeyName = intent.getStringExtra("mKeyName");
                    String remoteName = intent.getStringExtra("remoteName");
                    String remoteType = intent.getStringExtra("remoteType");
                    ChatMessage msg = new SingleChat();
                    // The target is the stored MAC with its colons removed, e.g. "AA:BB:CC"
                    // becomes "AABBCC".
                    msg.setTargetId(PrefrenceUtils.getStringUser("MAC", getApplicationContext()).replaceAll(":", ""));
                    //暂时只有文字穿透
                    msg.setMsgType(MSGTYPE.MSG_DATA_TEXT);
                    // Fields keep a fixed 13-slot order. Example: type 2, uid "a1", status 1 and
                    // no other extras give
                    // "2|null|a1|1|null|null|null|null|null|null|null|null|null".
                    msg.setContent(type + "|" + senceName + "|" + uid + "|" + status + "|" +
                            CELLSTR + "|" + NAME + "|" + irType + "|" + mKey + "|" + addSenceObj + "|" +
                            currentCellid + "|" + mKeyName + "|" + remoteName + "|" + remoteType);//文字内容
                    msg.setFromMyself(true);
                    // onSendMsgRespone in the listener set in onCreate maps the returned status to
                    // toast code 7 or 8.
                    App.getImManager().sendmessage(msg);//开始发送
                    break;
                case NOTIFICATIONMANAGER_CANCEL:
                    cancelNotify();
                    break;
                case CALL:
                    // Registers the incoming-message listener again, using the same code that runs
                    // from onCreate.
                    ongetMessageYZX();
                    break;
            }
        }
    }
}
