/*
 * Lists the files in one top-level assets folder, and returns null instead of an empty array when
 * there is nothing to use.
 */
package com.qk.unity.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;

public class SplashTool {
    
    public static String[] assetsSplashFiles(Context context, String targetPath) {
        AssetManager assets = context.getAssets();
        try {
            // The folder must first appear among the asset root entries. For example, targetPath
            // "splash" passes only if the root list contains splash. An IOException also gives
            // null.
            String[] rootFiles = assets.list("");
            if (rootFiles == null || rootFiles.length == 0) return null;
            if (!existsInArray(targetPath, rootFiles)) return null;
            String[] subFiles = assets.list(targetPath);
            if (subFiles.length == 0) return null;
            return subFiles;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean existsInArray(String targetPath, String[] rootFiles) {
        for (int i = 0; i < rootFiles.length; i++) {
            String name = rootFiles[i];
            if (TextUtils.equals(targetPath.trim(), name)) return true;
        }
        return false;
    }
}
