/*
 * Models a separator as an action description that carries no data. The marshaller writes nothing
 * and read returns a new instance, so only the type identifies a separator in the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class ActionSeparatorModel : ActionDescriptionBaseModel() {
    //companion
    
    companion object : IMarshaller<ActionSeparatorModel> {
        override val _type: Class<ActionSeparatorModel> = ActionSeparatorModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionSeparatorModel  {
            return ActionSeparatorModel()
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionSeparatorModel)  {
        
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        // Comparing exact classes keeps subclasses unequal; otherwise any two instances are equal,
        // since there are no fields to compare.
        if (other?.javaClass != javaClass) return false
        
        other as ActionSeparatorModel
        
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int{
        // A constant 0 keeps hashCode consistent with equals, which treats all instances of this
        // class as equal.
        var __r = 0
        return __r
    }
    //pretty print
    override  fun print(printer: PrettyPrinter)  {
        printer.println("ActionSeparatorModel (")
        printer.print(")")
    }
}
