package com.qk.unity.example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: reads lines from standard input and plays Unity's part and the device's. A line is a
 * public method of QuickUnityPlayerProxyActivity with its arguments (`doInit`, `requestLogin`, ...),
 * or one of `:screen`, `:type ID TEXT`, `:tap ID`, `:back`, `:wait SECONDS`, `:png FILE`, `:quit`. Every message the
 * SDK sends back to the game is printed as `-> method: text`. Run it with `bash examples/run.sh`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExample {
    @Test
    fun run() {
        val host = UnityHost()
        println("backend stand-in at ${host.server.baseUrl}; proxy ready")
        try {
            while (true) {
                print("> ")
                val line = readLine()?.trim() ?: break
                if (line.isEmpty()) continue
                try {
                    val words = line.split(Regex("\\s+"), 3)
                    when (words[0]) {
                        ":quit" -> break
                        ":screen" -> print(host.screen())
                        ":type" -> host.type(words[1], words.getOrElse(2) { "" })
                        ":tap" -> host.tap(words[1])
                        ":back" -> host.back()
                        ":png" -> host.png(words[1])
                        ":wait" -> host.pause(words[1].toLong() * 1000)
                        else -> host.call(line)?.let { println("= $it") }
                    }
                } catch (e: Exception) {
                    println("! ${(e.cause ?: e)}")
                }
            }
        } finally {
            host.close()
        }
    }
}
