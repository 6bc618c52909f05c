/*
 * Posts for the goods list, turns its data array into goods ids and hands them with the listener
 * to SDKImpl's queryGoodsSku, which then reports the result; a missing data array or a failed
 * request reports an empty list here instead.
 */
package com.torrora.android.sdk.impl

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.innerbean.GoodsInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrelia.login.ApiClient
import com.torrelia.login.ApiException
import com.torrelia.login.ResultCallback
import org.json.JSONObject

object PayImpl {
    // Fetches the server's goods list and queries the SKU details for all goods ids
    fun getAllGoodsIds(listener: QueryGoogleSkuListener?) {
        ApiClient.post("/v1/system/goodsList", null, object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val json = result as JSONObject
                Log.d("GSPayImpl", "onSuccess $result")
                val dataJson = json.optJSONArray("data")
                dataJson?.let {
                    // The anonymous TypeToken subclass keeps the ArrayList<GoodsInfo> element type
                    // that generic erasure would otherwise lose.
                    val goodsInfos =
                        Gson().fromJson<ArrayList<GoodsInfo>>(
                            dataJson.toString(),
                            object : com.google.gson.reflect.TypeToken<ArrayList<GoodsInfo>>() {}.type
                        )
                    // Ids keep the server's order and duplicates; an empty data array still
                    // reaches queryGoodsSku with an empty list.
                    val idList = ArrayList<String>()
                    for (item in goodsInfos) {
                        idList.add(item.goodsId)
                    }
                    SDKImpl.getInstance().queryGoodsSku(idList, listener)
                } ?: run {
                    listener?.onResult(listOf())
                }
            }

            override fun onFailed(e: ApiException) {
                // Failure reports the same empty list as missing data, so the listener cannot tell
                // the two apart.
                listener?.onResult(listOf())
            }

        })
    }
}
