/*
 * Extends ProfileActionModel with a list of sub-actions, marshalled together with the inherited
 * name, language and enabled property. read restores the RdId first, then reads the sub-action
 * count and elements, the name, the language and the enabled property, and finally reattaches the
 * id. write emits the same order. The sub-action list is registered as a single bindable child in
 * init.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ProfileComplexActionModel private constructor(
    val subActions: List<ProfileSubActionModel>,
    actionName: String,
    language: PsiLanguageTypeModel,
    _isEnabled: RdOptionalProperty<Boolean>
) : ProfileActionModel(actionName, language, _isEnabled) {
    companion object : IMarshaller<ProfileComplexActionModel> {
        override val _type: Class<ProfileComplexActionModel> = ProfileComplexActionModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileComplexActionModel {
            val _id = RdId.read(buffer)
            // List(n) runs the lambda n times in order, reading each element through the context's
            // polymorphic serializers. A count of 0 gives an empty list.
            val subActions = List(buffer.readInt()) { ctx.serializers.readPolymorphic<ProfileSubActionModel>(ctx, buffer) }
            val actionName = buffer.readString()
            val language = PsiLanguageTypeModel.read(ctx, buffer)
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return ProfileComplexActionModel(subActions, actionName, language, _isEnabled).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileComplexActionModel) {
            value.rdid.write(buffer)
            // The count precedes the elements so read knows how many to take. Each element goes
            // out through writePolymorphic to match readPolymorphic.
            buffer.writeInt(value.subActions.size); for (e in value.subActions) { ctx.serializers.writePolymorphic(ctx, buffer, e) }
            buffer.writeString(value.actionName)
            PsiLanguageTypeModel.write(ctx, buffer, value.language)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
    }

    init {
        bindableChildren.add("subActions" to subActions)
    }

    /**
     * This public constructor creates a fresh enabled property with the Bool marshaller. read
     * instead passes the deserialized property through the private constructor.
     */
    constructor(subActions: List<ProfileSubActionModel>, actionName: String, language: PsiLanguageTypeModel) : this(
        subActions,
        actionName,
        language,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("ProfileComplexActionModel (")
        printer.indent {
            print("subActions = "); this@ProfileComplexActionModel.subActions.print(printer); println()
            print("actionName = "); this@ProfileComplexActionModel.actionName.print(printer); println()
            print("language = "); this@ProfileComplexActionModel.language.print(printer); println()
            print("isEnabled = "); this@ProfileComplexActionModel._isEnabled.print(printer); println()
        }
        printer.print(")")
    }
}
