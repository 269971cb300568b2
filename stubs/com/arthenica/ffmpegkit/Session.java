// Replacement for FFmpegKit's session (com.arthenica.ffmpegkit), whose native code can't load
// here: it runs the real program of Debian's ffmpeg package with the caller's arguments on a
// background thread and reports what the program prints.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Session {

    public interface CompleteCallback<S extends Session> {
        void apply(S session);
    }

    private final List<String> command = new ArrayList<>();
    private final StringBuilder logs = new StringBuilder();
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private boolean canceled;
    private Process process;

    Session(String program, String[] args) {
        command.add(program);
        command.addAll(Arrays.asList(args));
    }

    /** Starts the program; each printed line goes to log (and statistics), then complete runs once. */
    void start(Log.Callback log, Statistics.Callback statistics, Runnable complete) {
        state = SessionState.RUNNING;
        Thread worker = new Thread(() -> {
            try {
                Process started;
                synchronized (this) {
                    started = process = new ProcessBuilder(command).start();
                    if (canceled) started.destroy();
                }
                started.getOutputStream().close();
                Thread stderr = new Thread(() -> read(started.getErrorStream(), Log.Level.AV_LOG_STDERR, log, statistics));
                stderr.start();
                read(started.getInputStream(), Log.Level.AV_LOG_INFO, log, statistics);
                stderr.join();
                int code = started.waitFor();
                synchronized (this) {
                    returnCode = new ReturnCode(canceled ? ReturnCode.CANCEL : code);
                }
                state = SessionState.COMPLETED;
            } catch (IOException | InterruptedException | RuntimeException e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failStackTrace = trace.toString();
                state = SessionState.FAILED;
            }
            complete.run();
        }, command.get(0));
        worker.start();
    }

    /** Splits the stream into lines at LF or CR, as ffmpeg ends its progress lines with CR. */
    private void read(InputStream stream, Log.Level level, Log.Callback log, Statistics.Callback statistics) {
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\n' && c != '\r') {
                    line.append((char) c);
                    continue;
                }
                deliver(line.toString(), level, log, statistics);
                line.setLength(0);
            }
        } catch (IOException ignored) {
            // The stream closes when the program is ended.
        }
        deliver(line.toString(), level, log, statistics);
    }

    private void deliver(String line, Log.Level level, Log.Callback log, Statistics.Callback statistics) {
        if (line.trim().isEmpty()) return;
        synchronized (logs) {
            logs.append(line).append('\n');
            if (log != null) log.apply(new Log(level, line));
            Statistics parsed = statistics == null ? null : Statistics.parse(line);
            if (parsed != null) statistics.apply(parsed);
        }
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return getAllLogsAsString();
    }

    public String getAllLogsAsString() {
        synchronized (logs) {
            return logs.toString();
        }
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    /** Ends the running program; the session then carries the cancel code. */
    public synchronized void cancel() {
        canceled = true;
        if (process != null) process.destroy();
    }
}
