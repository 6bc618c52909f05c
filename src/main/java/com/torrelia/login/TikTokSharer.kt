/*
 * Hands media files to other apps through ACTION_SEND or ACTION_SEND_MULTIPLE intents. Each method
 * turns its paths into content URIs with FileProvider, under the authority formed from the app's
 * package name plus .qgFileProvider, and sets FLAG_GRANT_READ_URI_PERMISSION so the receiving app
 * can open them. The three TikTok methods restrict the intent to a target package and catch
 * failures, showing a toast when no app matches or anything else throws. shareImageFile does not
 * set a package and lets exceptions reach the caller.
 */
package com.torrelia.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object TikTokSharer {
    
    /**
     * 直接分享视频到TikTok（如果已安装）
     */
    fun shareVideo(activity: Activity, mediaPath: String) {
        try {
            val intent = Intent().apply {
                action = "android.intent.action.SEND"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setPackage("com.zhiliaoapp.musically")
                setPackage("com.ss.android.ugc.trill")

                // 使用 FileProvider 获取 URI
                val uri = FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.qgFileProvider",
                    File(mediaPath)
                )
                // getUriForFile throws IllegalArgumentException for a path outside the provider's
                // configured roots; the generic catch then shows its message in the toast.
                putExtra("android.intent.extra.STREAM", uri)
                type = "video/*"
            }
            // Throws ActivityNotFoundException when no installed app in the set package accepts
            // this action and type, and the first catch turns that into the not-installed toast.
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // TikTok未安装，提示用户
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Error sharing to TikTok:${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 直接分享图片到TikTok（如果已安装）
     */
    fun shareImage(activity: Activity, mediaPath: String) {
        try {
            val intent = Intent().apply {
                action = "android.intent.action.SEND"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setPackage("com.zhiliaoapp.musically")
                setPackage("com.ss.android.ugc.trill")

                // 使用 FileProvider 获取 URI
                val uri = FileProvider.getUriForFile(
                    activity,
                    "${activity.packageName}.qgFileProvider",
                    File(mediaPath)
                )
                putExtra("android.intent.extra.STREAM", uri)
                type = "image/*"
            }
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // TikTok未安装，提示用户
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Error sharing to TikTok:${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * 分享多张图片到TikTok
     */
    fun shareImages(activity: Activity, mediaPaths: List<String>) {
        try {
            val intent = Intent().apply {
                action = "android.intent.action.SEND_MULTIPLE"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                setPackage("com.zhiliaoapp.musically")
                setPackage("com.ss.android.ugc.trill")
                // One URI per path, in list order. An empty list still sends an intent with an
                // empty extra, and a single bad path stops the whole share through the generic
                // catch.
                val uris = mediaPaths.map {
                    FileProvider.getUriForFile(
                        activity,
                        "${activity.packageName}.qgFileProvider",
                        File(it)
                    )
                }
                // The multi-item stream extra takes an ArrayList, so the mapped list is copied
                // into one.
                putParcelableArrayListExtra("android.intent.extra.STREAM", ArrayList(uris))
                type = "image/*"

            }
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "TikTok not installed", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Error sharing to TikTok:${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 通过系统分享图片文件
     */
    fun shareImageFile(activity: Activity, mediaPath: String) {
        val file = File(mediaPath)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // 关键：传递文件 Uri（而非文本）
            val imageUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.qgFileProvider",
                file
            )
            putExtra(Intent.EXTRA_STREAM, imageUri)
            type = "image/*" // 图片类型
        }
        // Nothing is caught here: a missing handler or a path outside the provider roots throws to
        // the caller.
        activity.startActivity(shareIntent)
    }
}
