/*
 * Holds the content of an inspection severity options page: the severities that can be chosen and
 * the per-language groups of inspections. Its marshaller writes the id, then both lists, each
 * element through its own type's marshaller. Read consumes them in the same order and reattaches
 * the id. Only languageGroups is registered as a bindable child, so binding the page reaches the
 * groups while the severity list stays plain data.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class InspectionSeverityPageContent(
    val possibleSeverities: List<SeverityElement>,
    val languageGroups: List<InspectionLanguageGroupModel>
) : OptionsPageContentBase() {
    companion object : IMarshaller<InspectionSeverityPageContent> {
        override val _type: Class<InspectionSeverityPageContent> = InspectionSeverityPageContent::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionSeverityPageContent {
            val id = RdId.read(buffer)
            // An empty list reads back as an empty list, and these two readList calls must stay in
            // the order write uses.
            val possibleSeverities = buffer.readList { SeverityElement.read(ctx, buffer) }
            val languageGroups = buffer.readList { InspectionLanguageGroupModel.read(ctx, buffer) }
            return InspectionSeverityPageContent(possibleSeverities, languageGroups).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionSeverityPageContent) {
            value.rdid.write(buffer)
            buffer.writeList(value.possibleSeverities) { SeverityElement.write(ctx, buffer, it) }
            buffer.writeList(value.languageGroups) { InspectionLanguageGroupModel.write(ctx, buffer, it) }
        }
    }

    //initializer
    init {
        bindableChildren.add("languageGroups" to languageGroups)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("InspectionSeverityPageContent (")
        printer.indent {
            print("possibleSeverities = "); possibleSeverities.print(printer); println()
            print("languageGroups = "); languageGroups.print(printer); println()
        }
        printer.print(")")
    }
}
