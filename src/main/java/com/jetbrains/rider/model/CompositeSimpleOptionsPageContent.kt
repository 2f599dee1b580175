/*
 * Describes an options page content made of a list of simple option page contents. The pages are
 * listed as bindable children, printed as a nested block, and serialized by the companion
 * marshaller. On the wire the object is its RdId, then a page count, then each page in list order,
 * and read consumes fields in exactly the order write produces them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CompositeSimpleOptionsPageContent (
    val pages: List<SimpleOptionsPageContent>
) : OptionsPageContentBase()
{
    init {
        // Adds the page list to the inherited bindableChildren under the key "pages", the same
        // label print uses.
        bindableChildren.add("pages" to pages)
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("CompositeSimpleOptionsPageContent (")
        printer.indent {
            print("pages = "); pages.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<CompositeSimpleOptionsPageContent> {
        override val _type: Class<CompositeSimpleOptionsPageContent> = CompositeSimpleOptionsPageContent::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompositeSimpleOptionsPageContent  {
            val id = RdId.read(buffer)
            val pagesSize = buffer.readInt()
            // A negative count aborts the read before any list is allocated; a count of zero gives
            // an empty list and reads no page data.
            if (pagesSize < 0) throw NullPointerException("Length of array is negative: $pagesSize")
            val pages = ArrayList<SimpleOptionsPageContent>(pagesSize)
            repeat(pagesSize) { pages.add(SimpleOptionsPageContent.read(ctx, buffer)) }
            val res = CompositeSimpleOptionsPageContent(pages)
            // The RdId read first is attached to the new object, so its identity survives the
            // round trip through write, which emits rdid first.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompositeSimpleOptionsPageContent)  {
            // The order here (id, count, pages) must match read exactly, or every later field
            // would be decoded from the wrong bytes.
            value.rdid.write(buffer)
            buffer.writeInt(value.pages.size)
            for (v in value.pages) SimpleOptionsPageContent.write(ctx, buffer, v)
        }
    }
}
