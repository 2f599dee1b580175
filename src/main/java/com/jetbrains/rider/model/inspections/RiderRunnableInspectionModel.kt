/*
 * Describes a runnable inspection by its text, the languages it applies to and a category text,
 * and moves it through a byte buffer with the companion marshaller. On the wire it is the text
 * string, then an int count followed by that many entries written by RdLanguage's own marshaller,
 * then the category string. read walks the same sequence, so read and write must stay in step.
 * Equality, hashing and printing cover all three fields, and the list is compared element by
 * element.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderRunnableInspectionModel (
    val text: String,
    val languages: List<RdLanguage>,
    val categoryText: String
) : IPrintable {
    
    companion object : IMarshaller<RiderRunnableInspectionModel> {
        override val _type: Class<RiderRunnableInspectionModel> = RiderRunnableInspectionModel::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderRunnableInspectionModel  {
            val text = buffer.readString()
            // The count comes straight from the buffer. A negative value stops the read with an
            // exception before any list is allocated. A count of zero gives an empty list, because
            // 1..0 runs no iterations.
            val languagesCount = buffer.readInt()
            if (languagesCount < 0) throw NullPointerException("Length of array is negative: $languagesCount")
            val languages = ArrayList<RdLanguage>(languagesCount)
            for (i in 1..languagesCount) languages.add(RdLanguage.read(ctx, buffer))
            val categoryText = buffer.readString()
            return RiderRunnableInspectionModel(text, languages, categoryText)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderRunnableInspectionModel)  {
            buffer.writeString(value.text)
            buffer.writeInt(value.languages.size)
            // Languages are written in list order, so read rebuilds the list in that same order.
            // List equality in equals depends on that order.
            for (v in value.languages) RdLanguage.write(ctx, buffer, v)
            buffer.writeString(value.categoryText)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RiderRunnableInspectionModel
        
        if (text != other.text) return false
        if (languages != other.languages) return false
        if (categoryText != other.categoryText) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + text.hashCode()
        __r = __r*31 + languages.hashCode()
        __r = __r*31 + categoryText.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RiderRunnableInspectionModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("languages = "); languages.print(printer); println()
            print("categoryText = "); categoryText.print(printer); println()
        }
        printer.print(")")
    }
}
