/*
 * Describes a NuGet cache folder as a bindable protocol entity. Besides its three strings, it
 * carries the rdid inherited from RdBindableBase. The marshaller writes that rdid first, then id,
 * title and path. read restores them in the same order and reattaches the rdid with withId, so
 * both sides refer to the same entity.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Information about NuGet cache.
 *
 * @property [id] Cache folder id.
 * @property [title] Displayable title for cache folder.
 * @property [path] Cache folder path.
 */
class RdNuGetCacheFolder (
        val id: String,
        val title: String,
        val path: String
) : RdBindableBase() {
    companion object : IMarshaller<RdNuGetCacheFolder> {
        override val _type: Class<RdNuGetCacheFolder> = RdNuGetCacheFolder::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetCacheFolder {
            // The protocol rdid comes before the fields. It is separate from the string id
            // property, which is plain data.
            val rdid = RdId.read(buffer)
            val id = buffer.readString()
            val title = buffer.readString()
            val path = buffer.readString()
            return RdNuGetCacheFolder(id, title, path).withId(rdid)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetCacheFolder) {
            value.rdid.write(buffer)
            buffer.writeString(value.id)
            buffer.writeString(value.title)
            buffer.writeString(value.path)
        }


    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetCacheFolder (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("title = "); title.print(printer); println()
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
