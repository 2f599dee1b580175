/*
 * Bundles the inspection severity groups of one language into a bindable entity. The marshaller
 * writes the id, the language, the group count and then each group in order. Read consumes the
 * same sequence, builds the list and restores the id with withId. The init block registers the
 * group list as a bindable child named groups.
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

class InspectionLanguageGroupModel (
    val language: RdLanguage,
    val groups: List<InspectionSeverityGroupModel>
) : RdBindableBase() {
    companion object : IMarshaller<InspectionLanguageGroupModel> {
        override val _type: Class<InspectionLanguageGroupModel> = InspectionLanguageGroupModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionLanguageGroupModel  {
            val id = RdId.read(buffer)
            val language = RdLanguage.read(ctx, buffer)
            val cnt = buffer.readInt()
            // A negative count ends the read with an exception, while 0 yields an empty group list
            // because 1..0 is an empty range.
            if (cnt < 0) throw NullPointerException("Length of array is negative: ${cnt}")
            val groups = ArrayList<InspectionSeverityGroupModel>(cnt)
            for (i in 1..cnt) {
                val res : InspectionSeverityGroupModel = InspectionSeverityGroupModel.read(ctx, buffer)
                groups.add(res)
            }
            // withId reattaches the id read first, so the rebuilt entity keeps the identity it had
            // on the writing side.
            return InspectionLanguageGroupModel(language, groups).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionLanguageGroupModel)  {
            value.rdid.write(buffer)
            RdLanguage.write(ctx, buffer, value.language)
            // Writing the count before the elements lets read size the list and know when to stop;
            // three groups write 3 and then three group records.
            buffer.writeInt(value.groups.size)
            for (v in value.groups) {
                InspectionSeverityGroupModel.write(ctx, buffer, v)
            }
        }
        
        
    }
    init {
        bindableChildren.add("groups" to groups)
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("InspectionLanguageGroupModel (")
        printer.indent {
            print("language = "); language.print(printer); println()
            print("groups = "); groups.print(printer); println()
        }
        printer.print(")")
    }
}
