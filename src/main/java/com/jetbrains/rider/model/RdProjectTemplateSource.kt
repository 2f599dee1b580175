/*
 * Holds one template source location as a string and moves it to and from the buffer as that
 * single string, with no id or count prefix. print lays it out in the same indented "name (...)"
 * form the session uses.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

data class RdProjectTemplateSource (
    val location: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdProjectTemplateSource> {
        override val _type: Class<RdProjectTemplateSource> = RdProjectTemplateSource::class.java
        
        /**
         * Mirrors write exactly, with one string in and one instance out; the serialization
         * context is not consulted.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateSource {
            val location = buffer.readString()
            return RdProjectTemplateSource(location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateSource)  {
            buffer.writeString(value.location)
        }
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The location is printed through its own print extension inside the indented block.
        printer.println("RdProjectTemplateSource (")
        printer.indent { 
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
