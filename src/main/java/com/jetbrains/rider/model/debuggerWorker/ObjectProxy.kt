/*
 * Pairs an int id and a name with an optional ObjectPropertiesProxy and marshals them, nesting the
 * properties encoding when it is present.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Because this is a data class, equality also compares the nested properties, which is itself a
 * data class.
 */
data class ObjectProxy(
    val id: Int,
    val name: String,
    val properties: ObjectPropertiesProxy?
) : IPrintable {
    companion object : IMarshaller<ObjectProxy> {
        override val _type: Class<ObjectProxy> = ObjectProxy::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ObjectProxy {
            val id = buffer.readInt()
            val name = buffer.readString()
            // A false flag means there are no properties. On true, the whole ObjectPropertiesProxy
            // encoding follows inline and is read by that class's own marshaller.
            val properties = if (buffer.readBoolean()) ObjectPropertiesProxy.read(ctx, buffer) else null
            return ObjectProxy(id, name, properties)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ObjectProxy) {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
            // Writes the flag before the nested encoding, so read knows whether to call
            // ObjectPropertiesProxy.read.
            if (value.properties == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ObjectPropertiesProxy.write(ctx, buffer, value.properties) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ObjectProxy (")
        printer.indent {
            print("id = "); this@ObjectProxy.id.print(printer); println()
            print("name = "); this@ObjectProxy.name.print(printer); println()
            print("properties = "); this@ObjectProxy.properties.print(printer); println()
        }
        printer.print(")")
    }
}
