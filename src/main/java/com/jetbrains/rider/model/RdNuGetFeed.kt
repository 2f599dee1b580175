/*
 * Describes a package feed by id, name, URL and alias, all plain strings. It prints itself field
 * by field, and its companion marshals the four strings in one fixed order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * As a data class, equality and hashing compare all four strings.
 */
data class RdNuGetFeed (
    val feedId: String,
    val name: String,
    val url: String,
    val alias: String
) : IPrintable {
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetFeed (")
        printer.indent {
            print("feedId = "); feedId.print(printer); println()
            print("name = "); name.print(printer); println()
            print("url = "); url.print(printer); println()
            print("alias = "); alias.print(printer); println()
        }
        printer.print(")")
    }
    
    
    companion object : IMarshaller<RdNuGetFeed> {
        override val _type: Class<RdNuGetFeed> = RdNuGetFeed::class.java
        
        /**
         * Fields are read in the same sequence write puts them out. Reordering either side would
         * shift values into the wrong properties, for example a name read as the id.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFeed  {
            val feedId = buffer.readString()
            val name = buffer.readString()
            val url = buffer.readString()
            val alias = buffer.readString()
            return RdNuGetFeed(feedId, name, url, alias)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFeed)  {
            buffer.writeString(value.feedId)
            buffer.writeString(value.name)
            buffer.writeString(value.url)
            buffer.writeString(value.alias)
        }
        
        
    }
}
