/*
 * Represents one Roslyn inspection shown in settings, with a fixed title, category and severity,
 * plus a selected flag kept as an optional reactive property. Both isSelected and severity are
 * registered as bindable children, so severity takes part in binding alongside the flag. The
 * companion marshaller writes the id, title, category, isSelected and severity in that order. Read
 * takes them in the same order and then applies the id, so any field that is added or moved must
 * change both methods. Instances built in code use the internal constructor, which starts
 * isSelected unset.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RoslynInspectionInSettings private constructor(
        val title: String,
        val category: String,
        private val _isSelected: RdOptionalProperty<Boolean>,
        val severity: Severity

) : RdBindableBase() {
    //fields
    val isSelected: IOptProperty<Boolean> get() = _isSelected
    //initializer
    init {
        _isSelected.optimizeNested = true
    }
    
    init {
        bindableChildren.add("isSelected" to _isSelected)
        // Severity is bound as a child here, not only written as a plain field the way title and
        // category are.
        bindableChildren.add("severity" to severity)
    }
    
    //secondary constructor
    internal constructor(
        title: String,
        category: String,
        severity: Severity
    ) : this(
        title,
        category,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        severity
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RoslynInspectionInSettings (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("category = "); category.print(printer); println()
            print("isSelected = "); _isSelected.print(printer); println()
            print("severity = "); severity.print(printer); println()
        }
        printer.print(")")
    }
    
    //companion
    
    companion object : IMarshaller<RoslynInspectionInSettings> {
        override val _type: Class<RoslynInspectionInSettings> = RoslynInspectionInSettings::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynInspectionInSettings  {
            // Read before the fields because write emits rdid first; the id is attached only after
            // construction, through withId.
            val id = RdId.read(buffer)
            val title = buffer.readString()
            val category = buffer.readString()
            val isSelected = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val severity = Severity.read(ctx, buffer)
            // Uses the private constructor so the isSelected property read from the buffer is kept
            // in place of a fresh unset one.
            val res = RoslynInspectionInSettings(title,category,isSelected,severity)
            res.withId(id)
            return res
        }
        
        override fun  write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynInspectionInSettings)  {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.category)
            RdOptionalProperty.write(ctx, buffer, value._isSelected)
            Severity.write(ctx, buffer, value.severity)
        }
        
        
    }
}
