/*
 * Models a push-down-members page on top of AbstractPage, holding a member model and a list of
 * single-member models. The private constructor takes the reactive continueEnabled property and
 * validationResult signal so read can hand in deserialized instances, while the public constructor
 * creates fresh ones. On the wire the order is id, members, a count followed by that many
 * children, title, description, continueEnabled and validationResult. write must emit the fields
 * in the same order that read consumes them. The init block registers members and children as
 * bindable children, so they are bound along with the page.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class PushDownMembersModel private constructor(
    val members: ExtractInterfaceMemberModel,
    val children: List<PushDownSingleMemberModel>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //companion
    
    companion object : IMarshaller<PushDownMembersModel> {
        override val _type: Class<PushDownMembersModel> = PushDownMembersModel::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PushDownMembersModel  {
            val _id = RdId.read(buffer)
            // members is read before the children count because write emits it first, and any
            // reordering would misalign every later field.
            val members = ExtractInterfaceMemberModel.read(ctx, buffer)
            val childrenSize = buffer.readInt()
            // A negative count is rejected before allocation; a count of 0 leaves children empty.
            if (childrenSize < 0) throw NullPointerException("Length of array is negative: $childrenSize")
            val children = ArrayList<PushDownSingleMemberModel>(childrenSize)
            for (i in 1..childrenSize) children.add(PushDownSingleMemberModel.read(ctx, buffer))
            // title and description follow the children on the wire, even though they are
            // base-class parameters in the constructor.
            val title = buffer.readString()
            val description = buffer.readString()
            // Each optional Boolean value is decoded with the Bool marshaller, the same one the
            // public constructor passes when it creates the property.
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The RefactoringsValidationResult companion serves as the marshaller for the values
            // this signal carries.
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val _res = PushDownMembersModel(members, children, title, description, _continueEnabled, _validationResult)
            _res.withId(_id)
            return _res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PushDownMembersModel)  {
            value.rdid.write(buffer)
            ExtractInterfaceMemberModel.write(ctx, buffer, value.members)
            buffer.writeInt(value.children.size)
            for (v in value.children) PushDownSingleMemberModel.write(ctx, buffer, v)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //initializer
    init {
        // The children list is registered as one entry named "children" rather than one entry per
        // element.
        bindableChildren.add("members" to members)
        bindableChildren.add("children" to children)
    }
    
    //constructor
    constructor(
        members: ExtractInterfaceMemberModel,
        children: List<PushDownSingleMemberModel>,
        title: String,
        description: String
    ) : this(
        members,
        children,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("PushDownMembersModel (")
        printer.indent {
            print("members = "); members.print(printer); println()
            print("children = "); children.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
