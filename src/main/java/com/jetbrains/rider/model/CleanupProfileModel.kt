/*
 * Holds one cleanup profile as a bindable model. Plain fields (uid, read-only flag, initial
 * counterpart profile name, action list) sit beside two optional reactive properties and a call
 * that takes a String and returns Unit. The companion marshaller writes the rdid and then each
 * field in declaration order, and read consumes them in that same order before reattaching the id
 * with withId. The public constructor makes fresh properties and a fresh call, while read rebuilds
 * them from the buffer through the private constructor. The init block registers the reactive
 * parts and the action list by name as bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CleanupProfileModel private constructor(
    val uid: String,
    private val _profileName: RdOptionalProperty<String>,
    private val _isDefaultFroSilentCleanup: RdOptionalProperty<Boolean>,
    val isReadOnly: Boolean,
    val initialIdeaCounterpartProfile: String,
    private val _setNewIdeaCounterpartProfile: RdCall<String, Unit>,
    val actions: List<ProfileActionModel>
) : RdBindableBase() {
    companion object : IMarshaller<CleanupProfileModel> {
        override val _type: Class<CleanupProfileModel> = CleanupProfileModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CleanupProfileModel {
            val _id = RdId.read(buffer)
            val uid = buffer.readString()
            val _profileName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _isDefaultFroSilentCleanup = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val isReadOnly = buffer.readBoolean()
            val initialIdeaCounterpartProfile = buffer.readString()
            val _setNewIdeaCounterpartProfile = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Void)
            // Reads an int count and then that many entries, each resolved by ctx.serializers to
            // its concrete ProfileActionModel subtype; a count of 0 yields an empty list.
            val actions = List(buffer.readInt()) { ctx.serializers.readPolymorphic<ProfileActionModel>(ctx, buffer) }
            // Matches write, which emits value.rdid first, so the rebuilt model keeps the identity
            // it had on the writing side.
            return CleanupProfileModel(uid, _profileName, _isDefaultFroSilentCleanup, isReadOnly, initialIdeaCounterpartProfile, _setNewIdeaCounterpartProfile, actions).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CleanupProfileModel) {
            // The field order here must match read exactly, because nothing in the stream names
            // the fields.
            value.rdid.write(buffer)
            buffer.writeString(value.uid)
            RdOptionalProperty.write(ctx, buffer, value._profileName)
            RdOptionalProperty.write(ctx, buffer, value._isDefaultFroSilentCleanup)
            buffer.writeBoolean(value.isReadOnly)
            buffer.writeString(value.initialIdeaCounterpartProfile)
            RdCall.write(ctx, buffer, value._setNewIdeaCounterpartProfile)
            // Writes the size and then each action polymorphically; for two actions the stream
            // gets 2 followed by both entries.
            buffer.writeInt(value.actions.size); for (e in value.actions) { ctx.serializers.writePolymorphic(ctx, buffer, e) }
        }
    }
    /**
     * Callers see the read-only interface types, while the concrete Rd types stay private for
     * marshalling and registration.
     */
    val profileName: IOptProperty<String> get() = _profileName
    val isDefaultFroSilentCleanup: IOptProperty<Boolean> get() = _isDefaultFroSilentCleanup
    val setNewIdeaCounterpartProfile: IRdCall<String, Unit> get() = _setNewIdeaCounterpartProfile

    init {
        // This is set on the two optional properties only, not on the call.
        _profileName.optimizeNested = true
        _isDefaultFroSilentCleanup.optimizeNested = true
        // Children are registered under the names that print uses; the plain fields uid,
        // isReadOnly and initialIdeaCounterpartProfile are not registered.
        bindableChildren.add("profileName" to _profileName)
        bindableChildren.add("isDefaultFroSilentCleanup" to _isDefaultFroSilentCleanup)
        bindableChildren.add("setNewIdeaCounterpartProfile" to _setNewIdeaCounterpartProfile)
        bindableChildren.add("actions" to actions)
    }

    /**
     * The properties and the call receive only their marshallers, so no profile name or default
     * flag is set when a model is created this way.
     */
    constructor(uid: String, isReadOnly: Boolean, initialIdeaCounterpartProfile: String, actions: List<ProfileActionModel>) : this(
        uid,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        isReadOnly,
        initialIdeaCounterpartProfile,
        RdCall<String, Unit>(FrameworkMarshallers.String, FrameworkMarshallers.Void),
        actions
    )

    /**
     * Prints every field, including the registered children, one per indented line as "name =
     * value".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CleanupProfileModel (")
        printer.indent {
            print("uid = "); this@CleanupProfileModel.uid.print(printer); println()
            print("profileName = "); this@CleanupProfileModel._profileName.print(printer); println()
            print("isDefaultFroSilentCleanup = "); this@CleanupProfileModel._isDefaultFroSilentCleanup.print(printer); println()
            print("isReadOnly = "); this@CleanupProfileModel.isReadOnly.print(printer); println()
            print("initialIdeaCounterpartProfile = "); this@CleanupProfileModel.initialIdeaCounterpartProfile.print(printer); println()
            print("setNewIdeaCounterpartProfile = "); this@CleanupProfileModel._setNewIdeaCounterpartProfile.print(printer); println()
            print("actions = "); this@CleanupProfileModel.actions.print(printer); println()
        }
        printer.print(")")
    }
}
