/*
 * Holds a restore request made of a solution file, a login, a pass and a timeout in milliseconds,
 * together with its wire marshaller and a printer. The marshaller writes the three strings and
 * then the int, and read consumes them in the same sequence. Any reordering of fields must
 * therefore be made in both methods at once.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * As a data class, it takes equality and hashing from all four constructor fields instead of
 * hand-written methods.
 */
data class RestoreXamarinComponentsCommand (
    val solutionFile: String,
    val login: String,
    val pass: String,
    val timeoutMs: Int
) : IPrintable {
    
    companion object : IMarshaller<RestoreXamarinComponentsCommand> {
        override val _type: Class<RestoreXamarinComponentsCommand> = RestoreXamarinComponentsCommand::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RestoreXamarinComponentsCommand  {
            val solutionFile = buffer.readString()
            val login = buffer.readString()
            val pass = buffer.readString()
            // timeoutMs is the only int and is read last. No range check is applied, so zero or
            // negative values pass through unchanged.
            val timeoutMs = buffer.readInt()
            return RestoreXamarinComponentsCommand(solutionFile, login, pass, timeoutMs)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RestoreXamarinComponentsCommand)  {
            // Each write here must match the read step at the same position above.
            buffer.writeString(value.solutionFile)
            buffer.writeString(value.login)
            buffer.writeString(value.pass)
            buffer.writeInt(value.timeoutMs)
        }
        
        
    }
    
    /**
     * Prints every field, one per line, inside an indented parenthesized block.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RestoreXamarinComponentsCommand (")
        printer.indent {
            print("solutionFile = "); solutionFile.print(printer); println()
            print("login = "); login.print(printer); println()
            print("pass = "); pass.print(printer); println()
            print("timeoutMs = "); timeoutMs.print(printer); println()
        }
        printer.print(")")
    }
}
