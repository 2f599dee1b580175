/*
 * Holds a named parameter with a message, two optional strings and a following content item, and
 * moves it across a buffer. The companion marshaller's write emits the fields in a fixed order,
 * and read consumes them in that same order, so any change to one must be matched in the other.
 * The next item is written polymorphically, so its concrete type travels with it and any
 * registered RdProjectTemplateContent subtype can follow. Equality, hashing and pretty printing
 * all cover the same five fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EXPOSED_PROPERTY_TYPE","EXPOSED_PARAMETER_TYPE","RedundantVisibilityModifier","KDocUnresolvedReference","RemoveRedundantQualifierName", "FunctionName", "FROM_CONSTRUCTOR_IMPORT_OF_DEPRECATED", "NESTED_CLASS_IN_EXTERNAL_INTERFACE")
class RdProjectTemplateInvalidParameter (
    public val name: String,
    public val message: String,
    public val link: String?,
    public val lineMessage: String?,
    public val nextItem: RdProjectTemplateContent
) : RdProjectTemplateContent()
{
    companion object : IMarshaller<RdProjectTemplateInvalidParameter> {
        override val _type: Class<RdProjectTemplateInvalidParameter> = RdProjectTemplateInvalidParameter::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateInvalidParameter  {
            val name = buffer.readString()
            val message = buffer.readString()
            // Each nullable string is preceded by a boolean presence flag, matching writeNullable
            // in write. When the flag is false, no string follows and the field becomes null.
            val link = if (buffer.readBoolean()) buffer.readString() else null
            val lineMessage = if (buffer.readBoolean()) buffer.readString() else null
            // readPolymorphic picks the concrete type from what the stream recorded. The cast
            // fails at runtime if the decoded value is not an RdProjectTemplateContent.
            val nextItem = ctx.serializers.readPolymorphic(ctx, buffer) as RdProjectTemplateContent
            return RdProjectTemplateInvalidParameter(name, message, link, lineMessage, nextItem)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateInvalidParameter)  {
            buffer.writeString(value.name)
            buffer.writeString(value.message)
            buffer.writeNullable(value.link) { buffer.writeString(it) }
            buffer.writeNullable(value.lineMessage) { buffer.writeString(it) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.nextItem)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using a type check means only objects of exactly
        // this class can be equal.
        if (other?.javaClass != javaClass) return false
        
        other as RdProjectTemplateInvalidParameter
        
        if (name != other.name) return false
        if (message != other.message) return false
        if (link != other.link) return false
        if (lineMessage != other.lineMessage) return false
        if (nextItem != other.nextItem) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds each field into the running value with multiplier 31, and a null optional string
        // adds 0. For example, with link null that step only multiplies the running value by 31.
        // nextItem is included just as in equals, so equal objects hash alike as long as
        // nextItem's own equals and hashCode agree.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + message.hashCode()
        __r = __r*31 + if (link != null) link.hashCode() else 0
        __r = __r*31 + if (lineMessage != null) lineMessage.hashCode() else 0
        __r = __r*31 + nextItem.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdProjectTemplateInvalidParameter (")
        // Fields print one per line inside the indented block, and the closing parenthesis returns
        // to the outer level without a trailing newline.
        printer.indent {
            print("name = "); name.print(printer); println()
            print("message = "); message.print(printer); println()
            print("link = "); link.print(printer); println()
            print("lineMessage = "); lineMessage.print(printer); println()
            print("nextItem = "); nextItem.print(printer); println()
        }
        printer.print(")")
    }
}
