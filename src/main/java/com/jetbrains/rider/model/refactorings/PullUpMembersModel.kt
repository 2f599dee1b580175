/*
 * Models a pull-up-members page: a list of ancestor tree elements, an optional selected index, and
 * an optional members model. These sit on top of the title, description, continue flag and
 * validation signal kept by AbstractPage. The companion marshaller writes the id, then this
 * class's parts, then the page parts, and read takes them back in that same order. Read then
 * builds the model through the private constructor and attaches the id.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor takes reactive parts that already exist; outside code uses the public
 * constructor, which makes fresh empty properties and a new validation signal.
 */
class PullUpMembersModel private constructor(
    val ancestors: List<PullUpTreeElementModel>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    private val _members: RdOptionalProperty<ExtractInterfaceMemberModel>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //primary constructor
    init {
        // The optimizeNested flag is set only on the index property, and before the parts are
        // registered below.
        _selectedIndex.optimizeNested = true
        bindableChildren.add("ancestors" to ancestors)
        bindableChildren.add("selectedIndex" to _selectedIndex)
        bindableChildren.add("members" to _members)
    }
    
    //secondary constructor
    constructor(
        ancestors: List<PullUpTreeElementModel>,
        title: String,
        description: String
    ) : this(
        ancestors,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<ExtractInterfaceMemberModel>(ExtractInterfaceMemberModel),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //companion
    
    companion object : IMarshaller<PullUpMembersModel> {
        override val _type: Class<PullUpMembersModel> = PullUpMembersModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PullUpMembersModel {
            val _id = RdId.read(buffer)
            // length-prefixed list of tree elements
            val ancestorsSize = buffer.readInt()
            // A negative ancestor count stops the read with an exception; a count of zero leaves
            // ancestors as an empty list.
            if (ancestorsSize < 0) throw NullPointerException("Length of array is negative: $ancestorsSize")
            val ancestors = ArrayList<PullUpTreeElementModel>(ancestorsSize)
            // Ancestors are read with the PullUpTreeElementModel marshaller directly, not
            // polymorphically, so every element comes back as that exact type.
            repeat(ancestorsSize) { ancestors.add(PullUpTreeElementModel.read(ctx, buffer)) }
            val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _members = RdOptionalProperty.read(ctx, buffer, ExtractInterfaceMemberModel)
            // Title and description come after this class's own parts, even though AbstractPage
            // owns them, because write puts them in that position.
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The page's continue flag and validation signal go back to AbstractPage through the
            // constructor, and the id read first is attached last.
            return PullUpMembersModel(ancestors, _selectedIndex, _members, title, description, _continueEnabled, _validationResult).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PullUpMembersModel)  {
            value.rdid.write(buffer)
            // For example, three ancestors are written as the int 3 followed by three elements,
            // which read loops over in the same order.
            buffer.writeInt(value.ancestors.size)
            for (v in value.ancestors) PullUpTreeElementModel.write(ctx, buffer, v)
            RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
            RdOptionalProperty.write(ctx, buffer, value._members)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val selectedIndex : IOptProperty<Int>
                get() = _selectedIndex
    /**
     * Unlike the children view on the session node, both selectedIndex and members are exposed as
     * IOptProperty, so outside code can set them and not only observe them.
     */
    val members : IOptProperty<ExtractInterfaceMemberModel>
                get() = _members
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Parts print in the order the marshaller writes them, with the inherited page parts last.
        printer.println("PullUpMembersModel (")
        printer.indent {
            print("ancestors = "); ancestors.print(printer); println()
            print("selectedIndex = "); _selectedIndex.print(printer); println()
            print("members = "); _members.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
