/*
 * Runs as one Robolectric test that plays host to BlueModule and the hansFfmpeg functions. Each
 * line of the calls file is routed by its first word: to a reflective call on BlueModule, to a
 * ...ByJs function of IndexKt, or to a control word. Replies and callbacks print as JSON.
 * Callbacks named complete are counted in running, so a wait line can pump the main looper until
 * all of them have fired. A grant or deny line answers the activity's latest permission request
 * and forwards the result to the module. $last passes on the value that an earlier options call
 * returned.
 */
import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.uniplugin_blueModule.BlueModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.uniapp.IUniError;
import io.dcloud.uts.UTSArray;
import io.dcloud.uts.UTSCallback;
import uts.sdk.modules.hansFfmpeg.IndexKt;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does uni-app's part for both plug-ins, under Robolectric as Android: reads a calls file (-Dcalls,
 * one call a line) and prints each call's return value, each callback as "call.callback JSON", and
 * Android's log lines. It is no test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {
    /**
     * Counts complete callbacks handed out whose call has not yet arrived; ffmpeg raises it,
     * callback lowers it, and wait spins until it is zero.
     */
    private final AtomicInteger running = new AtomicInteger();
    private Activity activity;
    private BlueModule blue;
    /**
     * The permission request answered last, kept so that the same request is never answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Return value of the latest ffmpeg call that took an options object, passed on by a later
     * $last argument.
     */
    private Object last;

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard out, so log lines interleave with the printed
        // calls and callbacks.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume; answer later reads its
        // permission requests back from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        blue = new BlueModule();
        blue.mUniSDKInstance = new UniSDKInstance(activity);
        // The whole file is read before any call runs; without -Dcalls it is example/calls.txt,
        // relative to the working directory.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits off the call name at the first run of whitespace and keeps the rest whole, so
            // the JSON may itself contain spaces; a line with no argument gets {}.
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "{}";
            if (parts[0].equals("wait")) {
                // There is no timeout: if a counted complete callback never fires, this loop never
                // ends; idling the main looper runs whatever was posted to it.
                while (running.get() > 0) {
                    shadowOf(activity.getMainLooper()).idle();
                    Thread.sleep(10);
                }
            } else if (parts[0].equals("grant") || parts[0].equals("deny")) {
                answer(parts[0].equals("grant"));
            } else if (parts[0].startsWith("hansFfmpeg.")) {
                ffmpeg(parts[0], arg);
            } else if (parts[0].startsWith("BlueModule.")) {
                // Both prefixes are 11 characters long, so substring(11) leaves the bare name,
                // e.g. BlueModule.ble_init gives ble_init; getMethod only finds an exact
                // (JSONObject, UniJSCallback) signature and otherwise throws
                // NoSuchMethodException.
                Method method = BlueModule.class.getMethod(parts[0].substring(11), JSONObject.class, UniJSCallback.class);
                if (!method.isAnnotationPresent(UniJSMethod.class)) throw new IllegalArgumentException("not a @UniJSMethod: " + line);
                // The reply prints under the call's own name, e.g. BlueModule.ble_init.callback
                // followed by its JSON.
                method.invoke(blue, JSON.parseObject(arg), reply(parts[0]));
            } else {
                throw new IllegalArgumentException("unknown call: " + line);
            }
        }
    }

    /** Calls name + "ByJs" of Index.kt, filling its options object from the JSON. */
    private void ffmpeg(String call, String arg) throws Exception {
        // e.g. hansFfmpeg.snapshot becomes snapshotByJs.
        String name = call.substring(11) + "ByJs";
        Method method = null;
        // Matches by name only; with several overloads, the last one that getMethods lists is
        // used.
        for (Method m : IndexKt.class.getMethods()) if (m.getName().equals(name)) method = m;
        if (method == null) throw new IllegalArgumentException("no " + name);
        // A function with no parameters, such as getVersionByJs, gets an empty array and is
        // invoked as it is.
        Object[] args = new Object[method.getParameterCount()];
        if (args.length == 1 && method.getParameterTypes()[0] == String.class) {
            // A lone String parameter takes the parsed JSON value, or the stored result for $last;
            // e.g. hansFfmpeg.cancel $last after a hansFfmpeg.execFFmpeg line cancels that job by
            // its returned id.
            args[0] = arg.equals("$last") ? last : JSON.parse(arg);
        } else if (args.length == 1) {
            // The options type needs a public no-argument constructor; properties not named in the
            // JSON keep its defaults.
            Object options = method.getParameterTypes()[0].getConstructor().newInstance();
            JSONObject json = JSON.parseObject(arg);
            for (Method setter : options.getClass().getMethods()) {
                if (!setter.getName().startsWith("set") || setter.getParameterCount() != 1) continue;
                // Derives the JSON key from the setter name, e.g. setMaxWidth gives maxWidth.
                String field = Character.toLowerCase(setter.getName().charAt(3)) + setter.getName().substring(4);
                Class<?> type = setter.getParameterTypes()[0];
                if (type == UTSCallback.class) {
                    // Every callback property gets a printing callback whether or not the JSON
                    // names it, and each complete one adds a pending job for wait.
                    setter.invoke(options, callback(call + "." + field, field.equals("complete")));
                    if (field.equals("complete")) running.incrementAndGet();
                } else if (json.containsKey(field)) {
                    setter.invoke(options, value(json.get(field), type));
                }
            }
            args[0] = options;
        }
        // Invoked with a null receiver, since Kotlin top-level functions compile to static methods
        // of IndexKt.
        Object result = method.invoke(null, args);
        if (method.getReturnType() != void.class) {
            // Only options calls update last, so a String call such as isRunning $last leaves it
            // pointing at the same job.
            if (args.length == 1 && !(args[0] instanceof String)) last = result;
            System.out.println(call + " -> " + print(result));
        }
    }

    /**
     * Converts a parsed JSON value to the setter's type: JSON arrays become UTSArray, and the
     * BigDecimal that fastjson gives for decimals, e.g. 29.97, becomes double; anything else
     * passes through unchanged.
     */
    private static Object value(Object json, Class<?> type) {
        if (type == UTSArray.class) {
            UTSArray<Object> array = new UTSArray<>();
            // Throws ClassCastException if the JSON value for a UTSArray property is not an array.
            array.addAll((JSONArray) json);
            return array;
        }
        return json instanceof BigDecimal ? ((BigDecimal) json).doubleValue() : json;
    }

    private UTSCallback callback(String name, boolean complete) {
        return new UTSCallback() {
            @Override
            public Object invoke(Object... args) {
                // Only the first argument is printed; a callback with none prints its name
                // followed by a space.
                System.out.println(name + " " + (args.length == 0 ? "" : print(args[0])));
                // Callbacks can arrive off the main thread, which is why running is an
                // AtomicInteger.
                if (complete) running.decrementAndGet();
                return null;
            }
        };
    }

    /** As uni-app's callback: invoke replies once, and later replies are lost. */
    private static UniJSCallback reply(String name) {
        return new UniJSCallback() {
            // Each call line gets its own callback, so one call's final invoke does not silence
            // another call's replies.
            private boolean done;

            @Override
            public void invoke(Object data) {
                // invoke prints through invokeAndKeepAlive and only then closes, so the first
                // invoke still prints and anything after it is dropped.
                invokeAndKeepAlive(data);
                done = true;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                if (!done) System.out.println(name + ".callback " + print(data));
            }
        };
    }

    /** As Android's permission dialog would: grants or denies the pending request, then forwards the answer. */
    private void answer(boolean grant) {
        // Always the latest request; an earlier request that is still waiting is not answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A repeated grant or deny without a new request prints this message instead of answering
        // again.
        if (request == null || request == answered) {
            System.out.println("no permission request is pending");
            return;
        }
        answered = request;
        // All zeros means each permission was granted (PackageManager.PERMISSION_GRANTED is 0);
        // deny fills -1, PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granting also updates the shadow application, so later permission checks see the
            // grant as well as the callback.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        System.out.println("permissions " + (grant ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
        // Only BlueModule receives the answer; the ffmpeg functions never see it.
        blue.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * IUniError values are flattened by hand into errSubject, errCode, errMsg and data, with a
     * Throwable in data printed as its toString text; anything else goes through
     * JSON.toJSONString.
     */
    private static String print(Object value) {
        if (value instanceof IUniError) {
            IUniError error = (IUniError) value;
            JSONObject json = new JSONObject();
            json.put("errSubject", error.getErrSubject());
            json.put("errCode", error.getErrCode());
            json.put("errMsg", error.getErrMsg());
            json.put("data", error.getData() instanceof Throwable ? error.getData().toString() : error.getData());
            return json.toJSONString();
        }
        return JSON.toJSONString(value);
    }
}
