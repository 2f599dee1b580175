/*
 * Page model for a refactoring step that offers a label, a fixed list of source strings, an
 * optional Int selection and an Int signal named navigate. It passes the title, description,
 * continue-enabled property and validation signal on to AbstractPage. The companion marshaller
 * writes the id, the label and the length-prefixed list, then the reactive members and the page
 * fields, and read consumes them in exactly that order. After construction, the init blocks mark
 * selectedItem with optimizeNested and register selectedItem and navigate as named bindable
 * children, whether the model was built locally or read from a buffer.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The constructor is private and takes members that already exist, so read can pass in the ones it
 * deserialized while the public constructor makes new ones.
 */
class InlineParameterInvocationsModel private constructor(
    val labelText: String,
    val possibleSources: List<String>,
    private val _selectedItem: RdOptionalProperty<Int>,
    private val _navigate: RdSignal<Int>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * selectedItem and navigate are exposed only through their read-side interfaces, so the
     * concrete RdOptionalProperty and RdSignal fields stay private.
     */
    val selectedItem: IOptProperty<Int> get() = _selectedItem
    val navigate: ISignal<Int> get() = _navigate
    
    companion object : IMarshaller<InlineParameterInvocationsModel> {
        override val _type: Class<InlineParameterInvocationsModel> = InlineParameterInvocationsModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InlineParameterInvocationsModel  {
            // The read order must match write step for step. Any mismatch would misalign every
            // field that follows.
            val id = RdId.read(buffer)
            val labelText = buffer.readString()
            // length-prefixed list of strings
            val size = buffer.readInt()
            // A negative length is rejected with an exception before any list is allocated. A
            // length of zero yields an empty list and reads no strings.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // The list is allocated with the announced size, and then exactly that many strings
            // are read into it.
            val sources = ArrayList<String>(size)
            repeat(size) { sources.add(buffer.readString()) }
            val selectedItem = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val navigate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId restores the id that write took from rdid, so the rebuilt model matches the
            // one that was sent.
            return InlineParameterInvocationsModel(labelText, sources, selectedItem, navigate, title, description, continueEnabled, validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InlineParameterInvocationsModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.labelText)
            // The count goes before the items. For example, possibleSources of ["A", "B"] is
            // written as 2 followed by the two strings, and read turns that back into a
            // two-element list.
            buffer.writeInt(value.possibleSources.size)
            for (v in value.possibleSources) {
                buffer.writeString(v)
            }
            RdOptionalProperty.write(ctx, buffer, value._selectedItem)
            RdSignal.write(ctx, buffer, value._navigate)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    
    
    /**
     * Public constructor for local use: it creates a new Int optional property, a new Int signal,
     * a new Bool continue-enabled property and a new validation signal.
     */
    constructor(labelText: String, possibleSources: List<String>, title: String, description: String) : this(labelText, possibleSources, RdOptionalProperty(FrameworkMarshallers.Int), RdSignal(FrameworkMarshallers.Int), title, description, RdOptionalProperty(FrameworkMarshallers.Bool), RdSignal(RefactoringsValidationResult))
    init {
        // Only selectedItem gets optimizeNested. navigate is a signal and is left unchanged here.
        _selectedItem.optimizeNested = true
    }
    
    init {
        // selectedItem and navigate are registered under these names. labelText and
        // possibleSources are plain values and are not registered.
        bindableChildren.add("selectedItem" to _selectedItem)
        bindableChildren.add("navigate" to _navigate)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The printed fields follow the wire order, from labelText down to validationResult.
        printer.println("InlineParameterInvocationsModel (")
        printer.indent {
            print("labelText = "); labelText.print(printer); println()
            print("possibleSources = "); possibleSources.print(printer); println()
            print("selectedItem = "); _selectedItem.print(printer); println()
            print("navigate = "); _navigate.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
