/*
 * Defines an immutable message-box description that can be sent over the protocol. Its marshaller
 * encodes the text fields as strings and the type as its enum ordinal. Equality and hashing both
 * use all three fields, which keeps them consistent with each other.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Model via rd protocol that describes a message box.
 */
data class RdMessageBoxModel (
    val message : String,
    val caption : String,
    val type : RdMessageBoxType
) : IPrintable {
    //companion
	
    companion object : IMarshaller<RdMessageBoxModel> {
        override val _type: Class<RdMessageBoxModel> = RdMessageBoxModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMessageBoxModel  {
            val message = buffer.readString()
            val caption = buffer.readString()
            // An ordinal outside the enum's range throws, and it decodes to the wrong type if the
            // enum order differs between the two sides.
            val type = RdMessageBoxType.values()[buffer.readInt()]
            return RdMessageBoxModel(message, caption, type) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMessageBoxModel)  {
            buffer.writeString(value.message)
            buffer.writeString(value.caption)
            buffer.writeInt(value.type.ordinal)
        }
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Rejects null and any other class before the cast below.
        if (other?.javaClass != javaClass) return false
        
        other as RdMessageBoxModel
        
        if (message != other.message) return false
        if (caption != other.caption) return false
        if (type != other.type) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Hashing starts at zero and folds in each field with the multiplier 31. If each field
        // hashed to 1, the result would go 1, then 32, then 993.
        var result = 0
        result = result*31 + message.hashCode()
        result = result*31 + caption.hashCode()
        result = result*31 + type.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdMessageBoxModel (")
        printer.indent {
            print("message = "); message.print(printer); println() 
            print("caption = "); caption.print(printer); println() 
            print("type = "); type.print(printer); println() 
        }
        printer.print(")")
    }
}
