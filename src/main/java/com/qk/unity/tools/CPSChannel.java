/*
 * Reads the CPS channel string from a bundled asset file, logs it and returns it.
 */
package com.qk.unity.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description CPS渠道读取
 */
public class CPSChannel {
	
	private static final String DIR_NAME = "ssdk_cps";
	private static final String FILE_NAME = "avalon_cps_channel";
	
	/**
	 * Returns the whole file as text with no trimming, so a trailing newline in the asset stays in
	 * the result. Any failure to open or read, including a missing asset, is swallowed and gives
	 * an empty string.
	 */
	public static String read(Context context){
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		String value = "";
		try {
			inputStream = context.getAssets().open(DIR_NAME + File.separator + FILE_NAME);
			byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
			}
			byteArrayOutputStream.flush();
			value = byteArrayOutputStream.toString();
		} catch (Exception ignore) {
		
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.log("当前的CPS渠道:" + value);
		return value;
	}
	
	
}
