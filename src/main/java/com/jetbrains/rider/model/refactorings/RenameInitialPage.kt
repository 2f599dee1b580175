/*
 * Models the first page of a rename dialog as a serializable object. It holds six optional
 * reactive properties the user edits: the new name, four search and rename toggles, and a scope
 * index. Alongside them it holds fixed data for display: name suggestions, available scopes and
 * two availability flags. The title, description, continue-enabled property and validation signal
 * are passed up to AbstractPage. The companion object writes and reads every part in one fixed
 * order and restores the RdId, the init blocks register the six properties in bindableChildren,
 * and print dumps every field.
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
 * The private constructor takes already-built properties and the signal, so read can pass in the
 * ones it decoded; all other callers use the public constructor below, which creates them empty.
 */
class RenameInitialPage private constructor(
    private val _newName: RdOptionalProperty<String>,
    private val _searchText: RdOptionalProperty<Boolean>,
    private val _renameFile: RdOptionalProperty<Boolean>,
    private val _findDynamicUsages: RdOptionalProperty<Boolean>,
    private val _findStructuralUsages: RdOptionalProperty<Boolean>,
    private val _searchScope: RdOptionalProperty<Int>,
    val suggestions: List<String>,
    val renameFileAvailable: Boolean,
    val findDynamicAndStructuralUsagesAvailable: DynamicSearchType,
    val availableScopes: List<String>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)
 {
    //companion
    
    companion object : IMarshaller<RenameInitialPage> {
        override val _type: Class<RenameInitialPage> = RenameInitialPage::class.java
        
        /**
         * Reads values in exactly the order write emits them: the id, the six properties,
         * suggestions, renameFileAvailable, the enum ordinal, availableScopes, title, description,
         * continueEnabled and validationResult. The buffer carries no field names, so any change
         * here must be mirrored in write.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RenameInitialPage  {
            val _id = RdId.read(buffer)
            val newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val searchText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val renameFile = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val findDynamicUsages = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val findStructuralUsages = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val searchScope = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // A list is sent as an Int count followed by that many strings, so ["a","b"] arrives
            // as 2, "a", "b". A negative count throws before any list is allocated.
            val suggestionsSize = buffer.readInt()
            if (suggestionsSize < 0) throw NullPointerException("Length of array is negative: $suggestionsSize")
            val suggestions = ArrayList<String>(suggestionsSize).apply { repeat(suggestionsSize) { add(buffer.readString()) } }
            val renameFileAvailable = buffer.readBoolean()
            // The enum arrives as its ordinal and is looked up in values(), so both sides need the
            // same DynamicSearchType declaration order. An index outside the array throws.
            val findDynamicAndStructuralUsagesAvailable = DynamicSearchType.values()[buffer.readInt()]
            val availableScopesSize = buffer.readInt()
            if (availableScopesSize < 0) throw NullPointerException("Length of array is negative: $availableScopesSize")
            val availableScopes = ArrayList<String>(availableScopesSize).apply { repeat(availableScopesSize) { add(buffer.readString()) } }
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // withId attaches the RdId read first, so the rebuilt page carries the id that write
            // put at the front of the buffer.
            return RenameInitialPage(newName, searchText, renameFile, findDynamicUsages, findStructuralUsages, searchScope, suggestions, renameFileAvailable, findDynamicAndStructuralUsagesAvailable, availableScopes, title, description, continueEnabled, validationResult).withId(_id)
        }
        
        /**
         * Writes the id first, then each part in the order read expects. title, description,
         * _continueEnabled and _validationResult are not declared in this class, so they are
         * reached as inherited members of the value.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RenameInitialPage)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._searchText)
            RdOptionalProperty.write(ctx, buffer, value._renameFile)
            RdOptionalProperty.write(ctx, buffer, value._findDynamicUsages)
            RdOptionalProperty.write(ctx, buffer, value._findStructuralUsages)
            RdOptionalProperty.write(ctx, buffer, value._searchScope)
            buffer.writeInt(value.suggestions.size); value.suggestions.forEach{ buffer.writeString(it) }
            buffer.writeBoolean(value.renameFileAvailable)
            // Only the ordinal is written, which matches the values() lookup in read.
            buffer.writeInt(value.findDynamicAndStructuralUsagesAvailable.ordinal)
            buffer.writeInt(value.availableScopes.size); value.availableScopes.forEach{ buffer.writeString(it) }
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val newName: IOptProperty<String> get() = _newName
    /**
     * These getters expose the private RdOptionalProperty fields as IOptProperty, so callers use
     * the interface while write, print and the init blocks use the concrete fields.
     */
    val searchText: IOptProperty<Boolean> get() = _searchText
    val renameFile: IOptProperty<Boolean> get() = _renameFile
    val findDynamicUsages: IOptProperty<Boolean> get() = _findDynamicUsages
    val findStructuralUsages: IOptProperty<Boolean> get() = _findStructuralUsages
    val searchScope: IOptProperty<Int> get() = _searchScope
    //initializer
    init {
        // The first init block sets optimizeNested on all six properties; it runs before the
        // second block registers them.
        _newName.optimizeNested = true
        _searchText.optimizeNested = true
        _renameFile.optimizeNested = true
        _findDynamicUsages.optimizeNested = true
        _findStructuralUsages.optimizeNested = true
        _searchScope.optimizeNested = true
    }
    
    init {
        // Each property is added to the inherited bindableChildren list under its field name,
        // which is the same name print shows for it.
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("searchText" to _searchText)
        bindableChildren.add("renameFile" to _renameFile)
        bindableChildren.add("findDynamicUsages" to _findDynamicUsages)
        bindableChildren.add("findStructuralUsages" to _findStructuralUsages)
        bindableChildren.add("searchScope" to _searchScope)
    }
    
    //secondary constructor
    constructor(
        suggestions: List<String>,
        renameFileAvailable: Boolean,
        findDynamicAndStructuralUsagesAvailable: DynamicSearchType,
        availableScopes: List<String>,
        title: String,
        description: String
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Int),
        suggestions,
        renameFileAvailable,
        findDynamicAndStructuralUsagesAvailable,
        availableScopes,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes one "name = value" line per field inside an indented block, in the same order as
        // the wire format. The closing ")" is printed afterwards at the outer indentation.
        printer.println("RenameInitialPage (")
        printer.indent {
            print("newName = "); _newName.print(printer); println()
            print("searchText = "); _searchText.print(printer); println()
            print("renameFile = "); _renameFile.print(printer); println()
            print("findDynamicUsages = "); _findDynamicUsages.print(printer); println()
            print("findStructuralUsages = "); _findStructuralUsages.print(printer); println()
            print("searchScope = "); _searchScope.print(printer); println()
            print("suggestions = "); suggestions.print(printer); println()
            print("renameFileAvailable = "); renameFileAvailable.print(printer); println()
            print("findDynamicAndStructuralUsagesAvailable = "); findDynamicAndStructuralUsagesAvailable.print(printer); println()
            print("availableScopes = "); availableScopes.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
