/*
 * Switches the plug-in's console logging with setLogEnabledByJs and checks what follows: success
 * with no arguments, then complete with an empty UTSJSONObject, and a console line echoing the
 * options. A getWorkDir call logs a line while logging is on and none once setLogEnabled turns it
 * off.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogSwitchTest {

    private fun consoleLines(): List<String> = ShadowLog.getLogsForTag("console").map { it.msg }

    @Test
    fun setLogEnabledRepliesAndSwitchesInfoLines() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        // Each callback records its name and arguments in call order.
        fun callback(name: String) = object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? = calls.add(name to args.toList())
        }
        val options = HansFFmpegSetLogEnabledOptionsJSONObject()
        options.enabled = true
        options.success = callback("success")
        options.fail = callback("fail")
        options.complete = callback("complete")
        setLogEnabledByJs(options)

        assertEquals(listOf("success", "complete"), calls.map { it.first })
        assertEquals(emptyList<Any?>(), calls[0].second)
        val payload = calls[1].second.single() as UTSJSONObject
        assertTrue(payload.isEmpty())
        assertTrue(consoleLines().contains("[hans-ffmpeg] setLogEnabled {\"platform\":\"android\",\"enabled\":true}"))

        getWorkDir()
        val whileOn = consoleLines().size
        assertTrue(consoleLines().last().startsWith("[hans-ffmpeg] getWorkDir"))

        setLogEnabled(HansFFmpegSetLogEnabledOptions(false))
        getWorkDir()
        // The count is unchanged, so getWorkDir logged nothing while logging was off.
        assertEquals(whileOn, consoleLines().size)
    }
}
