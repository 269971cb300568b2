// Stand-in for uni-app's UTS runtime (io.dcloud.uts), which the host app supplies and no registry
// serves. It keeps only the members the ffmpeg module calls, with the script runtime's rules:
// numbers follow JavaScript (an integral value prints with no fraction), arrays are indexed by
// Number, and console output goes to Android's log.
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.text.indexOf as ktIndexOf

annotation class JsonNotNull

open class UTSObject

/** A script object: its keys and values. */
open class UTSJSONObject : LinkedHashMap<String, Any?>()

abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}

open class UTSArray<E> : ArrayList<E>() {
    val length: Number get() = size

    fun push(vararg items: E): Number {
        addAll(items)
        return size
    }

    operator fun get(index: Number): E = get(index.toInt())
}

fun <T> _uA(vararg items: T): UTSArray<T> = UTSArray<T>().apply { addAll(items) }

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject = UTSJSONObject().apply { putAll(pairs) }

/** Script Map: keys compare as JavaScript does, so 1 and 1.0 are one key. */
open class Map<K, V>() {
    private val entries = LinkedHashMap<Any?, V>()

    constructor(pairs: UTSArray<out UTSArray<*>>) : this() {
        @Suppress("UNCHECKED_CAST")
        for (pair in pairs) set(pair[0] as K, pair[1] as V)
    }

    operator fun get(key: K): V? = entries[keyOf(key)]

    fun set(key: K, value: V): Map<K, V> {
        entries[keyOf(key)] = value
        return this
    }

    fun has(key: K): Boolean = entries.containsKey(keyOf(key))

    fun delete(key: K): Boolean = entries.containsKey(keyOf(key)).also { entries.remove(keyOf(key)) }

    private fun keyOf(key: K): Any? = if (key is Number) key.toDouble() else key
}

class Date {
    companion object {
        fun now(): Number = System.currentTimeMillis()
    }
}

object Math {
    fun trunc(x: Number): Number = if (isIntegral(x)) x else kotlin.math.truncate(x.toDouble())

    fun max(vararg values: Number): Number = values.reduce { a, b -> if (b > a) b else a }
}

object console {
    fun info(vararg args: Any?) {
        android.util.Log.i("console", args.joinToString(" ") { if (it is String) it else jsonOf(it) })
    }
}

object UTSAndroid {
    fun getAppContext(): Context? = ActivityThread.currentApplication()
}

private fun isIntegral(n: Number): Boolean = n is Int || n is Long || n is Short || n is Byte

operator fun Number.plus(other: Number): Number =
    if (isIntegral(this) && isIntegral(other)) toLong() + other.toLong() else toDouble() + other.toDouble()

operator fun Number.minus(other: Number): Number =
    if (isIntegral(this) && isIntegral(other)) toLong() - other.toLong() else toDouble() - other.toDouble()

operator fun Number.div(other: Number): Number = toDouble() / other.toDouble()

operator fun Number.inc(): Number = this + 1

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

fun numberEquals(a: Number, b: Number): Boolean = a.toDouble() == b.toDouble()

/** Number.prototype.toString: 28.0 prints "28", 1.5 prints "1.5", never an exponent below 1e21. */
fun Number.toString(radix: Number): String {
    val d = toDouble()
    if (d.isNaN() || d.isInfinite()) return if (d.isNaN()) "NaN" else if (d > 0) "Infinity" else "-Infinity"
    if (isIntegral(this)) return java.lang.Long.toString(toLong(), radix.toInt())
    if (d == kotlin.math.floor(d) && kotlin.math.abs(d) < 1e21) return BigDecimal(d).toBigInteger().toString(radix.toInt())
    return BigDecimal(d.toString()).toPlainString()
}

/** Number.prototype.toFixed: rounds the exact binary value half away from zero. */
fun Number.toFixed(digits: Number): String = BigDecimal(toDouble()).setScale(digits.toInt(), RoundingMode.HALF_UP).toPlainString()

fun String.indexOf(searchString: String, position: Number = 0): Number = ktIndexOf(searchString, position.toInt())

fun String.toLowerCase(): String = lowercase()

private fun jsonOf(value: Any?): String = when (value) {
    null -> "null"
    is String -> "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
    is Number -> value.toString(10)
    is Boolean -> value.toString()
    is kotlin.collections.Map<*, *> -> value.entries.joinToString(",", "{", "}") { jsonOf(it.key.toString()) + ":" + jsonOf(it.value) }
    is Iterable<*> -> value.joinToString(",", "[", "]") { jsonOf(it) }
    else -> jsonOf(value.toString())
}
