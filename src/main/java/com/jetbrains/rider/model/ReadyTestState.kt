/*
 * A BulbTestState carrying two flags, with a companion marshaller that writes and reads them as
 * two booleans in a fixed order, plus value equality, hashing and a pretty-printed form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ReadyTestState (
    val uponInvalidatedDaemon: Boolean,
    val createdWithHighlighterUnderCaret: Boolean
)  : BulbTestState()
{
    //companion
    
    companion object : IMarshaller<ReadyTestState> {
        override val _type: Class<ReadyTestState> = ReadyTestState::class.java
        
        /**
         * Reads the flags in the same order write emits them; swapping either side would silently
         * exchange the two values.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReadyTestState  {
            val uponInvalidatedDaemon = buffer.readBoolean()
            val createdWithHighlighterUnderCaret = buffer.readBoolean()
            return ReadyTestState(uponInvalidatedDaemon, createdWithHighlighterUnderCaret)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReadyTestState)  {
            buffer.writeBoolean(value.uponInvalidatedDaemon)
            buffer.writeBoolean(value.createdWithHighlighterUnderCaret)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of another BulbTestState subtype
        // never compares equal.
        if (other?.javaClass != javaClass) return false
        
        other as ReadyTestState
        
        if (uponInvalidatedDaemon != other.uponInvalidatedDaemon) return false
        if (createdWithHighlighterUnderCaret != other.createdWithHighlighterUnderCaret) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds each flag in with the 31 multiplier; with Boolean hashes 1231 and 1237, true then
        // false gives 1231*31 + 1237 = 39398.
        __r = __r*31 + uponInvalidatedDaemon.hashCode()
        __r = __r*31 + createdWithHighlighterUnderCaret.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line and closes with a parenthesis without a
        // trailing newline.
        printer.println("ReadyTestState (")
        printer.indent {
            print("uponInvalidatedDaemon = "); uponInvalidatedDaemon.print(printer); println()
            print("createdWithHighlighterUnderCaret = "); createdWithHighlighterUnderCaret.print(printer); println()
        }
        printer.print(")")
    }
}
