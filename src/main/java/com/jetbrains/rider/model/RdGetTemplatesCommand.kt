/*
 * Carries one template location across the protocol and prints it for debugging. The companion
 * marshaller reads and writes the location polymorphically, so the concrete subtype of
 * RdTemplateLocation travels with the value and comes back on read. print nests the location's own
 * printed form inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

data class RdGetTemplatesCommand (
    val location: RdTemplateLocation
        ) : IPrintable {
    
    companion object : IMarshaller<RdGetTemplatesCommand> {
        override val _type: Class<RdGetTemplatesCommand> = RdGetTemplatesCommand::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGetTemplatesCommand  {
            // The cast assumes the polymorphic reader produced an RdTemplateLocation; any other
            // type in the stream ends in a ClassCastException.
            val location = ctx.serializers.readPolymorphic(ctx, buffer) as RdTemplateLocation
            return RdGetTemplatesCommand(location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGetTemplatesCommand) {
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdGetTemplatesCommand (")
        printer.indent {
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
}
