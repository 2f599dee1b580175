/*
 * Pairs a platform name with an ordered list of template categories and serializes it. Write emits
 * the name, then the item count as an int, then each category through RdProjectTemplateCategory's
 * marshaller. Read mirrors that order exactly. As a data class, equality and hashing come from the
 * name and the list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EXPOSED_PROPERTY_TYPE","EXPOSED_PARAMETER_TYPE","RedundantVisibilityModifier","KDocUnresolvedReference","RemoveRedundantQualifierName", "FunctionName", "FROM_CONSTRUCTOR_IMPORT_OF_DEPRECATED", "NESTED_CLASS_IN_EXTERNAL_INTERFACE")
data class RdProjectTemplatePlatform (
    public val name: String,
    public val items: List<RdProjectTemplateCategory>
) : IPrintable
{
    companion object : IMarshaller<RdProjectTemplatePlatform> {
        override val _type: Class<RdProjectTemplatePlatform> = RdProjectTemplatePlatform::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplatePlatform  {
            val name = buffer.readString()
            val itemsSize = buffer.readInt()
            // A negative count can only come from a corrupt or mismatched stream, so it is
            // rejected with an exception before any list is allocated.
            if (itemsSize < 0) throw NullPointerException("Length of array is negative: $itemsSize")
            val items = ArrayList<RdProjectTemplateCategory>(itemsSize)
            // The range 1..itemsSize is empty when the count is 0, which yields an empty list. A
            // count of 3 reads three categories in their written order.
            for (i in 1..itemsSize) {
                items.add(RdProjectTemplateCategory.read(ctx, buffer))
            }
            return RdProjectTemplatePlatform(name, items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplatePlatform)  {
            buffer.writeString(value.name)
            // The count goes first so read can size the list up front and knows how many
            // categories to consume.
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                RdProjectTemplateCategory.write(ctx, buffer, v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectTemplatePlatform (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
