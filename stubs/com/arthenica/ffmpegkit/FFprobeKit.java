// Replacement for FFmpegKit's ffprobe entry point: runs Debian's ffprobe program (see Session).
package com.arthenica.ffmpegkit;

public class FFprobeKit {
    public static FFprobeSession executeWithArgumentsAsync(String[] args, Session.CompleteCallback<FFprobeSession> complete,
                                                           Log.Callback log) {
        FFprobeSession session = new FFprobeSession(args);
        session.start(log, null, () -> complete.apply(session));
        return session;
    }
}
