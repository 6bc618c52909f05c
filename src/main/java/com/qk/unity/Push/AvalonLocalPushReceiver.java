/*
 * Posts stored local notifications when the scheduled alarm broadcast arrives. onReceive loads the
 * whole stored list, posts each entry whose time has come and writes back only the rest, so a
 * single alarm also delivers any other overdue entries. Each notification uses the AvalonLocalPush
 * channel and a tap intent for the launcher activity. Its icons are resolved by name with
 * fallbacks, and a wake lock turns the screen on while it is posted.
 */
package com.qk.unity.Push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;

public class AvalonLocalPushReceiver extends BroadcastReceiver {

    private static final String TAG = "AvalonLocalPushReceiver";
    private static int notifyId = (int) System.currentTimeMillis();
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG,"AnvalonLocalPushReceiver onReceive  action=" + intent.getAction());
        // Only the action set by AvalonPush.pushDelay is handled; any other broadcast is ignored
        // and the store is left untouched.
        if("com.avalon.ssdk.component.localpush".equals(intent.getAction())){

            long currentTime = System.currentTimeMillis();

            List<AvalonLocalPushData> localPushDataList = AvalonLocalPush.ReadLocalPushData(context);
            // Walking from the end lets remove(i) run without shifting entries not yet visited. An
            // entry whose time fails to parse reads as 0, so it is posted and removed straight
            // away.
            for(int i = localPushDataList.size() - 1; i >= 0; --i){
                AvalonLocalPushData data = localPushDataList.get(i);
                if(data.getPushTime() <= currentTime) {
                    notification(context, data);
                    localPushDataList.remove(i);
                }
            }

            AvalonLocalPush.SaveLocalPushData(context, localPushDataList);
        }
    }

    private void notification(Context context, AvalonLocalPushData localPushData){

        if(context == null || localPushData == null)
            return;

        Class<?> activityCls = AvalonLocalPush.getActivityClass(context, AvalonLocalPush.getDefaultActivity(context));
        Intent intent = new Intent(context, activityCls);
        // The request code is the push time cut to an int, then the remainder by 1000000, so it
        // lies between -999999 and 999999. Entries whose codes match share one PendingIntent,
        // which FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)localPushData.getPushTime() % 1000000, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android treats creating an existing channel id as an update, so calling this on every
        // post is allowed.
        NotificationChannel channel = new NotificationChannel("AvalonLocalPush", "AvalonLocalPush", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(context, "AvalonLocalPush");

        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on while the notification is built, and the
        // finally block releases the lock.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AvalonLock");

        try {

            wakeLock.acquire();

            // Empty names fall back to notification_icon and app_icon, and getIconResourceID falls
            // back further to the app icon.
            String smallIconName = localPushData.pushSmallIconName.isEmpty() ? "notification_icon" : localPushData.pushSmallIconName;
            String bigIconName = localPushData.pushBigIconName.isEmpty() ? "app_icon" : localPushData.pushBigIconName;

            int smallIcon = getIconResourceID(context, smallIconName);
            int bigIcon = getIconResourceID(context, bigIconName);

            Bitmap largeIconBitmap = null;
            Drawable bigIconDrawable = null;
            // The decode path is taken whenever an id was found, including the app-icon fallback;
            // the package manager loads the icon only when even that id is 0.
            if (bigIcon != 0) {
                largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), bigIcon);
            } else {
                PackageManager pm = context.getPackageManager();
                bigIconDrawable = pm.getApplicationInfo(context.getPackageName(), 0).loadIcon(pm);
            }
            if (bigIconDrawable != null) {
                largeIconBitmap = ((BitmapDrawable) bigIconDrawable).getBitmap();
            }

            builder.setContentTitle(localPushData.topic)
                    .setContentText(localPushData.pushDesc)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            if (smallIcon != 0) {
                builder.setSmallIcon(smallIcon);
            }
            if (largeIconBitmap != null) {
                builder.setLargeIcon(largeIconBitmap);
            }

            // The id counts up from the time cut to an int, so each notification gets its own entry
            // instead of replacing the last, even when several are posted in the same millisecond.
            manager.notify(++notifyId, builder.build());

        }catch (Exception e){
            if(wakeLock.isHeld()){
                wakeLock.release();
            }
        }finally {
            if(wakeLock.isHeld()){
                wakeLock.release();
            }
        }
    }

    /**
     * Looks the name up as a mipmap, then as a drawable, then falls back to the application icon's
     * id; the result is 0 only when the application has no icon id.
     */
    private int getIconResourceID(Context context, String iconName)
    {
        Resources res = context.getResources();
        int iconID = res.getIdentifier(iconName, "mipmap", context.getPackageName());
        if (iconID == 0)
        {
            iconID = res.getIdentifier(iconName, "drawable", context.getPackageName());
        }
        if (iconID == 0)
        {
            iconID = context.getApplicationInfo().icon;
        }

        return iconID;
    }
}
