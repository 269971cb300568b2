/*
 * Runs each hansFfmpeg job through its ...ByJs entry point with an options object whose callbacks
 * Calls records. Each test waits with calls.await(), then checks the callback order, the result
 * object and the written files through Media.probe and Media.streams. The exec calls return a job
 * id at once. That id reappears in results and progress events, and isRunning, cancel and dispose
 * take it. Inputs come from Media.video and Media.tone, and output paths from Media.out.
 */
package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** One test a job, called as the host app calls it: the ...ByJs functions with JSON options. */
@RunWith(RobolectricTestRunner::class)
class FFmpegJobsTest {

    /**
     * onLog and onProgress may come any number of times, so they are filtered out; what remains
     * must be exactly success then complete, and the success argument is returned.
     */
    private fun success(calls: Calls): HansFFmpegExecResult {
        assertEquals(listOf("success", "complete"), calls.names().filter { it != "onLog" && it != "onProgress" })
        return calls.arg("success") as HansFFmpegExecResult
    }

    @Test
    fun getVersionReadsTheRealPrograms() {
        val printed = Media.run("ffmpeg", "-version").lineSequence().first()
        val version = getVersionByJs()
        // The trailing space keeps a shorter version from passing as a prefix, e.g. X against a
        // printed X.1.
        assertTrue(printed, printed.startsWith("ffmpeg version " + version.ffmpeg + " "))
        // ffprobe must report the same version; kit only needs to be non-empty.
        assertEquals(version.ffmpeg, version.ffprobe)
        assertTrue(version.kit.isNotEmpty())
    }

    @Test
    fun getWorkDirIsTheAppCacheDir() {
        // Compared with the absolute path of the Robolectric application's cache directory.
        assertEquals(RuntimeEnvironment.getApplication().cacheDir.absolutePath, getWorkDirByJs())
    }

    @Test
    fun execFFmpegRunsFFmpeg() {
        val calls = Calls()
        val output = Media.out("exec.mp4")
        val jobId = execFFmpegByJs(calls.attach(HansFFmpegExecOptionsJSONObject().apply {
            // A one-second lavfi test source at 25 frames per second yields exactly 25 frames,
            // checked below in both the progress event and the file.
            args = _uA("-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=1", "-c:v", "libx264", "-pix_fmt", "yuv420p", output)
        }))
        calls.await()
        val result = success(calls)
        assertEquals(jobId, result.jobId)
        assertEquals("completed", result.state)
        assertEquals(0, result.returnCode.toInt())
        // output holds ffmpeg's statistics text, which carries frame= counts.
        assertTrue(result.output!!.contains("frame="))
        // More than one onLog call, so logs arrive while the job runs.
        assertTrue(calls.count("onLog") > 1)
        val progress = calls.list.last { it.first == "onProgress" }.second as HansFFmpegProgressEvent
        assertEquals(jobId, progress.jobId)
        assertEquals(25, progress.videoFrameNumber!!.toInt())
        // Time must fall between 500 and 1000 ms; size must be positive and a whole number of
        // 1024-byte units.
        assertTrue(progress.timeMs.toDouble() in 500.0..1000.0 && progress.size!!.toLong() > 0 && progress.size!!.toLong() % 1024 == 0L)
        // r_frame_rate reads like 25/1; the part before the slash is compared.
        assertEquals(25, Media.probe(output).getJSONArray("streams").getJSONObject(0).getString("r_frame_rate").substringBefore("/").toInt())
    }

    @Test
    fun execFFprobeCollectsJson() {
        val calls = Calls()
        execFFprobeByJs(calls.attach(HansFFprobeExecOptionsJSONObject().apply {
            args = _uA("-v", "error", "-print_format", "json", "-show_format", Media.video)
        }))
        calls.await()
        assertEquals(listOf("success", "complete"), calls.names().filter { it != "onLog" })
        val result = calls.arg("success") as HansFFprobeExecResult
        val json = com.alibaba.fastjson.JSON.parseObject(result.output)
        // Media.video must last about 2 seconds, within 0.1.
        assertEquals(2.0, json.getJSONObject("format").getDouble("duration"), 0.1)
    }

    @Test
    fun cancelStopsARunningJob() {
        val calls = Calls()
        val jobId = execFFmpegByJs(calls.attach(HansFFmpegExecOptionsJSONObject().apply {
            // -re reads the 600-second source in real time, so the job is still running when
            // cancel is called.
            args = _uA("-re", "-f", "lavfi", "-i", "testsrc=duration=600", "-f", "null", "-")
        }))
        assertTrue(isRunningByJs(jobId))
        assertTrue(cancelByJs(jobId))
        calls.await()
        val fail = calls.arg("fail") as HansFFmpegFail
        // A cancel ends in fail rather than success, with code 9020501 and the result state
        // canceled.
        assertEquals(9020501, fail.errCode.toInt())
        assertEquals("canceled", (fail.data as HansFFmpegExecResult).state)
        assertFalse(isRunningByJs(jobId))
        // An id that belongs to no job gives false.
        assertFalse(cancelByJs("ffmpeg-0-0"))
    }

