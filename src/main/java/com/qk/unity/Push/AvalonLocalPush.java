/*
 * Stores scheduled local notifications as a JSON array under one key of a private
 * SharedPreferences file, and finds the app's launcher activity for opening them. Each change
 * reads the whole list with ReadLocalPushData, edits it in memory and writes it back with
 * SaveLocalPushData, so these two must keep the same seven JSON key names. Entries are matched by
 * pushKey. AvalonPush adds and deletes entries, and AvalonLocalPushReceiver reads them when an
 * alarm fires and writes back the ones not yet due.
 */
package com.qk.unity.Push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvalonLocalPush {
    private static String FILE_NAME= "avalon_push";
    private static String LOCAL_PUSH_KEY="localpush";

    private static final String TAG="AvalonLocalPush";

    /**
     * Never returns null. No context or no saved data gives an empty list; a malformed entry is
     * skipped and the entries after it are still read.
     */
    public static List<AvalonLocalPushData> ReadLocalPushData(Context context){
        List<AvalonLocalPushData> localPushDataList = new ArrayList<>();

        if(context==null)
            return localPushDataList;

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);
        String pushData = preferences.getString(LOCAL_PUSH_KEY,"");

        if(pushData.isEmpty())
            return localPushDataList;

        // A stored string that does not parse as an array gives up on all of it and returns the
        // empty list.
        try {
            JSONArray jsonArray = new JSONArray(pushData);
            for(int i = 0; i < jsonArray.length(); ++i){
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AvalonLocalPushData localPushData = new AvalonLocalPushData();

                    // All seven keys are required; a missing one throws and skips this entry.
                    localPushData.pushType=jsonObject.getInt("pushType");

                    localPushData.topic=jsonObject.getString("topic");
                    localPushData.pushDesc=jsonObject.getString("pushDesc");
                    localPushData.pushTime=jsonObject.getString("pushTime");
                    localPushData.pushKey=jsonObject.getString("pushKey");
                    localPushData.pushSmallIconName=jsonObject.getString("pushSmallIconName");
                    localPushData.pushBigIconName=jsonObject.getString("pushBigIconName");

                    localPushDataList.add(localPushData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localPushDataList;
    }

    /**
     * Writes an empty array rather than removing the preference key; reading it back still gives
     * an empty list.
     */
    public static void DeleteAllPush(Context context){
        if(context==null)
            return;

        List<AvalonLocalPushData> localPushDataList = ReadLocalPushData(context);
        if(localPushDataList==null)
            return;

        localPushDataList.clear();
        SaveLocalPushData(context,localPushDataList);
    }

    /**
     * Matches by pushKey alone and removes only the first match; the argument's other fields are
     * not compared. The list is written back even when nothing matched.
     */
    public static void DeletePushData(Context context, AvalonLocalPushData localPushData){
        if(context==null || localPushData==null)
            return;

        List<AvalonLocalPushData> localPushDataList = ReadLocalPushData(context);
        if(localPushDataList==null)
            return;

        for(int i = 0; i < localPushDataList.size(); ++i){
            if(localPushDataList.get(i).pushKey.equals(localPushData.pushKey)){
                localPushDataList.remove(i);
                break;
            }
        }

        SaveLocalPushData(context, localPushDataList);
    }

    /**
     * Same as DeletePushData but takes the key directly; an empty string is a valid key and
     * removes an entry stored without one.
     */
    public static void DeletePushDataForPushKey(Context context, String pushKey){
        if(context==null || pushKey==null)
            return;

        List<AvalonLocalPushData> localPushDataList = ReadLocalPushData(context);
        if(localPushDataList==null)
            return;

        for(int i = 0; i < localPushDataList.size(); ++i){
            if(localPushDataList.get(i).pushKey.equals(pushKey)){
                localPushDataList.remove(i);
                break;
            }
        }

        SaveLocalPushData(context, localPushDataList);
    }

    /**
     * Replaces any stored entry with the same pushKey and appends the new one at the end, so
     * re-adding a key moves it last. Pushes sent without a key all share the empty key and so
     * replace each other.
     */
    public static void AddPushData(Context context, AvalonLocalPushData localPushData){
        if(context==null || localPushData==null)
            return;

        List<AvalonLocalPushData> localPushDataList = ReadLocalPushData(context);
        if(localPushDataList==null)
            return;

        for(int i = 0; i < localPushDataList.size(); ++i){
            if(localPushDataList.get(i).pushKey.equals(localPushData.pushKey)){
                localPushDataList.remove(i);
                break;
            }
        }

        localPushDataList.add(localPushData);

        SaveLocalPushData(context, localPushDataList);
    }

    /**
     * Serialises every entry with the keys ReadLocalPushData expects and stores the array with
     * commit, which writes synchronously, so a read straight after sees the new list. A JSON error
     * leaves the stored value as it was.
     */
    public static void SaveLocalPushData(Context context, List<AvalonLocalPushData> localPushDataList){
        if(context==null || localPushDataList==null)
            return;

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Activity.MODE_PRIVATE);

        SharedPreferences.Editor editor=preferences.edit();
        if(editor!=null){
            try {
                JSONArray jsonArray = new JSONArray();
                for(int i = 0; i < localPushDataList.size(); ++i){
                    AvalonLocalPushData dataTmp = localPushDataList.get(i);

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("pushType",dataTmp.pushType);
                    jsonObject.put("topic",dataTmp.topic);
                    jsonObject.put("pushDesc",dataTmp.pushDesc);
                    jsonObject.put("pushTime",dataTmp.pushTime);
                    jsonObject.put("pushKey",dataTmp.pushKey);
                    jsonObject.put("pushSmallIconName",dataTmp.pushSmallIconName);
                    jsonObject.put("pushBigIconName",dataTmp.pushBigIconName);

                    jsonArray.put(jsonObject);
                }

                Log.d(TAG, "LOCAL_PUSH_DATA=" + jsonArray.toString());
                editor.putString(LOCAL_PUSH_KEY, jsonArray.toString());
                editor.commit();
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the package manager for this package's MAIN/LAUNCHER activities and returns the class
     * name of the first one, or null if there is none.
     */
    public static String getDefaultActivity(Context context){
        Intent tmpIntent = new Intent(Intent.ACTION_MAIN);
        tmpIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        tmpIntent.setPackage(context.getPackageName());

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(tmpIntent, 0);

        if (resolveInfoList != null && !resolveInfoList.isEmpty())
        {
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            return resolveInfo.activityInfo.name;
        }

        return null;
    }

    /**
     * Loads the class by name and returns it only if it is an Activity subclass; an unknown name
     * or a non-Activity class gives null.
     */
    public static Class<?> getActivityClass(Context context, String clsName){

        Class<?> activityCls = null;

        try {
            activityCls = Class.forName(clsName);
            if (!android.app.Activity.class.isAssignableFrom(activityCls)){
                return null;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return activityCls;
    }
}
