/*
 * Holds the outcome of a refactoring validation, a state plus a message, and its companion
 * marshaller converts it to and from the protocol buffer. write sends the state's ordinal and then
 * the message, and read takes them back in that same order, so the two must change together.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.uiautomation.ValidationStates
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RefactoringsValidationResult (
    val state: ValidationStates,
    val resultMessage: String
) : IPrintable {
    
    companion object : IMarshaller<RefactoringsValidationResult> {
        override val _type: Class<RefactoringsValidationResult> = RefactoringsValidationResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringsValidationResult  {
            // the state is sent as its ordinal
            val state = ValidationStates.values()[buffer.readInt()]
            // Read after the ordinal because write emits the int first.
            val resultMessage = buffer.readString()
            return RefactoringsValidationResult(state, resultMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringsValidationResult)  {
            // The ordinal depends on the order of constants in ValidationStates, so both ends need
            // the same order; an int outside the range makes the values() indexing in read throw.
            buffer.writeInt(value.state.ordinal)
            buffer.writeString(value.resultMessage)
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RefactoringsValidationResult (")
        printer.indent { 
            print("state = "); state.print(printer); println()
            print("resultMessage = "); resultMessage.print(printer); println()
        }
        printer.print(")")
    }
}
