/*
 * Models the page of a use-base-type refactoring dialog as a reactive object that can be
 * serialized: a derived type name, a list of type parts, and properties and signals for the
 * selected index, navigation requests and the typeof/is replacement options, with title,
 * description, continue state and validation results passed to the base page. The companion reads
 * and writes every member in one fixed order, and the id goes first. Once built, the init blocks
 * set up the optional properties and register each reactive member as a named bindable child. The
 * public secondary constructor creates fresh, empty reactive members, while the private one takes
 * members that were already deserialized.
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
 * The constructor is private so that only read and the secondary constructor supply the reactive
 * members; the underscored ones are exposed through the read-only views below.
 */
class UseBaseTypeModel private constructor(
	val derivedTypeName: String,
	val typeParts: List<TextWithIconModel>,
	private val _selectedIndex: RdOptionalProperty<Int>,
	private val _navigateTo: RdSignal<Int>,
	private val _replaceInTypeof: RdOptionalProperty<Boolean>,
	private val _replaceInIs: RdOptionalProperty<Boolean>,
	title: String,
	description: String,
	_continueEnabled: RdOptionalProperty<Boolean>,
	_validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //companion
    
    companion object : IMarshaller<UseBaseTypeModel> {
        override val _type: Class<UseBaseTypeModel> = UseBaseTypeModel::class.java
        
        /**
         * Fields must be consumed in exactly the order write produces them; reordering either side
         * would misread every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UseBaseTypeModel  {
            val id = RdId.read(buffer)
            val derivedTypeName = buffer.readString()
            val typePartsCount = buffer.readInt()
            // A negative count stops deserialization with an exception before any list is
            // allocated.
            if (typePartsCount < 0) throw NullPointerException("Length of array is negative: $typePartsCount")
            val typeParts = ArrayList<TextWithIconModel>(typePartsCount)
            // The range 1..typePartsCount runs typePartsCount times, so a count of 0 skips the
            // loop and gives an empty list, and 3 reads three parts.
            for (i in 1..typePartsCount) typeParts.add(TextWithIconModel.read(ctx, buffer))
            val selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val navigateTo = RdSignal.read(ctx, buffer, FrameworkMarshallers.Int)
            val replaceInTypeof = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val replaceInIs = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId gives the new object the id read at the start, so both sides refer to it by
            // the same identity.
            return UseBaseTypeModel(derivedTypeName, typeParts, selectedIndex, navigateTo, replaceInTypeof, replaceInIs, title, description, continueEnabled, validationResult).withId(id) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UseBaseTypeModel)  {
            // The id is written first because read takes it first and applies it only after
            // building the object.
            value.rdid.write(buffer) 
            buffer.writeString(value.derivedTypeName)
            // The size prefix tells read how many TextWithIconModel entries follow.
            buffer.writeInt(value.typeParts.size)
            for (v in value.typeParts) TextWithIconModel.write(ctx, buffer, v)
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
            RdSignal.write(ctx, buffer, value._navigateTo)
            RdOptionalProperty.write(ctx, buffer, value._replaceInTypeof)
            RdOptionalProperty.write(ctx, buffer, value._replaceInIs)
            // The base page's title, description, continue state and validation signal come after
            // this class's own members, matching read.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val selectedIndex: IOptProperty<Int> get() = _selectedIndex
    /**
     * Callers get interface views of the concrete Rd members.
     */
    val navigateTo: ISignal<Int> get() = _navigateTo
    val replaceInTypeof: IOptProperty<Boolean> get() = _replaceInTypeof
    val replaceInIs: IOptProperty<Boolean> get() = _replaceInIs
    //initializer
    init {
        _selectedIndex.optimizeNested = true
        _replaceInTypeof.optimizeNested = true
        _replaceInIs.optimizeNested = true
    }
    
    init {
        // Only this class's four members are registered here under their names; continueEnabled
        // and validationResult are passed to AbstractPage.
        bindableChildren.add("selectedIndex" to _selectedIndex)
        bindableChildren.add("navigateTo" to _navigateTo)
        bindableChildren.add("replaceInTypeof" to _replaceInTypeof)
        bindableChildren.add("replaceInIs" to _replaceInIs)
    }
    //secondary constructor
    constructor(
        derivedTypeName: String,
        typeParts: List<TextWithIconModel>,
        title: String,
        description: String
    ) : this(
        derivedTypeName,
        typeParts,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Output lists each member on its own line inside parentheses, in the same order the
        // serializer uses.
        printer.println("UseBaseTypeModel (")
        printer.indent {
            print("derivedTypeName = "); derivedTypeName.print(printer); println()
            print("typeParts = "); typeParts.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("navigateTo = "); _navigateTo.print(printer); println()
            print("replaceInTypeof = "); _replaceInTypeof.print(printer); println()
            print("replaceInIs = "); _replaceInIs.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
