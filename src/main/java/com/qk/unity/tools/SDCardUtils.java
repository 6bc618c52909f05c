package com.qk.unity.tools;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the device's storage, in bytes.
 */
public class SDCardUtils {

    private static long availableBytes(java.io.File dir) {
        try {
            // StatFs throws for a path it cannot read, and that gives 0. So 0 means either full or
            // unknown.
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free bytes of the internal data partition. */
    public static long getInternalAvailableSize() {
        return availableBytes(Environment.getDataDirectory());
    }

    /** Free bytes of the shared external storage, or 0 when it is not mounted. */
    public static long getExternalAvailableSize() {
        // An unmounted card gives 0 without calling StatFs.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return availableBytes(Environment.getExternalStorageDirectory());
    }
}
