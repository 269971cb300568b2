// Replacement for FFmpegKit's ffprobe session: see Session.
package com.arthenica.ffmpegkit;

public class FFprobeSession extends Session {
    FFprobeSession(String[] args) {
        super("ffprobe", args);
    }
}
