/*
 * Defines a boolean profile action that adds wire serialization and pretty printing to the base
 * model. The companion writes the id, name, language and enabled property in a fixed order, and
 * read rebuilds the model from the same sequence, then attaches the id with withId. The public
 * secondary constructor creates a fresh Bool property, while the private primary one accepts a
 * property already read from a buffer.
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

class ProfileBoolActionModel private constructor(
    actionName: String,
    language: PsiLanguageTypeModel,
    _isEnabled: RdOptionalProperty<Boolean>
) : ProfileActionModel(actionName, language, _isEnabled){
    
    companion object : IMarshaller<ProfileBoolActionModel> {
        override val _type: Class<ProfileBoolActionModel> = ProfileBoolActionModel::class.java
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileBoolActionModel  {
            // The id comes first, so read consumes fields in exactly the order write produced
            // them.
            val _id = RdId.read(buffer)
            val actionName = buffer.readString()
            val language = PsiLanguageTypeModel.read(ctx, buffer)
            // The property is read with the Bool marshaller, the same one the secondary
            // constructor gives new instances.
            val isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return ProfileBoolActionModel(actionName, language, isEnabled).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileBoolActionModel)  {
            // Read restores this id onto the rebuilt instance through withId.
            value.rdid.write(buffer)
            buffer.writeString(value.actionName)
            PsiLanguageTypeModel.write(ctx, buffer, value.language)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
        }
        
        
    }
    //secondary constructor
    constructor(
        actionName: String,
        language: PsiLanguageTypeModel
    ) : this(
        actionName,
        language,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ProfileBoolActionModel (")
        printer.indent {
            print("actionName = "); actionName.print(printer); println()
            print("language = "); language.print(printer); println()
            print("isEnabled = "); _isEnabled.print(printer); println()
        }
        printer.print(")")
    }
}