    @Test
    fun disposeForgetsAJob() {
        val calls = Calls()
        // -version ends quickly, leaving a finished job to dispose.
        val jobId = execFFprobeByJs(calls.attach(HansFFprobeExecOptionsJSONObject().apply { args = _uA("-version") }))
        calls.await()
        assertTrue(disposeByJs(jobId))
        // dispose succeeds once; after that, dispose and cancel both treat the id as unknown.
        assertFalse(disposeByJs(jobId))
        assertFalse(cancelByJs(jobId))
    }

    @Test
    fun compressVideoScalesToMaxWidth() {
        val calls = Calls()
        val output = Media.out("compressed.mp4")
        compressVideoByJs(calls.attach(HansFFmpegCompressVideoOptionsJSONObject().apply {
            input = Media.video
            this.output = output
            // The source is 320 pixels wide, so maxWidth 160 halves it and the height follows: 160
            // by 120.
            maxWidth = 160
            fps = 10
        }))
        success(calls.await())
        val video = Media.streams(output, "video").single()
        assertEquals(160, video.getIntValue("width"))
        assertEquals(120, video.getIntValue("height"))
        // fps 10 shows as 10/1, and the audio comes out as aac without being asked for.
        assertEquals("10/1", video.getString("r_frame_rate"))
        assertEquals("aac", Media.streams(output, "audio").single().getString("codec_name"))
    }

    @Test
    fun extractAudioWritesAudioOnly() {
        val calls = Calls()
        val output = Media.out("audio.mp3")
        // No codec is given, yet the audio stream must be mp3.
        extractAudioByJs(calls.attach(HansFFmpegExtractAudioOptionsJSONObject().apply {
            input = Media.video
            this.output = output
            sampleRate = 22050
            channels = 1
        }))
        success(calls.await())
        // No video stream may remain.
        assertTrue(Media.streams(output, "video").isEmpty())
        val audio = Media.streams(output, "audio").single()
        assertEquals("mp3", audio.getString("codec_name"))
        assertEquals(22050, audio.getIntValue("sample_rate"))
        assertEquals(1, audio.getIntValue("channels"))
    }

    @Test
    fun snapshotWritesOneSizedFrame() {
        val calls = Calls()
        val output = Media.out("frame.jpg")
        snapshotByJs(calls.attach(HansFFmpegSnapshotOptionsJSONObject().apply {
            input = Media.video
            this.output = output
            timeMs = 1000
            width = 100
        }))
        success(calls.await())
        val image = Media.streams(output, "video").single()
        assertEquals("mjpeg", image.getString("codec_name"))
        // The width of 100 is kept exactly; the height is not checked.
        assertEquals(100, image.getIntValue("width"))
    }

    @Test
    fun trimVideoKeepsTheAskedPart() {
        val calls = Calls()
        val output = Media.out("trimmed.mp4")
        trimVideoByJs(calls.attach(HansFFmpegTrimVideoOptionsJSONObject().apply {
            input = Media.video
            this.output = output
            startMs = 500
            endMs = 1500
            copyCodec = false
        }))
        success(calls.await())
        // Cutting 500 to 1500 ms leaves 1.0 s, with 0.04 s of slack.
        assertEquals(1.0, Media.streams(output, "video").single().getDouble("duration"), 0.04)
    }

    @Test
    fun remuxChangesOnlyTheContainer() {
        val calls = Calls()
        val output = Media.out("remuxed.mkv")
        remuxByJs(calls.attach(HansFFmpegRemuxOptionsJSONObject().apply {
            input = Media.video
            this.output = output
        }))
        success(calls.await())
        // ffprobe names the Matroska container matroska,webm.
        assertEquals("matroska,webm", Media.probe(output).getJSONObject("format").getString("format_name"))
        val codecs = { path: String -> Media.probe(path).getJSONArray("streams").map { (it as com.alibaba.fastjson.JSONObject).getString("codec_name") } }
        // Codecs must match stream for stream, so nothing was re-encoded.
        assertEquals(codecs(Media.video), codecs(output))
    }

    @Test
    fun replaceAudioTakesTheSecondInputsAudio() {
        val calls = Calls()
        val output = Media.out("replaced.mp4")
        replaceAudioByJs(calls.attach(HansFFmpegReplaceAudioOptionsJSONObject().apply {
            videoInput = Media.video
            audioInput = Media.tone
            this.output = output
        }))
        success(calls.await())
        // The video keeps the source width of 320, while the audio takes the tone's single channel
        // at 22050 Hz.
        assertEquals(320, Media.streams(output, "video").single().getIntValue("width"))
        val audio = Media.streams(output, "audio").single()
        assertEquals(1, audio.getIntValue("channels"))
        assertEquals(22050, audio.getIntValue("sample_rate"))
    }

    @Test
    fun probeMediaInfoJsonGivesFormatAndStreams() {
        val calls = Calls()
        probeMediaInfoJsonByJs(calls.attach(HansFFprobeMediaInfoJsonOptionsJSONObject().apply { input = Media.video }))
        calls.await()
        val json = com.alibaba.fastjson.JSON.parseObject((calls.arg("success") as HansFFprobeExecResult).output)
        // This is ffprobe's name for the MP4 family; there must be two streams and no chapters key
        // in the JSON.
        assertEquals("mov,mp4,m4a,3gp,3g2,mj2", json.getJSONObject("format").getString("format_name"))
        assertEquals(2, json.getJSONArray("streams").size)
        assertFalse(json.containsKey("chapters"))
    }
}
