/*
 * Identifies one kind of project template content purely by its class. It has no fields, so the
 * marshaller writes and reads nothing, and only the type distinguishes it from other
 * RdProjectTemplateContent subclasses.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Template contents for the no .NET Core message.
 */
class RdNoDotNetCoreMessage (
) : RdProjectTemplateContent()  {
    companion object : IMarshaller<RdNoDotNetCoreMessage> {
        override val _type: Class<RdNoDotNetCoreMessage> = RdNoDotNetCoreMessage::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNoDotNetCoreMessage {
            return RdNoDotNetCoreMessage(
            )
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNoDotNetCoreMessage) {
        }
    }
    /**
     * Equality depends only on the exact runtime class. Every instance therefore equals every
     * other, and hashCode returns the same zero for all of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RdNoDotNetCoreMessage

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNoDotNetCoreMessage (")
        printer.print(")")
    }
}
