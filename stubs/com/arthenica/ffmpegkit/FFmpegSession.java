// Replacement for FFmpegKit's ffmpeg session: see Session.
package com.arthenica.ffmpegkit;

public class FFmpegSession extends Session {
    FFmpegSession(String[] args) {
        super("ffmpeg", args);
    }
}
