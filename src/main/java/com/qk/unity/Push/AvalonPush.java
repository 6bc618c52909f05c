/*
 * Turns Unity's push requests into stored local notifications with exact alarms, and checks or
 * opens the app's notification settings. push reads the JSON fields and refuses when notifications
 * are disabled. For type 2 it hands the data to pushDelay, which stores it through AvalonLocalPush
 * and sets an alarm that wakes AvalonLocalPushReceiver. deletePush only edits the stored list; an
 * alarm already set still fires, and the receiver then finds nothing due for the removed key.
 */
package com.qk.unity.Push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.qk.unity.QuickUnityPlayerProxyActivity;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AvalonPush {
    private static AvalonPush _avalonPush;
    private static final String TAG = "AvalonPush";
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /**
     * One lazily made shared instance; it holds no state beyond the fixed type codes below.
     */
    public static AvalonPush getInstance(){
        if(_avalonPush==null){
            _avalonPush=new AvalonPush();
        }
        return _avalonPush;
    }

    /**
     * push_type codes: immediate is 1 and delay is 2; push ignores any other value.
     */
    int immediate=1;
    int delay=2;

    /**
     * delete_type codes: 0 clears every stored push, and 1 removes the one named by push_key.
     */
    int deleteAll=0;
    int deleteAppoint=1;

    public boolean pushCheck(Activity activity){
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        boolean isEnabled = manager.areNotificationsEnabled();

        Log.i(TAG,"pushCheck  isEnabled=" + isEnabled);
        return isEnabled;
    }

    public void pushSetting(Activity activity){
        Intent intentSetting = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
        startActivityLogged(activity, intentSetting);
    }

    public void push(String jsonInfo, QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity){

        if(quickUnityPlayerProxyActivity==null)
            return;

        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(jsonObject==null){
            quickUnityPlayerProxyActivity.callUnityFunc("onPushFails","推送参数异常");
            return;
        }

        AvalonLocalPushData localPushData = new AvalonLocalPushData();

        // Missing keys give type 1 and empty strings for the rest; bad JSON was already reported
        // above, before the notification check.
        int push_type=jsonObject.has("push_type") ? jsonObject.optInt("push_type") : 1;
        String push_topic=jsonObject.has("push_topic")?jsonObject.optString("push_topic"):"";
        String push_desc=jsonObject.has("push_desc")?jsonObject.optString("push_desc"):"";
        String push_time=jsonObject.has("push_time")?jsonObject.optString("push_time"):"";
        String push_key=jsonObject.has("push_key")?jsonObject.optString("push_key"):"";
        String push_small_icon_name=jsonObject.has("push_small_icon_name")?jsonObject.optString("push_small_icon_name"):"";
        String push_big_icon_name=jsonObject.has("push_big_icon_name")?jsonObject.optString("push_big_icon_name"):"";


        boolean pushEnable =  pushCheck(quickUnityPlayerProxyActivity);
        if(!pushEnable){
            quickUnityPlayerProxyActivity.callUnityFunc("onPushFails","应用未开启推送");
            return;
        }

        localPushData.pushKey = push_key;
        localPushData.pushType = push_type;
        localPushData.topic = push_topic;
        localPushData.pushDesc = push_desc;
        localPushData.pushTime = push_time;
        localPushData.pushSmallIconName = push_small_icon_name;
        localPushData.pushBigIconName = push_big_icon_name;

        if(push_type==immediate){
            // immediate pushes are not scheduled
        }else if(push_type==delay){
            // onPushSuccess is sent after pushDelay returns, whether or not it stored and
            // scheduled the push, since a past or unparsable time is dropped silently there.
            pushDelay(localPushData, quickUnityPlayerProxyActivity);
            quickUnityPlayerProxyActivity.callUnityFunc("onPushSuccess", "");
        }
    }

    public void deletePush(String jsonString, Activity activity){

        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(jsonObject==null){
            return;
        }

        // A missing delete_type reads as -1, which matches neither code, so nothing is deleted.
        int delete_type=jsonObject.has("delete_type")?jsonObject.optInt("delete_type"):-1;

        if(delete_type==deleteAll){
            deleteAllPush(activity);
        }else if(delete_type==deleteAppoint){
            // Without push_key the empty key is used, which removes an entry stored with no key.
            String push_key=jsonObject.has("push_key")?jsonObject.optString("push_key"):"";
            Log.d(TAG,"deletePush scheduleID=" + push_key);
            deletePushTask(push_key, activity);
        }
    }

    private void pushDelay(AvalonLocalPushData localPushData,Activity activity){

        if(localPushData==null)
            return;

        // Times that have already passed, including an unparsable time read as 0, are neither
        // stored nor scheduled.
        if(System.currentTimeMillis() >= localPushData.getPushTime()){
            return;
        }

        AvalonLocalPush.AddPushData(activity, localPushData);

        // The request code is the trigger time cut to an int, so pushes set for the same time
        // share one alarm; the receiver still posts every stored entry that is due.
        int requestcode=(int)localPushData.getPushTime();
        try {
            Intent intent=new Intent(activity.getApplicationContext(),AvalonLocalPushReceiver.class);
            intent.setAction("com.avalon.ssdk.component.localpush");
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent sender=PendingIntent.getBroadcast(activity.getApplicationContext(), requestcode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager=(AlarmManager)activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time even while
            // the device is idle. A failure here is caught and logged, which leaves the entry
            // stored but unscheduled.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,localPushData.getPushTime(),sender);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"Error pushDelay string=" + e.toString());
        }
    }

    private void deleteAllPush(Activity activity){
        AvalonLocalPush.DeleteAllPush(activity);
    }

    private void deletePushTask(String scheduleID, Activity activity){
        AvalonLocalPush.DeletePushDataForPushKey(activity, scheduleID);
    }

    /**
     * Writes a log line and then starts the activity; a null intent starts nothing.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
