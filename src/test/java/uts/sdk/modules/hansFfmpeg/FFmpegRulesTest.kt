/*
 * Checks the rules the jobs share rather than the media they make. Invalid options fail at once
 * and start nothing, and a run ffmpeg rejects reports its code and logs. Interval options thin out
 * events, and callbackOnMainThread chooses the callback thread. buildScaleFilter, the recipe
 * builders and msToSec turn options into exact ffmpeg arguments. Several tests call the Kotlin
 * functions directly with option classes, passing Calls callbacks by method reference, instead of
 * the ...ByJs forms.
 */
package uts.sdk.modules.hansFfmpeg

import android.os.Looper
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The rules and error paths the ffmpeg jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class FFmpegRulesTest {

    @Test
    fun invalidInputsFailWith9020101AndRunNothing() {
        // Each starter returns its job id; the ...ByJs ones get empty args, the others an empty
        // path or a bad trim range (start -1, or an end equal to the start).
        val starts = listOf<(Calls) -> String>(
            { execFFmpegByJs(it.attach(HansFFmpegExecOptionsJSONObject().apply { args = UTSArray() })) },
            { execFFprobeByJs(it.attach(HansFFprobeExecOptionsJSONObject().apply { args = UTSArray() })) },
            { compressVideo(HansFFmpegCompressVideoOptions("", Media.out("x.mp4"), fail = it.cb("fail")::invoke)) },
            { extractAudio(HansFFmpegExtractAudioOptions(Media.video, "", fail = it.cb("fail")::invoke)) },
            { snapshot(HansFFmpegSnapshotOptions("", Media.out("x.jpg"), fail = it.cb("fail")::invoke)) },
            { remux(HansFFmpegRemuxOptions(Media.video, "", fail = it.cb("fail")::invoke)) },
            { replaceAudio(HansFFmpegReplaceAudioOptions(Media.video, "", Media.out("x.mp4"), fail = it.cb("fail")::invoke)) },
            { probeMediaInfoJson(HansFFprobeMediaInfoJsonOptions("", fail = it.cb("fail")::invoke)) },
            { trimVideo(HansFFmpegTrimVideoOptions(Media.video, Media.out("x.mp4"), startMs = -1, fail = it.cb("fail")::invoke)) },
            { trimVideo(HansFFmpegTrimVideoOptions(Media.video, Media.out("x.mp4"), startMs = 1000, endMs = 1000, fail = it.cb("fail")::invoke)) }
        )
        for (start in starts) {
            val calls = Calls()
            val jobId = start(calls)
            // Read without await, so the fail callback must already have run when the start call
            // returned.
            val fail = calls.arg("fail") as HansFFmpegFail
            assertEquals(9020101, fail.errCode.toInt())
            assertEquals("invalid args", fail.errMsg)
            // No session is kept for a rejected job.
            assertFalse(sessions.has(jobId))
        }
        // None of the starters that name x.mp4 as output may leave that file behind.
        assertFalse(File(Media.out("x.mp4")).exists())
    }

    @Test
    fun aRunThatFFmpegRejectsFailsWith9020401() {
        val calls = Calls()
        // The input does not exist, so ffmpeg itself exits with an error.
        execFFmpegByJs(calls.attach(HansFFmpegExecOptionsJSONObject().apply { args = _uA("-i", Media.out("missing.mp4"), Media.out("y.mp4")) }))
        calls.await()
        val fail = calls.arg("fail") as HansFFmpegFail
        // fail then complete, and no success.
        assertEquals(listOf("fail", "complete"), calls.names().filter { it != "onLog" })
        assertEquals(9020401, fail.errCode.toInt())
        assertEquals("hans-ffmpeg", fail.errSubject)
        val result = fail.data as HansFFmpegExecResult
        assertEquals("failed", result.state)
        assertTrue(result.returnCode.toInt() != 0)
        // logs keep ffmpeg's error text, here the system message for the missing file.
        assertTrue(result.logs!!.contains("No such file or directory"))
    }

    @Test
    fun intervalsDropLogAndProgressEvents() {
        val calls = Calls()
        execFFmpegByJs(calls.attach(HansFFmpegExecOptionsJSONObject().apply {
            // -stats_period 0.1 makes ffmpeg print statistics every 0.1 s over one real-time
            // second, so output holds at least three frame= blocks and split gives more than 3
            // parts.
            args = _uA("-stats_period", "0.1", "-re", "-f", "lavfi", "-i", "testsrc=duration=1", "-f", "null", "-")
            logIntervalMs = 60_000
            progressIntervalMs = 60_000
        }))
        calls.await()
        val result = calls.arg("success") as HansFFmpegExecResult
        assertTrue(result.output!!.split("frame=").size > 3)
        // With 60-second intervals, only the first onLog and the first onProgress get through; all
        // later ones are dropped.
        assertEquals(1, calls.count("onLog"))
        assertEquals(1, calls.count("onProgress"))
    }

    @Test
    fun callbackOnMainThreadMovesCallbacksToTheMainThread() {
        val main = Looper.getMainLooper().thread
        for (onMain in listOf(true, false)) {
            val calls = Calls()
            execFFmpegByJs(calls.attach(HansFFmpegExecOptionsJSONObject().apply {
                args = _uA("-f", "lavfi", "-i", "testsrc=duration=0.2", "-f", "null", "-")
                callbackOnMainThread = onMain
                collectOutput = false
                collectLogs = false
            }))
            calls.await()
            assertEquals("complete", calls.names().last())
            // Each record's third item is its thread: with true every callback runs on the main
            // thread, with false none does.
            assertTrue(calls.list.all { (it.third == main) == onMain })
            val result = calls.arg("success") as HansFFmpegExecResult
            // With collecting off, output and logs are empty strings, not null.
            assertEquals("", result.output)
            assertEquals("", result.logs)
        }
    }

    @Test
    fun scaleFilterRules() {
        // Explicit sizes win over the bounds and are truncated: 640.7 by 360 gives scale=640:360
        // even though both bounds are 100.
        assertEquals("scale=640:360", buildScaleFilter(640.7, 360, 100, 100, true))
        // A missing side becomes -2, and 0 counts as missing.
        assertEquals("scale=640:-2", buildScaleFilter(640, null, null, null, null))
        assertEquals("scale=-2:360", buildScaleFilter(0, 360, null, null, null))
        // Bounds with noUpscale null are clamped to the source with min(iw,...), the comma escaped
        // for the filter graph; false uses the bounds as they are.
        assertEquals("scale=w=min(iw\\,1280):h=min(ih\\,720):force_original_aspect_ratio=decrease:force_divisible_by=2",
            buildScaleFilter(null, null, 1280, 720, null))
        assertEquals("scale=1280:720:force_original_aspect_ratio=decrease:force_divisible_by=2",
            buildScaleFilter(null, null, 1280, 720, false))
        // With only a height bound, the width bound is iw.
        assertEquals("scale=w=iw:h=min(ih\\,720):force_original_aspect_ratio=decrease:force_divisible_by=2",
            buildScaleFilter(null, null, null, 720, null))
        // A negative bound is dropped, so height 720 becomes an explicit size with width -2.
        assertEquals("scale=-2:720", buildScaleFilter(null, null, -5, 720, false))
        // With nothing usable the result is null, meaning no filter at all.
        assertNull(buildScaleFilter(0, -1, null, 0, true))

        // A single bound above the source leaves it as it is, unless noUpscale is off.
        for ((noUpscale, width) in listOf(null to 320, false to 640)) {
            val output = Media.out("bound-$width.mp4")
            val calls = Calls()
            // Media.video is 320 wide, so noUpscale null keeps 320 under a 640 bound, while false
            // scales to 640.
            compressVideo(HansFFmpegCompressVideoOptions(Media.video, output, maxWidth = 640, noUpscale = noUpscale, removeAudio = true,
                success = calls.cb("success")::invoke, complete = calls.cb("complete")::invoke))
            calls.await()
            assertEquals(width, Media.streams(output, "video").single().getIntValue("width"))
        }
    }

    @Test
    fun recipeArgsFollowTheDefaults() {
        var args: UTSArray<String>? = null
        // Records the args each recipe builds and returns a job id without running anything.
        val capture = { options: HansFFmpegExecOptions -> args = options.args; "job" }
        // Defaults: -y, libx264 with preset veryfast, crf 28 and yuv420p, aac at 128k; fps 29.97
        // becomes -r 29, extraArgs come just before the output, and +faststart appears for
        // out.MP4.
        compressVideoRecipe(capture, HansFFmpegCompressVideoOptions("in.mov", "out.MP4", fps = 29.97, extraArgs = _uA("-tune", "film")))
        assertEquals(listOf("-y", "-i", "in.mov", "-r", "29", "-c:v", "libx264", "-preset", "veryfast", "-crf", "28", "-pix_fmt", "yuv420p",
            "-c:a", "aac", "-b:a", "128k", "-movflags", "+faststart", "-tune", "film", "out.MP4"), args)
        compressVideoRecipe(capture, HansFFmpegCompressVideoOptions("in.mov", "out.mkv", overwrite = false, videoCodec = "libvpx-vp9",
            videoBitrateK = 800.5, audioCodec = "pcm_s16le", crf = 30))
        // overwrite false drops -y; with libvpx-vp9 and a bitrate, 800.5 becomes 800k, and crf 30,
        // preset, pixel format and -movflags all go; pcm_s16le gets no audio bitrate.
        assertEquals(listOf("-i", "in.mov", "-c:v", "libvpx-vp9", "-b:v", "800k", "-c:a", "pcm_s16le", "out.mkv"), args)
        // startMs 1500 becomes -ss 1.5 before -i, durationMs 10000 becomes -t 10, and streams are
        // copied by default.
        trimVideoRecipe(capture, HansFFmpegTrimVideoOptions("in.mp4", "out.mp4", startMs = 1500, durationMs = 10000))
        assertEquals(listOf("-y", "-ss", "1.5", "-i", "in.mp4", "-t", "10", "-c", "copy", "-movflags", "+faststart", "out.mp4"), args)
        // A .wav output gets pcm_s16le, and audioBitrateK 192 is ignored.
        extractAudioRecipe(capture, HansFFmpegExtractAudioOptions("in.mp4", "out.wav", audioBitrateK = 192))
        assertEquals(listOf("-y", "-i", "in.mp4", "-vn", "-c:a", "pcm_s16le", "out.wav"), args)
        // quality 0 adds no quality flag; exactly one frame is taken.
        snapshotRecipe(capture, HansFFmpegSnapshotOptions("in.mp4", "out.jpg", quality = 0))
        assertEquals(listOf("-y", "-i", "in.mp4", "-frames:v", "1", "out.jpg"), args)
    }

    @Test
    fun msToSecTrimsZeros() {
        assertEquals("1.5", msToSec(1500))
        assertEquals("10", msToSec(10000))
        assertEquals("0", msToSec(0))
        assertEquals("0.001", msToSec(1))
        // Seconds keep at most three decimals, rounded, so 2345.6 ms gives 2.346; trailing zeros
        // and a bare point are dropped, as in 10.
        assertEquals("2.346", msToSec(2345.6))
    }
}
