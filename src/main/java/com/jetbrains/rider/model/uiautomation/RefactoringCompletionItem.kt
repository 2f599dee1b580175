/*
 * Holds one refactoring completion entry (a label, an optional icon and a translated text) and
 * moves it over the rd protocol as a bindable entity. The companion marshaller writes the entity
 * id, label, icon and translated text in that fixed order, and read consumes them in the same
 * order, so any field change must touch both methods alike. print lays the three fields out
 * indented for diagnostics.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RefactoringCompletionItem (
    val label: String,
    val icon: Icon?,
    val translatedText: String
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<RefactoringCompletionItem> {
        override val _type: Class<RefactoringCompletionItem> = RefactoringCompletionItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringCompletionItem  {
            // The id is read first because write emits it before any field.
            val _id = RdId.read(buffer)
            val label = buffer.readString()
            // A leading flag tells whether an icon follows
            val icon = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            val translatedText = buffer.readString()
            // withId gives the rebuilt object the id that came over the wire, so it keeps the
            // identity of the sender's copy.
            val res = RefactoringCompletionItem(label, icon, translatedText).withId(_id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringCompletionItem)  {
            value.rdid.write(buffer)
            buffer.writeString(value.label)
            // For a null icon only a false flag is written; otherwise the flag is followed by the
            // polymorphically written icon, which read decodes through the same serializers.
            buffer.writeNullable(value.icon) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            buffer.writeString(value.translatedText)
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RefactoringCompletionItem (")
        printer.indent {
            print("label = "); label.print(printer); println()
            print("icon = "); icon.print(printer); println()
            print("translatedText = "); translatedText.print(printer); println()
        }
        printer.print(")")
    }
}
