package com.qk.unity.example

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.torrora.backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: reads lines from standard input and plays Unity's part and the device's. A line is a
 * public method of QuickUnityPlayerProxyActivity with its arguments (`doInit`, `requestLogin`, ...),
 * or one of `:screen`, `:type ID TEXT`, `:tap ID`, `:press ID`, `:js NAME.METHOD TEXT`, `:back`, `:wait SECONDS`,
 * `:png FILE`, `:fcm KEY=VALUE ...` (a data message from Firebase Cloud Messaging), `:quit`. Every message the SDK
 * sends back to the game is printed as `-> method: text`. Run it with
 * `bash examples/run.sh [NAME=VALUE ...]`: each NAME=VALUE is the game's meta-data, each `backend.FIELD=VALUE` a
 * setting of the backend stand-in (a list or set is given as `a,b,c`, a map entry as `KEY:VALUE`), each
 * `store.product=JSON` a product of the game in the store (the JSON that ProductDetails takes); they come in the
 * environment's HOST_ARGS.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExample {
    @Test
    fun run() {
        val settings = BackendServer.Settings()
        val metaData = LinkedHashMap<String, String>()
        val products = ArrayList<ProductDetails>()
        // An unset HOST_ARGS gives no lines at all, and blank lines are skipped, so only
        // NAME=VALUE lines reach the split.
        for (arg in System.getenv("HOST_ARGS").orEmpty().lines().filter { it.isNotBlank() }) {
            // The limit of 2 keeps any later '=' in the value, as JSON needs. A line without '='
            // fails here, before the host starts.
            val (name, value) = arg.split('=', limit = 2)
            if (name == "store.product") {
                products.add(ProductDetails(value))
                continue
            }
            if (!name.startsWith("backend.")) {
                metaData[name] = value
                continue
            }
            // Only public fields are found. An unknown name throws NoSuchFieldException and ends
            // the run.
            val field = BackendServer.Settings::class.java.getField(name.removePrefix("backend."))
            // A list or set replaces the field's value whole. Map lines add to the map already in
            // the field, so repeated lines accumulate entries.
            field.set(settings, when (field.type) {
                Boolean::class.javaPrimitiveType -> value.toBoolean()
                Int::class.javaPrimitiveType -> value.toInt()
                Long::class.javaPrimitiveType -> value.toLong()
                List::class.java -> ArrayList(value.split(','))
                Set::class.java -> HashSet(value.split(','))
                // One entry of a map (notices) a line: KEY:VALUE.
                @Suppress("UNCHECKED_CAST")
                Map::class.java -> (field.get(settings) as MutableMap<String, String>).apply { put(value.substringBefore(':'), value.substringAfter(':')) }
                else -> value
            })
        }
        // The game's products, as the store has them.
        BillingClient.setTestProducts(products)
        // The settings, meta-data and store products must all be in place by now, because the host
        // reads them while it is built.
        val host = UnityHost(settings = settings, metaData = metaData)
        println("backend stand-in at ${host.server.baseUrl}; app files in ${host.proxy.filesDir}; proxy ready")
        try {
            while (true) {
                print("> ")
                // End of input (null) ends the session the same way as :quit.
                val line = readLine()?.trim() ?: break
                if (line.isEmpty()) continue
                try {
                    // Three parts at most: the command, an id, and the rest of the line with its
                    // spaces, which becomes the TEXT of :type and :js.
                    val words = line.split(Regex("\\s+"), 3)
                    when (words[0]) {
                        ":quit" -> break
                        ":screen" -> print(host.screen())
                        ":type" -> host.type(words[1], words.getOrElse(2) { "" })
                        ":tap" -> host.tap(words[1])
                        ":press" -> host.press(words[1])
                        ":js" -> host.js(words[1], words.getOrElse(2) { "" })
                        ":fcm" -> host.fcm(line.split(Regex("\\s+")).drop(1).associate { it.substringBefore('=') to it.substringAfter('=') })
                        ":back" -> host.back()
                        ":png" -> host.png(words[1])
                        ":wait" -> host.pause(words[1].toLong() * 1000)
                        else -> host.call(line)?.let { println("= $it") }
                    }
                } catch (e: Exception) {
                    // Reflective calls wrap the method's own exception, so its cause is shown. The
                    // loop keeps reading either way.
                    println("! ${(e.cause ?: e)}")
                }
            }
        } finally {
            // Stops the server even when the loop ends by an exception.
            host.close()
        }
    }
}
