// Replacement for FFmpegKit's configuration: versions of this replacement and of Debian's ffmpeg.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKitConfig {
    /**
     * A fixed string in this stub, whereas FFmpegKit reports the version of its own native build.
     */
    private static final String VERSION = "1.0-debian-ffmpeg";

    public static String getVersion() {
        return VERSION;
    }

    /** The version that "ffmpeg -version" prints on its first line. */
    public static String getFFmpegVersion() {
        try {
            // Asks the installed ffmpeg program rather than FFmpegKit's bundled native library.
            Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String first = reader.readLine();
                process.waitFor();
                Matcher m = Pattern.compile("version (\\S+)").matcher(first == null ? "" : first);
                return m.find() ? m.group(1) : null;
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("ffmpeg can't be run", e);
        }
    }
}
