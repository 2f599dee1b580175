// Stand-in for the protocol library's pretty printer.
package com.jetbrains.rider.util.string

interface IPrintable {
    fun print(printer: PrettyPrinter) { printer.print(toString()) }
}

/** Builds indented text; `+"text"` prints a line. */
class PrettyPrinter {
    private val sb = StringBuilder()
    private var indentLevel = 0
    private var atLineStart = true
    var step = 2

    fun print(s: String) {
        for ((i, line) in s.split('\n').withIndex()) {
            if (i > 0) { sb.append('\n'); atLineStart = true }
            if (line.isEmpty()) continue
            if (atLineStart) { repeat(indentLevel * step) { sb.append(' ') }; atLineStart = false }
            sb.append(line)
        }
    }
    fun println(s: String) { print(s); println() }
    fun println() { sb.append('\n'); atLineStart = true }
    fun indent(block: PrettyPrinter.() -> Unit) { indentLevel++; try { block() } finally { indentLevel-- } }
    operator fun String.unaryPlus() = println(this)
    override fun toString() = sb.toString()
}

fun Any?.print(printer: PrettyPrinter) {
    when (this) {
        is IPrintable -> this.print(printer)
        null -> printer.print("<null>")
        is String -> printer.print("\"$this\"")
        is Iterable<*> -> {
            printer.print("[")
            val items = toList()
            if (items.isNotEmpty()) {
                printer.println()
                printer.indent { items.forEach { it.print(this); println() } }
            }
            printer.print("]")
        }
        is Array<*> -> asList().print(printer)
        else -> printer.print(toString())
    }
}

fun Any?.printToString(): String = PrettyPrinter().also { this.print(it) }.toString()
@JvmName("printValueToString")
fun printToString(value: Any?): String = value.printToString()
