package com.qk.unity.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * What the device and the app are, for the device info sent to the game.
 */
public class SystemInformation {

    public static String getPlatform() {
        return "android";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The country of the device's current locale, e.g. "US". */
    public static String getCountry(Context context) {
        // The first locale is the user's top choice. Its country is "" when the locale has no
        // region.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The language of the device's current locale as a tag, e.g. "en-US". */
    public static String getLocalLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String board() {
        return Build.BOARD;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceDisplay() {
        return Build.DISPLAY;
    }

    /** The Android release, e.g. "14". */
    public static String getOS() {
        return Build.VERSION.RELEASE;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include the system bars, unlike getMetrics.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** The screen's diagonal in inches, from its pixels and pixel density. */
    public static double getPhysicsScreenSize(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        // For example, 1080×2400 at 400 dpi each way gives 2.7 by 6.0 inches, a diagonal of 6.58,
        // and 6.6 after rounding.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        // Rounded to one decimal place.
        return Math.round(Math.sqrt(width * width + height * height) * 10) / 10.0;
    }

    /** The screen's pixels, e.g. "1080x2400". */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = realMetrics(context);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The int field carries only the lower 32 bits of the long version code.
        return info == null ? 0 : info.versionCode;
    }

    /** "wifi", "cellular", "ethernet", "other", or "none" without a connection. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            // Null capabilities, as with no active network, mean "none".
            if (capabilities == null) {
                return "none";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "wifi";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "cellular";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "ethernet";
            }
            return "other";
        } catch (SecurityException e) {
            // ACCESS_NETWORK_STATE is missing from the app.
            return "none";
        }
    }

    /** True on the usual emulators, judged from the build properties. */
    public static boolean isInEmulator() {
        // Locale.ROOT keeps lower-casing independent of the device's language.
        String fingerprint = Build.FINGERPRINT.toLowerCase(Locale.ROOT);
        String hardware = Build.HARDWARE.toLowerCase(Locale.ROOT);
        String product = Build.PRODUCT.toLowerCase(Locale.ROOT);
        // The MODEL checks are case-sensitive, unlike the others.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || product.contains("sdk_gphone") || product.contains("emulator") || product.contains("simulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The device's RAM in bytes. */
    public static String getTotalMemorySize(Context context) {
        return String.valueOf(memoryInfo(context).totalMem);
    }

    /** The RAM still free for apps, in bytes. */
    public static String getFreeMemorySize(Context context) {
        return String.valueOf(memoryInfo(context).availMem);
    }

    /** The CPU's main instruction set, e.g. "arm64-v8a". */
    public static String getCpuType() {
        // The first ABI is the preferred one; an empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The chip's hardware name, e.g. "qcom". */
    public static String getCpuName() {
        String hardware = cpuInfo("Hardware");
        // When /proc/cpuinfo has no Hardware line, Build.HARDWARE is used.
        return hardware.isEmpty() ? Build.HARDWARE : hardware;
    }

    /** The chip's model, from the system on API 31 and later, else from /proc/cpuinfo. */
    public static String getCpuModel() {
        // SOC_MODEL exists from API 31 and is "unknown" when the maker does not set it; then
        // /proc/cpuinfo is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !Build.UNKNOWN.equals(Build.SOC_MODEL)) {
            return Build.SOC_MODEL;
        }
        String model = cpuInfo("model name");
        // The line's name depends on the kernel: "model name", else "Processor".
        return model.isEmpty() ? cpuInfo("Processor") : model;
    }

    /** The value of the first "name : value" line of /proc/cpuinfo with this name, or "". */
    private static String cpuInfo(String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Names are trimmed and compared ignoring case. The first match wins, so with one
                // block per core it is the first core's value.
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // Not readable on this device.
        }
        return "";
    }
}
