/*
 * Holds the content of the code cleanup options page as a set of reactive parts: a map of profiles
 * keyed by name, signals to add, clone and remove a profile, a call that checks whether a name can
 * be used, and an optional selected-profile name. The companion marshaller writes the id and then
 * each part in a fixed order, and reads them back in that same order to rebuild the object. The
 * public no-argument constructor starts every part fresh. The `init` blocks run in textual order:
 * the first sets a flag on the selected-profile property, then the second registers all parts as
 * bindable children under their names.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("unused")
class CodeCleanupOptionsPageContent private constructor(
    private val _profiles: RdMap<String, CleanupProfileModel>,
    private val _addProfile: RdSignal<String>,
    private val _cloneProfile: RdSignal<CodeCleanupProfileCloneRequest>,
    private val _removeProfile: RdSignal<String>,
    private val _canUseName: RdCall<String, Boolean>,
    private val _selectedProfile: RdOptionalProperty<String>
) : OptionsPageContentBase() {
    //companion
    
    companion object : IMarshaller<CodeCleanupOptionsPageContent> {
        /**
         * The class this marshaller handles, exposed to the serialization framework through
         * `_type`.
         */
        override val _type: Class<CodeCleanupOptionsPageContent> = CodeCleanupOptionsPageContent::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeCleanupOptionsPageContent  {
            // Read first, so the rebuilt object can be given the same id it was written with.
            val id = RdId.read(buffer)
            // Keys are profile names as strings; values are decoded with the `CleanupProfileModel`
            // marshaller.
            val profiles = RdMap.read(ctx, buffer, FrameworkMarshallers.String, CleanupProfileModel) 
            val addProfile = RdSignal.read(ctx, buffer, FrameworkMarshallers.String) 
            val cloneProfile = RdSignal.read(ctx, buffer, CodeCleanupProfileCloneRequest) 
            val removeProfile = RdSignal.read(ctx, buffer, FrameworkMarshallers.String) 
            // Argument is a candidate name and the answer is a `Bool`, matching `canUseName`'s
            // type.
            val canUseName = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool) 
            val selectedProfile = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String) 
            // `withId` attaches the id read above, because the private constructor does not take
            // an id.
            return CodeCleanupOptionsPageContent(profiles, addProfile, cloneProfile, removeProfile, canUseName, selectedProfile).withId(id)
        }
        
        /**
         * Writes the id, then the map, the three signals, the call and the optional property. This
         * must stay in step with `read`.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeCleanupOptionsPageContent)  {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._profiles)
            RdSignal.write(ctx, buffer, value._addProfile)
            RdSignal.write(ctx, buffer, value._cloneProfile)
            RdSignal.write(ctx, buffer, value._removeProfile)
            RdCall.write(ctx, buffer, value._canUseName)
            RdOptionalProperty.write(ctx, buffer, value._selectedProfile)
        }
        
        
    }
    //fields
    val profiles: IMutableViewableMap<String, CleanupProfileModel> get() = _profiles
    /**
     * Carries a profile name as a string; `removeProfile` below uses the same payload type.
     */
    val addProfile: ISignal<String> get() = _addProfile
    /**
     * Payload is a `CodeCleanupProfileCloneRequest`, written and read with its own marshaller.
     */
    val cloneProfile: ISignal<CodeCleanupProfileCloneRequest> get() = _cloneProfile
    val removeProfile: ISignal<String> get() = _removeProfile
    val canUseName: IRdCall<String, Boolean> get() = _canUseName
    /**
     * Optional, so it may hold no value until one is set.
     */
    val selectedProfile: IOptProperty<String> get() = _selectedProfile
    //initializer
    init {
        // Runs before the next `init` block adds the children, since Kotlin runs `init` blocks in
        // the order they appear.
        _selectedProfile.optimizeNested = true
    }
    
    init {
        // The names given here are the names the parts are bound under when the page content is
        // bound.
        bindableChildren.add("profiles" to _profiles)
        bindableChildren.add("addProfile" to _addProfile)
        bindableChildren.add("cloneProfile" to _cloneProfile)
        bindableChildren.add("removeProfile" to _removeProfile)
        bindableChildren.add("canUseName" to _canUseName)
        bindableChildren.add("selectedProfile" to _selectedProfile)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdMap(FrameworkMarshallers.String, CleanupProfileModel),
        RdSignal(FrameworkMarshallers.String),
        RdSignal(CodeCleanupProfileCloneRequest),
        RdSignal(FrameworkMarshallers.String),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Same layout as the model's print: each part on an indented line inside parentheses.
        printer.println("CodeCleanupOptionsPageContent (")
        printer.indent {
            print("profiles = "); _profiles.print(printer); println()
            print("addProfile = "); _addProfile.print(printer); println()
            print("cloneProfile = "); _cloneProfile.print(printer); println()
            print("removeProfile = "); _removeProfile.print(printer); println()
            print("canUseName = "); _canUseName.print(printer); println()
            print("selectedProfile = "); _selectedProfile.print(printer); println()
        }
        printer.print(")")
    }
}
