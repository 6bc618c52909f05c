/*
 * Holds one scheduled local notification in the fields AvalonLocalPush stores, with the trigger
 * time kept as text and turned into epoch milliseconds by getPushTime.
 */
package com.qk.unity.Push;

import android.net.ParseException;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AvalonLocalPushData {
    int pushType = 1;
    String topic = "";
    String pushDesc = "";
    String pushTime = "";
    String pushKey = "";
    String pushSmallIconName = "";
    String pushBigIconName = "";

    /**
     * Parses pushTime as yyyy-MM-dd HH:mm:ss in the device's default time zone. Text that does not
     * parse gives 0, which both the scheduler and the receiver treat as a time already reached.
     */
    public long getPushTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            java.util.Date date = format.parse(pushTime);
            return date.getTime();
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
            System.out.println("Error parsing the date");
            return 0;
        }
    }
}
