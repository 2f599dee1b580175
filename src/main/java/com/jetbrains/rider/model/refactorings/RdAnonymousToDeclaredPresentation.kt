/*
 * Models the page for turning an anonymous type into a declared one. It holds an editable new-name
 * field, three radio-style choices (solution scope, top level, writable properties) and three
 * check boxes (ToString, Equals, find usages afterwards), along with the title, description,
 * continue flag and validation signal kept by AbstractPage. The companion marshaller writes the
 * RdId, then the seven child view models, then the page fields, and reads them back in that exact
 * order. The public constructor creates a fresh property and signal. The init block registers all
 * seven children as bindable, so they are bound with the page.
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

/**
 * Private because it accepts an existing property and signal, which only read has when it rebuilds
 * a page from the buffer. Callers use the public constructor instead.
 */
class RdAnonymousToDeclaredPresentation private constructor(
    val newName: RdEditableTextViewModel,
    val solutionScope: RdPropertyToRadioViewModel,
    val topLevel: RdPropertyToRadioViewModel,
    val writableProperties: RdPropertyToRadioViewModel,
    val generateToString: RdCheckBoxViewModel,
    val findUsagesAfterwards: RdCheckBoxViewModel,
    val generateEquals: RdCheckBoxViewModel,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //companion

    companion object : IMarshaller<RdAnonymousToDeclaredPresentation> {
        override val _type: Class<RdAnonymousToDeclaredPresentation> = RdAnonymousToDeclaredPresentation::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAnonymousToDeclaredPresentation  {
            // The id is read first to match write, and withId attaches it after construction.
            val id = RdId.read(buffer)
            val newName = RdEditableTextViewModel.read(ctx, buffer)
            // These three share one type, so the buffer only tells them apart by position.
            // Reordering them here without doing the same in write would mix up scope, top level
            // and writable properties without any error.
            val solutionScope = RdPropertyToRadioViewModel.read(ctx, buffer)
            val topLevel = RdPropertyToRadioViewModel.read(ctx, buffer)
            val writableProperties = RdPropertyToRadioViewModel.read(ctx, buffer)
            // The same positional rule applies to the three check boxes. Note that generateEquals
            // comes last on the wire, after findUsagesAfterwards, not next to generateToString.
            val generateToString = RdCheckBoxViewModel.read(ctx, buffer)
            val findUsagesAfterwards = RdCheckBoxViewModel.read(ctx, buffer)
            val generateEquals = RdCheckBoxViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Arguments follow the constructor's parameter order, which happens to be the same as
            // the read order.
            return RdAnonymousToDeclaredPresentation(newName, solutionScope, topLevel, writableProperties, generateToString, findUsagesAfterwards, generateEquals, title, description, continueEnabled, validationResult).withId(id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAnonymousToDeclaredPresentation)  {
            // This must match read field by field. Adding a member means adding it to both
            // methods, to the constructors, to init and to print.
            value.rdid.write(buffer)
            RdEditableTextViewModel.write(ctx, buffer, value.newName)
            RdPropertyToRadioViewModel.write(ctx, buffer, value.solutionScope)
            RdPropertyToRadioViewModel.write(ctx, buffer, value.topLevel)
            RdPropertyToRadioViewModel.write(ctx, buffer, value.writableProperties)
            RdCheckBoxViewModel.write(ctx, buffer, value.generateToString)
            RdCheckBoxViewModel.write(ctx, buffer, value.findUsagesAfterwards)
            RdCheckBoxViewModel.write(ctx, buffer, value.generateEquals)
            // The page fields are written after all the child view models, which is the reverse of
            // the constructor's order of passing them to AbstractPage.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    //secondary constructor
    constructor(
        newName: RdEditableTextViewModel,
        solutionScope: RdPropertyToRadioViewModel,
        topLevel: RdPropertyToRadioViewModel,
        writableProperties: RdPropertyToRadioViewModel,
        generateToString: RdCheckBoxViewModel,
        findUsagesAfterwards: RdCheckBoxViewModel,
        generateEquals: RdCheckBoxViewModel,
        title: String,
        description: String): this(
        newName,
        solutionScope,
        topLevel,
        writableProperties,
        generateToString,
        findUsagesAfterwards,
        generateEquals,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
//init
    init {
        // Each entry pairs a fixed name string with its child. The names match the property names,
        // and the order follows the constructor's parameters.
        bindableChildren.add("newName" to newName)
        bindableChildren.add("solutionScope" to solutionScope)
        bindableChildren.add("topLevel" to topLevel)
        bindableChildren.add("writableProperties" to writableProperties)
        bindableChildren.add("generateToString" to generateToString)
        bindableChildren.add("findUsagesAfterwards" to findUsagesAfterwards)
        bindableChildren.add("generateEquals" to generateEquals)
    }
//pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every member on its own indented line, and closes with a parenthesis without a
        // trailing newline.
        printer.println("RdAnonymousToDeclaredPresentation (")
        printer.indent {
            print("newName = "); newName.print(printer); println()
            print("solutionScope = "); solutionScope.print(printer); println()
            print("topLevel = "); topLevel.print(printer); println()
            print("writableProperties = "); writableProperties.print(printer); println()
            print("generateToString = "); generateToString.print(printer); println()
            print("findUsagesAfterwards = "); findUsagesAfterwards.print(printer); println()
            print("generateEquals = "); generateEquals.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
