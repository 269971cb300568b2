package uts.sdk.modules.hansFfmpeg

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.util.Collections

/** Small inputs made with ffmpeg's lavfi sources, and ffprobe's view of an output. */
object Media {
    val dir: File = Files.createTempDirectory("hans-ffmpeg").toFile()

    /** 2 s of testsrc at 320x240, 25 fps, with a 440 Hz stereo tone: H.264 and AAC in MP4. */
    val video: String by lazy {
        make("in.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2",
            "-f", "lavfi", "-i", "sine=frequency=440:duration=2:sample_rate=44100",
            "-ac", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest")
    }

    /** 2 s of a mono 880 Hz tone at 22050 Hz, AAC. */
    val tone: String by lazy { make("tone.m4a", "-f", "lavfi", "-i", "sine=frequency=880:duration=2:sample_rate=22050", "-c:a", "aac") }

    fun out(name: String): String = File(dir, name).absolutePath

    fun run(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val text = process.inputStream.bufferedReader().readText()
        assertEquals(text, 0, process.waitFor())
        return text
    }

    fun probe(path: String): JSONObject =
        JSON.parseObject(run("ffprobe", "-v", "error", "-print_format", "json", "-show_format", "-show_streams", path))

    fun streams(path: String, type: String): List<JSONObject> =
        probe(path).getJSONArray("streams").map { it as JSONObject }.filter { it.getString("codec_type") == type }

    private fun make(name: String, vararg args: String): String {
        run("ffmpeg", "-y", "-v", "error", *args, out(name))
        return out(name)
    }
}

/** Records the callbacks a job makes, in order, with the thread each ran on. */
class Calls {
    val list: MutableList<Triple<String, Any?, Thread>> = Collections.synchronizedList(mutableListOf())

    fun cb(name: String): UTSCallback = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? = list.add(Triple(name, args.firstOrNull(), Thread.currentThread()))
    }

    /** Sets every callback field the options object has. */
    fun <T : Any> attach(options: T): T {
        for (name in listOf("onLog", "onProgress", "success", "fail", "complete")) {
            options.javaClass.methods.find { it.name == "set" + name.replaceFirstChar { c -> c.uppercase() } }?.invoke(options, cb(name))
        }
        return options
    }

    fun names(): List<String> = synchronized(list) { list.map { it.first } }

    fun count(name: String): Int = names().count { it == name }

    fun arg(name: String): Any? = synchronized(list) { list.first { it.first == name }.second }

    /** Waits for complete, running the main looper meanwhile. */
    fun await(): Calls {
        val until = System.currentTimeMillis() + 60_000
        while (!names().contains("complete")) {
            assertTrue("no complete within 60 s", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return this
    }
}
