/*
 * Groups three reactive properties (an optional Boolean ready flag, nullable build arguments and a
 * nullable build session) into one bindable object that can cross the wire. The companion
 * marshaller reads an RdId and then the three properties in a fixed order. Write emits them in
 * that same order, so the two must change together. Both nullable payloads use shared serializers
 * that put a Boolean presence flag before the value. Each property is registered under its name as
 * a bindable child in init.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The private constructor takes ready-made properties: read passes deserialized ones, and the
 * no-argument constructor passes fresh, empty ones.
 */
class BuildModelReady private constructor(
    private val _ready: RdOptionalProperty<Boolean>,
    private val _request: RdProperty<com.jetbrains.rider.model.BuildArgs?>,
    private val _buildSession: RdProperty<com.jetbrains.rider.model.BuildSession?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<BuildModelReady> {
        override val _type: Class<BuildModelReady> = BuildModelReady::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildModelReady  {
            // The id comes first because write puts rdid first; withId then attaches it to the
            // rebuilt instance.
            val _id = RdId.read(buffer)
            val _ready = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // These serializers must be the same objects the no-argument constructor uses, so that
            // local and remote sides agree on the payload format.
            val _request = RdProperty.read(ctx, buffer, getBuildArgsNullableSerializer())
            val _buildSession = RdProperty.read(ctx, buffer, getBuildSessionNullableSerializer())
            return BuildModelReady(_ready, _request, _buildSession).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildModelReady)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._ready)
            RdProperty.write(ctx, buffer, value._request)
            RdProperty.write(ctx, buffer, value._buildSession)
        }
        
        /**
         * On the wire, a leading false alone means null, and true is followed by a BuildArgs
         * payload. Read checks this flag, so writeNullable must emit it in that form.
         */
        private val buildArgsNullableSerializer: ISerializer<com.jetbrains.rider.model.BuildArgs?> = object : ISerializer<com.jetbrains.rider.model.BuildArgs?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : com.jetbrains.rider.model.BuildArgs? {
                if (!buffer.readBoolean()) return null
                return BuildArgs.read(ctx, buffer)
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: com.jetbrains.rider.model.BuildArgs?) {
                buffer.writeNullable(value) { elem: com.jetbrains.rider.model.BuildArgs -> BuildArgs.write(ctx, buffer, elem) }
            }
        }
        
        /**
         * Same presence-flag layout as the BuildArgs serializer, but the payload is a
         * BuildSession.
         */
        private val buildSessionNullableSerializer: ISerializer<com.jetbrains.rider.model.BuildSession?> = object : ISerializer<com.jetbrains.rider.model.BuildSession?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : com.jetbrains.rider.model.BuildSession? {
                if (!buffer.readBoolean()) return null
                return BuildSession.read(ctx, buffer)
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: com.jetbrains.rider.model.BuildSession?) {
                buffer.writeNullable(value) { elem: com.jetbrains.rider.model.BuildSession -> BuildSession.write(ctx, buffer, elem) }
            }
        }
        
        /**
         * Returns the single shared instance on every call rather than building a new serializer.
         */
        private fun getBuildArgsNullableSerializer() : ISerializer<com.jetbrains.rider.model.BuildArgs?> {
            return buildArgsNullableSerializer
        }
        
        private fun getBuildSessionNullableSerializer() : ISerializer<com.jetbrains.rider.model.BuildSession?> {
            return buildSessionNullableSerializer
        }
        
        
        
    }
    //fields
    val ready : IOptProperty<Boolean> get() = _ready
    val request : IProperty<com.jetbrains.rider.model.BuildArgs?> get() = _request
    val buildSession : IProperty<com.jetbrains.rider.model.BuildSession?> get() = _buildSession
    //initializer
    init {
        _ready.optimizeNested = true
        _request.optimizeNested = true
    }
    
    init {
        // The names given here label each child of this object; all three properties are added,
        // including buildSession.
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("request" to _request)
        bindableChildren.add("buildSession" to _buildSession)
    }
    
    //secondary constructor
    constructor() : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<com.jetbrains.rider.model.BuildArgs?>(null, buildArgsNullableSerializer),
        RdProperty<com.jetbrains.rider.model.BuildSession?>(null, buildSessionNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BuildModelReady (")
        printer.indent {
            // Each field delegates to its property's own print, one field per indented line.
            print("ready = "); _ready.print(printer); println()
            print("request = "); _request.print(printer); println()
            print("buildSession = "); _buildSession.print(printer); println()
        }
        // The closing parenthesis has no newline, so the caller decides what follows.
        printer.print(")")
    }
}
