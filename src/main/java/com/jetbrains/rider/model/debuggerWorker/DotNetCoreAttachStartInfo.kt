/*
 * Holds a process id and the base start-info fields (session properties and the
 * immediate-initialization flag) used to attach a debugger, and converts them to and from a buffer
 * through the companion marshaller. Write emits the process id, then the session properties, then
 * the flag, and read consumes them in that same order. Equality, hashing and pretty printing all
 * cover these same three fields, so two instances read from identical data compare equal and hash
 * alike.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class DotNetCoreAttachStartInfo (
    val processId: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : DebuggerStartInfoBase(
    sessionProperties,
    needToBeInitializedImmediately
) {
    //companion
    
    companion object : IMarshaller<DotNetCoreAttachStartInfo> {
        override val _type: Class<DotNetCoreAttachStartInfo> = DotNetCoreAttachStartInfo::class.java
        
        /**
         * Fields must be read in exactly the order write emits them, because a mismatch shifts
         * every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetCoreAttachStartInfo  {
            val _processId = buffer.readInt()
            val _sessionProperties = SessionProperties.read(ctx, buffer)
            val _needToBeInitializedImmediately = buffer.readBoolean()
            return DotNetCoreAttachStartInfo(_processId, _sessionProperties, _needToBeInitializedImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetCoreAttachStartInfo)  {
            buffer.writeInt(value.processId)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of any other class, including a subclass,
        // never equals this one even when its fields match.
        if (other?.javaClass != javaClass) return false
        
        other as DotNetCoreAttachStartInfo
        
        if (processId != other.processId) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Starts at 0 and folds in each field by multiplying by 31, so processId 5 followed by
        // field hashes h1 and h2 gives (5*31+h1)*31+h2.
        var result = 0
        result = result * 31 + processId.hashCode()
        result = result * 31 + sessionProperties.hashCode()
        result = result * 31 + needToBeInitializedImmediately.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DotNetCoreAttachStartInfo (")
        // Each field prints on its own indented line, and the closing parenthesis follows after
        // the indented block.
        printer.indent {
            print("processId = "); processId.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
