/*
 * Describes a source range (a file name, start and end line and column, and a method name) and
 * moves it over a binary channel as four ints between two strings. The companion marshaller writes
 * and reads the six fields in one fixed order, so reordering them on one side without matching the
 * other would misread every later field. equals compares all six fields, hashCode folds them with
 * a factor of 31, and print emits one indented line per field.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SourcePositionProxy (
    val filename: String,
    val line: Int,
    val column: Int,
    val endLine: Int,
    val endColumn: Int,
    val methodName: String
) : IPrintable {
    
    companion object : IMarshaller<SourcePositionProxy> {
        override val _type: Class<SourcePositionProxy> = SourcePositionProxy::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SourcePositionProxy {
            // Reading follows the exact write order: one string, four ints, then one string.
            val filename = buffer.readString()
            val line = buffer.readInt()
            val column = buffer.readInt()
            val endLine = buffer.readInt()
            val endColumn = buffer.readInt()
            val methodName = buffer.readString()
            return SourcePositionProxy(filename, line, column, endLine, endColumn, methodName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SourcePositionProxy)  {
            buffer.writeString(value.filename)
            buffer.writeInt(value.line)
            buffer.writeInt(value.column)
            buffer.writeInt(value.endLine)
            buffer.writeInt(value.endColumn)
            buffer.writeString(value.methodName)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an instance of exactly the same runtime class can compare equal, and null also
        // fails here.
        if (other?.javaClass != javaClass) return false
        
        other as SourcePositionProxy
        
        if (filename != other.filename) return false
        if (line != other.line) return false
        if (column != other.column) return false
        if (endLine != other.endLine) return false
        if (endColumn != other.endColumn) return false
        if (methodName != other.methodName) return false
        
        return true
    }
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + filename.hashCode()
        result = result * 31 + line.hashCode()
        result = result * 31 + column.hashCode()
        result = result * 31 + endLine.hashCode()
        result = result * 31 + endColumn.hashCode()
        result = result * 31 + methodName.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SourcePositionProxy (")
        // Fields print inside an indented block that opens with the type name, and a bare closing
        // parenthesis follows the block.
        printer.indent {
            print("filename = "); filename.print(printer); println()
            print("line = "); line.print(printer); println()
            print("column = "); column.print(printer); println()
            print("endLine = "); endLine.print(printer); println()
            print("endColumn = "); endColumn.print(printer); println()
            print("methodName = "); methodName.print(printer); println()
        }
        printer.print(")")
    }
}
