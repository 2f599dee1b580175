/*
 * Carries the sections of a project item's properties as one kind of
 * RdEditPropertiesSessionContent. The companion marshaller writes the id, the section count and
 * then each section in list order. Read rebuilds the list in that same order. Unlike the other
 * models, the sections arrive as a plain list through the constructor rather than as a reactive
 * property.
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

/*
 Properties:
 - sections: List<RdEditPropertySection>
 */

@Suppress("EXPERIMENTAL_API_USAGE", "EXPERIMENTAL_UNSIGNED_LITERALS", "PackageDirectoryMismatch", "UnusedImport", "unused", "LocalVariableName", "CanBeVal", "PropertyName", "EXPERIMENTAL_IS_NOT_ENABLED")
class RdEditProjectItemPropertiesContent (
    val sections: List<RdEditPropertySection>
) : RdEditPropertiesSessionContent() {

    companion object : IMarshaller<RdEditProjectItemPropertiesContent> {

        override val _type: Class<RdEditProjectItemPropertiesContent> = RdEditProjectItemPropertiesContent::class.java



        /**
         * Trace: a count of 2 reads two sections in a row; a count of 0 gives the empty range
         * 1..0, so the loop never runs and the list is empty.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectItemPropertiesContent {
            val id = RdId.read(buffer)
            // A count followed by that many sections
            val sectionsCount = buffer.readInt()
            // A negative count stops the read before any list is allocated.
            if (sectionsCount < 0) throw NullPointerException("Length of array is negative: $sectionsCount")
            // Capacity is preset to the count, so adding the sections never grows the list.
            val sections = ArrayList<RdEditPropertySection>(sectionsCount)
            for (i in 1..sectionsCount) {
                sections.add(RdEditPropertySection.read(ctx, buffer))
            }
            val res =  RdEditProjectItemPropertiesContent(sections)
            return res.withId(id)
        }


        /**
         * Writes the size before the sections, since read needs the count before it can read them.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectItemPropertiesContent) {
            value.rdid.write(buffer)
            val sections = value.sections
            buffer.writeInt(sections.size)
            for (section in sections) {
                RdEditPropertySection.write(ctx, buffer, section)
            }
        }
    }

    init {
        // The whole list is registered as a single child named "sections".
        bindableChildren.add("sections" to sections)
    }

    /**
     * Prints the list under an indented "sections = " label between the class name and ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditProjectItemPropertiesContent (")
        printer.indent {
            print("sections = "); sections.print(printer); println()
        }
        printer.print(")")
    }
}
