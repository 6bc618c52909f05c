// Stand-in for EasyFloat (com.lzf.easyfloat, relocated as com.qg.easyfloat): screen size helpers.
package com.qg.easyfloat.utils

import android.content.Context

object DisplayUtils {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
