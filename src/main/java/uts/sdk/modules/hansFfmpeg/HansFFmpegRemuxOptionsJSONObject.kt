package uts.sdk.modules.hansFfmpeg

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

/** 纯容器解封装与封装 */
open class HansFFmpegRemuxOptionsJSONObject : UTSJSONObject() {
    /** 是否把 onLog/onProgress 回调切回 Android 主线程再调用 */
    var callbackOnMainThread: Boolean? = null
    /** 是否收集日志数组 */
    var collectLogs: Boolean? = null
    /** 是否收集输出 URL */
    var collectOutput: Boolean? = null
    /** 完成回调 */
    var complete: UTSCallback? = null
    /** 额外 FFmpeg 参数 */
    var extraArgs: UTSArray<String>? = null
    /** 失败回调 */
    var fail: UTSCallback? = null
    /** 输入文件绝对路径 */
    lateinit var input: String
    /** onLog 回调的最小间隔（毫秒） */
    var logIntervalMs: Number? = null
    /** 实时日志行 */
    var onLog: UTSCallback? = null
    /** 进度事件 */
    var onProgress: UTSCallback? = null
    /** 输出文件绝对路径 */
    lateinit var output: String
    /** 是否覆盖输出文件 */
    var overwrite: Boolean? = null
    /** onProgress 回调的最小间隔（毫秒） */
    var progressIntervalMs: Number? = null
    /** 成功回调 */
    var success: UTSCallback? = null
}
