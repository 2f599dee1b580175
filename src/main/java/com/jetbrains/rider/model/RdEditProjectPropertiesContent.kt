/*
 * Carries the tab groups of a project properties editing session across the protocol and back. The
 * companion marshaller writes the entity id, then the group count, then each group through
 * RdEditProjectPropertyTabGroup's own marshaller. read consumes the same fields in the same order
 * and rebuilds the object. The init block registers the list as a bindable child, and print
 * renders the content for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditProjectPropertiesContent (
    val tabGroups: List<RdEditProjectPropertyTabGroup>
) : RdEditPropertiesSessionContent()
{
    //companion
    
    companion object : IMarshaller<RdEditProjectPropertiesContent> {
        override val _type: Class<RdEditProjectPropertiesContent> = RdEditProjectPropertiesContent::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertiesContent  {
            val id = RdId.read(buffer)
            val tabGroups = let {
                val _length = buffer.readInt()
                // A negative count means the stream is out of step, so reading stops with an
                // exception instead of sizing a list from it.
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<RdEditProjectPropertyTabGroup>(_length)
                for (_i in 0 until _length) {
                    _result.add(RdEditProjectPropertyTabGroup.read(ctx, buffer))
                }
                _result
            }
            val res = RdEditProjectPropertiesContent(
            tabGroups
            )
            // Attaches the id read at the start to the new instance.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertiesContent)  {
            value.rdid.write(buffer)
            val tabGroups = value.tabGroups
            buffer.writeInt(tabGroups.size)
            tabGroups.forEach {
                RdEditProjectPropertyTabGroup.write(ctx, buffer, it)
            }
            
        }
        
    }
    //initializer
    init {
        bindableChildren.add("tabGroups" to tabGroups)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectPropertiesContent (")
        printer.indent {
            print("tabGroups = "); tabGroups.print(printer); println()
        }
        printer.print(")")
    }
    
}
