/*
 * Describes a request to attach to a running process by its id, and carries the session properties
 * and immediate-initialization flag held by `DebuggerStartInfoBase`. The companion marshaller
 * writes and reads the three fields in one fixed order: process id, session properties, then the
 * flag. `equals`, `hashCode` and `print` all cover exactly these three fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class DotNetClrAttachStartInfo (
    val processId: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : DebuggerStartInfoBase (
    sessionProperties,
    needToBeInitializedImmediately
) {
    //companion
    
    companion object : IMarshaller<DotNetClrAttachStartInfo> {
        override val _type: Class<DotNetClrAttachStartInfo> = DotNetClrAttachStartInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetClrAttachStartInfo  {
            // Read order must mirror `write`: Int, then `SessionProperties`, then Boolean. Any
            // reordering on one side only would shift every later field.
            val processId = buffer.readInt()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return DotNetClrAttachStartInfo(processId, sessionProperties, needToBeInitializedImmediately)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetClrAttachStartInfo)  {
            buffer.writeInt(value.processId)
            // Session properties are written through their own marshaller, so their layout lies
            // entirely between the process id and the trailing flag.
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes rather than using `is` means an instance of any subclass never
        // equals an instance of this class.
        if (javaClass != other?.javaClass) return false
        
        other as DotNetClrAttachStartInfo
        
        if (processId != other.processId) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result is `(processId*31 + sessionProperties.hashCode())*31 +
        // flagHash`. For example, `processId` 5 contributes 5*961 = 4805, because an Int's hash is
        // its own value.
        __r = __r*31 + processId.hashCode()
        __r = __r*31 + sessionProperties.hashCode()
        // Kotlin's Boolean hash is 1231 for true and 1237 for false, so the flag changes the final
        // value by a fixed offset.
        __r = __r*31 + needToBeInitializedImmediately.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DotNetClrAttachStartInfo (")
        printer.indent {
            print("processId = "); processId.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
