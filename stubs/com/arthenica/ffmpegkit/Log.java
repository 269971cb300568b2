// Replacement for FFmpegKit's log entry: one line the program printed (see Session).
package com.arthenica.ffmpegkit;

public class Log {

    public interface Callback {
        void apply(Log log);
    }

    /** stderr carries ffmpeg's own log; stdout carries what the program prints as its output. */
    public enum Level {
        AV_LOG_STDERR(-16), AV_LOG_INFO(32);

        private final int value;

        Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Level level;
    private final String message;

    public Log(Level level, String message) {
        this.level = level;
        this.message = message;
    }

    public Level getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
