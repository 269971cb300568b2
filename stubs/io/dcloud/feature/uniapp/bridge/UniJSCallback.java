// Stand-in for uni-app's script callback, which the host app hands to a module method: invoke
// replies once, invokeAndKeepAlive replies and keeps the callback for more.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
