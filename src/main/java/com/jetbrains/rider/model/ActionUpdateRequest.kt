/*
 * Carries an immutable request made of a place string, a DataContextModel, two id strings and an
 * updateImmediately flag, and marshals it field by field. write emits the fields in declaration
 * order, and read takes them back in that same order. The dataContext field is handed to
 * DataContextModel's own marshaller, so read and write must change together. As a data class it
 * gets equals, hashCode and copy from these five properties, and print shows each one on its own
 * indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ActionUpdateRequest (
    val place: String,
    val dataContext: DataContextModel,
    val reSharperId: String,
    val intelliJId: String,
    val updateImmediately: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ActionUpdateRequest> {
        override val _type: Class<ActionUpdateRequest> = ActionUpdateRequest::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionUpdateRequest  {
            val place = buffer.readString()
            val dataContext = DataContextModel.read(ctx, buffer)
            val reSharperId = buffer.readString()
            val intelliJId = buffer.readString()
            val updateImmediately = buffer.readBoolean()
            return ActionUpdateRequest(place, dataContext, reSharperId, intelliJId, updateImmediately)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionUpdateRequest)  {
            buffer.writeString(value.place)
            DataContextModel.write(ctx, buffer, value.dataContext)
            buffer.writeString(value.reSharperId)
            buffer.writeString(value.intelliJId)
            // The flag goes last, so read takes its boolean only after all three strings and the
            // nested context.
            buffer.writeBoolean(value.updateImmediately)
        }
    }
    //pretty print
    override  fun print(printer: PrettyPrinter)  {
        printer.println("ActionUpdateRequest (")
        printer.indent {
            print("place = "); place.print(printer); println()
            print("dataContext = "); dataContext.print(printer); println()
            print("reSharperId = "); reSharperId.print(printer); println()
            print("intelliJId = "); intelliJId.print(printer); println()
            print("updateImmediately = "); updateImmediately.print(printer); println()
        }
        printer.print(")")
    }
}
