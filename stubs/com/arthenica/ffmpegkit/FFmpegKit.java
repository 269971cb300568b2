// Replacement for FFmpegKit's entry point: runs Debian's ffmpeg program (see Session).
package com.arthenica.ffmpegkit;

public class FFmpegKit {
    public static FFmpegSession executeWithArgumentsAsync(String[] args, Session.CompleteCallback<FFmpegSession> complete,
                                                          Log.Callback log, Statistics.Callback statistics) {
        FFmpegSession session = new FFmpegSession(args);
        session.start(log, statistics, () -> complete.apply(session));
        return session;
    }
}
