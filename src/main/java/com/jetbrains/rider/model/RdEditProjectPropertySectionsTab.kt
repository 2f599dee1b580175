/*
 * Describes a properties tab made of sections, serialized field by field for the protocol. write
 * emits the id, the section count, each section via RdEditPropertySection, then the title
 * inherited from RdEditProjectPropertyTab. read must take the same items in that order, so
 * reordering either side alone corrupts everything that follows in the buffer. The sections list
 * is registered as a bindable child at construction, and print lists both fields for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditProjectPropertySectionsTab (
    val sections: List<RdEditPropertySection>,
    title: String
) : RdEditProjectPropertyTab(title)
{
    //companion
    
    companion object : IMarshaller<RdEditProjectPropertySectionsTab> {
        override val _type: Class<RdEditProjectPropertySectionsTab> = RdEditProjectPropertySectionsTab::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertySectionsTab  {
            val id = RdId.read(buffer)
            val sections = let {
                val _length = buffer.readInt()
                // A negative count aborts the read with an exception before any list is allocated.
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<RdEditPropertySection>(_length)
                for (_i in 0 until _length) {
                    _result.add(RdEditPropertySection.read(ctx, buffer))
                }
                _result
            }
            // The title comes after all sections because write puts it last; for two sections the
            // buffer holds id, 2, section, section, title.
            val title = buffer.readString()
            val res = RdEditProjectPropertySectionsTab(
            sections,
            title
            )
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertySectionsTab)  {
            value.rdid.write(buffer)
            val sections = value.sections
            buffer.writeInt(sections.size)
            sections.forEach {
                RdEditPropertySection.write(ctx, buffer, it)
            }
            buffer.writeString(value.title)
            
        }
        
    }
    //initializer
    init {
        // Registered under the key "sections"; title, a plain string, is not registered.
        bindableChildren.add("sections" to sections)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditProjectPropertySectionsTab (")
        printer.indent {
            print("sections = "); sections.print(printer); println()
            print("title = "); title.print(printer); println()
        }
        printer.print(")")
    }
    
}
