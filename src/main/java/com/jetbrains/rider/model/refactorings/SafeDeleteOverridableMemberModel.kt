/*
 * Models the safe-delete page for an overridable member: an optional replaceType choice, the
 * baseName text and the enableInheritor flag, along with the AbstractPage title, description,
 * continueEnabled and validationResult. The marshaller writes the id, replaceType, baseName,
 * enableInheritor, title, description, continueEnabled and validationResult in that order, and
 * read consumes them identically. The public constructor takes only plain values and starts with a
 * new, empty replaceType property plus a fresh continue flag and signal. The private constructor
 * serves read. The init block configures replaceType and registers it as a bindable child for
 * every instance.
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

class SafeDeleteOverridableMemberModel private constructor(
    private val _replaceType : RdOptionalProperty<SafeDeleteOverridableMemberEnum>,
    val baseName : String,
    val enableInheritor : Boolean,
    title : String,
    description : String,
    _continueEnabled : RdOptionalProperty<Boolean>,
    _validationResult : RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{//companion

    /**
     * Serializer for the page. Any new field must be added at the same position in both read and
     * write.
     */
    companion object : IMarshaller<SafeDeleteOverridableMemberModel> {
        override val _type: Class<SafeDeleteOverridableMemberModel> = SafeDeleteOverridableMemberModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteOverridableMemberModel  {
            // The id is read first to match write, then reattached with withId once the object
            // exists.
            val id = RdId.read(buffer)
            // replaceType is decoded through the enum's marshaller and keeps whatever value, or
            // absence of value, was sent.
            val replaceType = RdOptionalProperty.read(ctx, buffer, SafeDeleteOverridableMemberEnum.marshaller)
            val baseName = buffer.readString()
            // The boolean sits between two strings on the wire. Reading it out of order would
            // shift every later field.
            val enableInheritor = buffer.readBoolean()
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Arguments follow the private constructor's parameter order, not the wire order of
            // the AbstractPage fields.
            val res = SafeDeleteOverridableMemberModel(replaceType, baseName, enableInheritor, title, description, _continueEnabled, _validationResult)
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteOverridableMemberModel)  {
            // Emitting rdid first mirrors the first step of read.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._replaceType)
            buffer.writeString(value.baseName)
            // enableInheritor is written right after baseName, matching the readBoolean in read.
            buffer.writeBoolean(value.enableInheritor)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }


    }
    //fields
    val replaceType : IOptProperty<SafeDeleteOverridableMemberEnum> get() = _replaceType
    //initializer
    init {
        // optimizeNested is set in init so it applies both to pages built locally and to those
        // rebuilt by read.
        _replaceType.optimizeNested = true
        // Registered under "replaceType", the same label that print uses.
        bindableChildren.add("replaceType" to _replaceType)
    }
    //secondary constructor
    constructor(
        baseName : String,
        enableInheritor : Boolean,
        title : String,
        description : String
    ) : this(
        RdOptionalProperty(SafeDeleteOverridableMemberEnum.marshaller),
        baseName,
        enableInheritor,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is a header, then indented name/value lines for all seven fields, and finally
        // ")" with no newline.
        printer.println("SafeDeleteOverridableMemberModel (")
        printer.indent {
            print("replaceType = "); _replaceType.print(printer); println()
            print("baseName = "); baseName.print(printer); println()
            print("enableInheritor = "); enableInheritor.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
