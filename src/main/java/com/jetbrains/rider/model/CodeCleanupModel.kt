/*
 * Defines a protocol extension with four remote calls: one runs code cleanup, one lists profile
 * descriptors, one reads an optional silent profile and one sets it by name. The companion
 * registers the payload types and builds the array and nullable serializers the calls use.
 * `create` registers `IdeRoot` serializers, builds the model through the private no-argument
 * constructor, gives it an id and binds it. The `init` block lists every call as a bindable child,
 * so binding the model also binds each call under its own name.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.writeArray
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class CodeCleanupModel private constructor(
    private val _run: RdCall<CodeCleanupArgs, CodeCleanupResult>,
    private val _getProfileNames: RdCall<Unit, Array<ProfileDescriptor>>,
    private val _getSilentProfile: RdCall<Unit, SilentProfileResult?>,
    private val _setSilentProfile: RdCall<String, Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the concrete payload types so that the `Polymorphic` serializers used by the
         * calls can write and read them. A type left out here cannot be carried through those
         * calls.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(CodeCleanupArgs)
            serializers.register(Success)
            serializers.register(Error)
            serializers.register(ProfileDescriptor)
            serializers.register(SelectedSilentProfile)
            serializers.register(ShowDialogToChooseSilentProfile)
        }
        
        
        
        /**
         * Local alias, so the array serializer below writes and reads each element through the
         * `ProfileDescriptor` companion.
         */
        private val profileDescriptorSerializer = ProfileDescriptor
        
        /**
         * Serializer for the `getProfileNames` response: `writeArray` writes the elements, and
         * `read` first reads an int count, then that many descriptors.
         */
        private val profileDescriptorArraySerializer = object : ISerializer<Array<ProfileDescriptor>> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Array<ProfileDescriptor>) = 
                buffer.writeArray(value) { profileDescriptorSerializer.write(ctx, buffer, it) }
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Array<ProfileDescriptor> {
                val size = buffer.readInt()
                // A negative count stops the read with an exception before any element is read; a
                // count of zero yields an empty array.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                return Array(size) { profileDescriptorSerializer.read(ctx, buffer) }
            }
        }
        /**
         * Picks the concrete `SilentProfileResult` subtype from the type information that
         * `Polymorphic` writes, which depends on the registrations above.
         */
        private val silentProfileSerializer = Polymorphic<SilentProfileResult>()
        
        private val silentProfileResultNullableSerializer = object : ISerializer<SilentProfileResult?> {
            // `writeNullable` writes the marker that `read` checks, and calls the inner serializer
            // only for a non-null value.
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SilentProfileResult?) = 
                buffer.writeNullable(value) { silentProfileSerializer.write(ctx, buffer, it) }
            // a leading flag tells whether a value follows
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = 
                if (!buffer.readBoolean()) null else silentProfileSerializer.read(ctx, buffer)
        }
        
        /**
         * Serializers are registered before `bind`, so values can be decoded once the calls are
         * live. `identify` must run before `bind`.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): CodeCleanupModel  {
            IdeRoot.register(protocol.serializers)
            
            return CodeCleanupModel().apply {
                // The id comes only from the protocol identity and the fixed name, so every
                // `create` on the same protocol yields the same id.
                identify(protocol.identity, RdId.Null.mix("CodeCleanupModel"))
                bind(lifetime, protocol, "CodeCleanupModel")
            }
        }
        
    }
    /**
     * Points the framework at the companion, so `registerSerializersCore` runs for this model.
     */
    override val serializersOwner: ISerializersOwner get() = CodeCleanupModel
    override val serializationHash: Long get() = -4517908607827122152L
    
    //fields
    val run: IRdCall<CodeCleanupArgs, CodeCleanupResult> get() = _run
    val getProfileNames: IRdCall<Unit, Array<ProfileDescriptor>> get() = _getProfileNames
    val getSilentProfile: IRdCall<Unit, SilentProfileResult?> get() = _getSilentProfile
    val setSilentProfile: IRdCall<String, Unit> get() = _setSilentProfile
    //initializer
    init {
        // Each call is registered under the name it is bound with. A call missing from this list
        // would not be bound together with the model.
        bindableChildren.add("run" to _run)
        bindableChildren.add("getProfileNames" to _getProfileNames)
        bindableChildren.add("getSilentProfile" to _getSilentProfile)
        bindableChildren.add("setSilentProfile" to _setSilentProfile)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdCall(CodeCleanupArgs, Polymorphic<CodeCleanupResult>()),
        RdCall(FrameworkMarshallers.Void, CodeCleanupModel.profileDescriptorArraySerializer),
        RdCall(FrameworkMarshallers.Void, CodeCleanupModel.silentProfileResultNullableSerializer),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each call on its own indented line inside parentheses.
        printer.println("CodeCleanupModel (")
        printer.indent {
            print("run = "); _run.print(printer); println()
            print("getProfileNames = "); _getProfileNames.print(printer); println()
            print("getSilentProfile = "); _getSilentProfile.print(printer); println()
            print("setSilentProfile = "); _setSilentProfile.print(printer); println()
        }
        printer.print(")")
    }
}
