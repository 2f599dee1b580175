/*
 * Page model for moving items to a folder. It holds a source name, an editable target name, four
 * boolean options and a selectable member collection, layered over AbstractPage's title,
 * description, continue flag and validation signal. The public constructor creates all option
 * properties and page reactive objects new. The companion marshaller reads them back from a buffer
 * and feeds them to the private constructor before restoring the id. The options stay private and
 * are reached through IOptProperty getters, and print dumps every field in serialization order.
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
 * The parameter order here must match both the call in read and the sequence in write, because
 * read passes its locals to this constructor by position.
 */
class RdMoveToFolderViewModel private constructor(
    val sourceName: String,
    val targetName: RdEditableTextViewModel,
    private val _fixNamespaces: RdOptionalProperty<Boolean>,
    private val _changeVisibility: RdOptionalProperty<Boolean>,
    private val _searchInRelated: RdOptionalProperty<Boolean>,
    private val _preserveHierarchy: RdOptionalProperty<Boolean>,
    val members: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * Creates four new bool optional properties for the options, plus new continueEnabled and
     * validationResult objects. Callers supply only the names, members, title and description.
     */
    constructor(
        sourceName: String,
        targetName: RdEditableTextViewModel,
        members: RdSelectionCollection,
        title: String,
        description: String
    ) : this(
        sourceName,
        targetName,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        members,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    ) {
    }

    /**
     * Returns the same object as _fixNamespaces, typed as IOptProperty. The three getters below
     * follow the same pattern for their own fields.
     */
    val fixNamespaces: IOptProperty<Boolean>
        get() {
            return _fixNamespaces
        }

    val changeVisibility: IOptProperty<Boolean>
        get() {
            return _changeVisibility
        }

    val searchInRelated: IOptProperty<Boolean>
        get() {
            return _searchInRelated
        }

    val preserveHierarchy: IOptProperty<Boolean>
        get() {
            return _preserveHierarchy
        }

    /**
     * Sets optimizeNested on all four option properties, then adds targetName, the options and
     * members to bindableChildren under string keys. sourceName, a plain string, is not added.
     */
    init {
        _fixNamespaces.optimizeNested = true
        _changeVisibility.optimizeNested = true
        _searchInRelated.optimizeNested = true
        _preserveHierarchy.optimizeNested = true
        bindableChildren.add("targetName" to targetName)
        bindableChildren.add("fixNamespaces" to _fixNamespaces)
        bindableChildren.add("changeVisibility" to _changeVisibility)
        bindableChildren.add("searchInRelated" to _searchInRelated)
        bindableChildren.add("preserveHierarchy" to _preserveHierarchy)
        bindableChildren.add("members" to members)
    }

    companion object : IMarshaller<RdMoveToFolderViewModel> {
        override val _type = RdMoveToFolderViewModel::class.java
        /**
         * The buffer is consumed in write's order: id, sourceName, targetName, then the options
         * fixNamespaces, changeVisibility, searchInRelated and preserveHierarchy, then members,
         * title, description, continueEnabled and validationResult. The four options share one
         * type, so swapping two of them here or in write would still compile but would silently
         * exchange their values.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveToFolderViewModel {
            val id = RdId.read(buffer)
            val sourceName = buffer.readString()
            val targetName = RdEditableTextViewModel.read(ctx, buffer)
            val _fixNamespaces = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _changeVisibility = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _searchInRelated = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _preserveHierarchy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val members = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = RdMoveToFolderViewModel(
                sourceName,
                targetName,
                _fixNamespaces,
                _changeVisibility,
                _searchInRelated,
                _preserveHierarchy,
                members,
                title,
                description,
                _continueEnabled,
                _validationResult
            )
            // Restores the id read at the start, so the rebuilt page keeps the identity that write
            // recorded.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveToFolderViewModel) {
            // The id goes first because read takes it before any other field.
            value.rdid.write(buffer)
            buffer.writeString(value.sourceName)
            RdEditableTextViewModel.write(ctx, buffer, value.targetName)
            RdOptionalProperty.write(ctx, buffer, value._fixNamespaces)
            RdOptionalProperty.write(ctx, buffer, value._changeVisibility)
            RdOptionalProperty.write(ctx, buffer, value._searchInRelated)
            RdOptionalProperty.write(ctx, buffer, value._preserveHierarchy)
            RdSelectionCollection.write(ctx, buffer, value.members)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    /**
     * Labels drop the leading underscore of the backing fields, so _continueEnabled is printed as
     * continueEnabled. The output is wrapped in "RdMoveToFolderViewModel (" and ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdMoveToFolderViewModel (")
        printer.indent {
            print("sourceName = "); sourceName.print(printer); println()
            print("targetName = "); targetName.print(printer); println()
            print("fixNamespaces = "); _fixNamespaces.print(printer); println()
            print("changeVisibility = "); _changeVisibility.print(printer); println()
            print("searchInRelated = "); _searchInRelated.print(printer); println()
            print("preserveHierarchy = "); _preserveHierarchy.print(printer); println()
            print("members = "); members.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
