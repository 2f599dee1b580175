/*
 * Describes a refactoring page that offers to move delegates, classes and enums into matching
 * files and to rename files. Four fixed Boolean flags say which options are offered, and four
 * optional Boolean properties hold what the user picks. Title, description, the continue-enabled
 * property and the validation signal go up to AbstractPage. The companion object serializes the
 * page field by field, and its read and write must keep the same order.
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
 * The private constructor takes ready-made properties and the signal so read can rebuild a page
 * from deserialized parts.
 */
class MoveIntoMatchingFilesModel private constructor(
    val canMoveDelegates: Boolean,
    val canMoveClasses: Boolean,
    val canMoveEnums: Boolean,
    val canRenameFiles: Boolean,
    private val _moveDelegates: RdOptionalProperty<Boolean>,
    private val _moveClasses: RdOptionalProperty<Boolean>,
    private val _moveEnums: RdOptionalProperty<Boolean>,
    private val _renameFiles: RdOptionalProperty<Boolean>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * Builds a new page with empty Boolean properties and a new signal whose marshaller is the
     * RefactoringsValidationResult companion.
     */
    constructor(canMoveDelegates: Boolean,
                canMoveClasses: Boolean,
                canMoveEnums: Boolean,
                canRenameFiles: Boolean,
                title: String,
                description: String) : this(
            canMoveDelegates,
            canMoveClasses,
            canMoveEnums,
            canRenameFiles,
            RdOptionalProperty(FrameworkMarshallers.Bool),
            RdOptionalProperty(FrameworkMarshallers.Bool),
            RdOptionalProperty(FrameworkMarshallers.Bool),
            RdOptionalProperty(FrameworkMarshallers.Bool),
            title,
            description,
            RdOptionalProperty(FrameworkMarshallers.Bool),
            RdSignal(RefactoringsValidationResult))
    /**
     * Typed as IOptProperty so callers see only the interface; the concrete backing fields stay
     * private for write and print.
     */
    val moveDelegates: IOptProperty<Boolean> get() = _moveDelegates
    val moveClasses: IOptProperty<Boolean> get() = _moveClasses
    val moveEnums: IOptProperty<Boolean> get() = _moveEnums
    val renameFiles: IOptProperty<Boolean> get() = _renameFiles

    /**
     * Each option property gets optimizeNested before it is registered under its string key. The
     * continue-enabled property and validation signal are handed to AbstractPage, not added here.
     */
    init{
        _moveDelegates.optimizeNested = true
        _moveClasses.optimizeNested = true
        _moveEnums.optimizeNested = true
        _renameFiles.optimizeNested = true
        bindableChildren.add("moveDelegates" to _moveDelegates)
        bindableChildren.add("moveClasses" to _moveClasses)
        bindableChildren.add("moveEnums" to _moveEnums)
        bindableChildren.add("renameFiles" to _renameFiles)
    }

    companion object : IMarshaller<MoveIntoMatchingFilesModel> {
        override val _type: Class<MoveIntoMatchingFilesModel> = MoveIntoMatchingFilesModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveIntoMatchingFilesModel  {
            // The id comes first in the stream and is reattached with withId, so the rebuilt page
            // keeps the identity it was written with.
            val id = RdId.read(buffer)
            // Arguments are read by position in the order write emits them. For example, swapping
            // canMoveClasses and canMoveEnums in write alone would give each flag the other's
            // value here.
            return MoveIntoMatchingFilesModel(
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool),
            RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool),
            RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool),
            RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool),
            buffer.readString(),
            buffer.readString(),
            RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool),
            RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            ).withId(id)
        }

        /**
         * Mirrors read, so any field added or moved here needs the same change there, or every
         * later field is decoded from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveIntoMatchingFilesModel)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.canMoveDelegates)
            buffer.writeBoolean(value.canMoveClasses)
            buffer.writeBoolean(value.canMoveEnums)
            buffer.writeBoolean(value.canRenameFiles)
            RdOptionalProperty.write(ctx, buffer, value._moveDelegates)
            RdOptionalProperty.write(ctx, buffer, value._moveClasses)
            RdOptionalProperty.write(ctx, buffer, value._moveEnums)
            RdOptionalProperty.write(ctx, buffer, value._renameFiles)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line, showing the option properties as objects
        // rather than unwrapped values, and ends with ")" without a newline.
        printer.println("MoveIntoMatchingFilesModel (")
        printer.indent {
            print("canMoveDelegates = "); canMoveDelegates.print(printer); println()
            print("canMoveClasses = "); canMoveClasses.print(printer); println()
            print("canMoveEnums = "); canMoveEnums.print(printer); println()
            print("canRenameFiles = "); canRenameFiles.print(printer); println()
            print("moveDelegates = "); _moveDelegates.print(printer); println()
            print("moveClasses = "); _moveClasses.print(printer); println()
            print("moveEnums = "); _moveEnums.print(printer); println()
            print("renameFiles = "); _renameFiles.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
