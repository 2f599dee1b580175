/*
 * Counts call names passed to update: every call adds to total, names not starting with "0x" count
 * as mapped, and the exact name Interpreter also counts as interpreter. The public properties give
 * read-only access to the counters.
 */
package com.intellij.ide.profiler.dummy

data class JavaCalls(
    private var _total: Int = 0,
    private var _mapped: Int = 0,
    private var _interpreter: Int = 0,
) {
    val total: Int
        get() = _total

    val mapped: Int
        get() = _mapped

    val interpreter: Int
        get() = _interpreter

    fun update(call: String) {
        _total++
        if (!call.startsWith("0x")) _mapped++
        if (call == "Interpreter") _interpreter++
    }

}
