// Replacement for FFmpegKit's statistics: read from ffmpeg's progress lines, e.g.
// "frame=   50 fps=0.0 q=-1.0 size=     123kB time=00:00:02.00 bitrate= 500.0kbits/s speed=10x".
package com.arthenica.ffmpegkit;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Statistics {

    public interface Callback {
        void apply(Statistics statistics);
    }

    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\s*(\\S+)");

    private final int videoFrameNumber;
    private final long size;
    private final double time;
    private final double bitrate;
    private final double speed;

    Statistics(int videoFrameNumber, long size, double time, double bitrate, double speed) {
        this.videoFrameNumber = videoFrameNumber;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    /** A progress line gives statistics: time in ms, size in bytes, bitrate in kbit/s; other lines give null. */
    static Statistics parse(String line) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(line);
        while (m.find()) fields.put(m.group(1), m.group(2));
        if (!fields.containsKey("time") || !fields.containsKey("speed")) return null;
        String size = fields.getOrDefault("size", fields.getOrDefault("Lsize", ""));
        double time = 0;
        for (String part : fields.get("time").replace("-", "").split(":")) time = time * 60 + number(part);
        return new Statistics((int) number(fields.getOrDefault("frame", "0")),
                (long) (number(size) * (size.matches(".*[kK](i)?B") ? 1024 : 1)),
                time * 1000, number(fields.getOrDefault("bitrate", "")), number(fields.get("speed")));
    }

    /** The leading number of a field such as "500.0kbits/s" or "10x"; 0 for "N/A". */
    private static double number(String text) {
        Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public long getSize() {
        return size;
    }

    public double getTime() {
        return time;
    }

    public double getBitrate() {
        return bitrate;
    }

    public double getSpeed() {
        return speed;
    }
}
