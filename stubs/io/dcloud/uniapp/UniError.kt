// Stand-in for uni-app's error types (io.dcloud.uniapp), which the host app supplies: the fields a
// fail callback reads.
package io.dcloud.uniapp

interface IUniError {
    var errSubject: String
    var errCode: Number
    var errMsg: String
    var data: Any?
}

open class UniError : Exception(), IUniError {
    override var errSubject: String = ""
    override var errCode: Number = 0
    override var errMsg: String = ""
    override var data: Any? = null
    override val message: String get() = errMsg
}
