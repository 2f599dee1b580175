/*
 * Models a project's target frameworks as two bindable optional properties: the current framework
 * id and the list of framework ids. Both are registered as bindable children of this object. The
 * companion marshaller writes the RdId, then each property in a fixed order, and read must consume
 * them in that same order before attaching the id with withId. The string list travels as an int
 * count followed by each string through the framework's string marshaller. The public no-argument
 * constructor creates empty properties, while the private one receives properties already read
 * from a buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

class RdProjectTargetFramework private constructor(
    private val _currentTargetFrameworkId: RdOptionalProperty<String>,
    private val _targetFrameworkIds: RdOptionalProperty<List<String>>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdProjectTargetFramework> {
        override val _type: Class<RdProjectTargetFramework> = RdProjectTargetFramework::class.java
        
        /**
         * Lists are encoded as an int count followed by each element; a count of zero gives an
         * empty list and a negative count throws.
         */
        private val stringListSerializer: ISerializer<List<String>> = object : ISerializer<List<String>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<String>
            {
                val stringSerializer = FrameworkMarshallers.String
                val size = buffer.readInt()
                // a negative length means a corrupt or null list
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<String>(size)
                for (i in 1..size) list.add(stringSerializer.read(ctx, buffer))
                return list
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<String>) {
                val stringSerializer = FrameworkMarshallers.String
                
                buffer.writeInt(value.size)
                for (v in value) stringSerializer.write(ctx, buffer, v)
            }
        }
        /**
         * The getter returns the same stringListSerializer object every time, so read, write and
         * the secondary constructor all share one instance.
         */
        private val any_stringListSerializer: ISerializer<List<String>>
            get() = stringListSerializer
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTargetFramework {
            // The id comes first because write emits rdid before the two properties.
            val _id = RdId.read(buffer)
            val currentTargetFrameworkId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val targetFrameworkIds = RdOptionalProperty.read(ctx, buffer, any_stringListSerializer)
            return RdProjectTargetFramework(currentTargetFrameworkId, targetFrameworkIds).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTargetFramework)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._currentTargetFrameworkId)
            RdOptionalProperty.write(ctx, buffer, value._targetFrameworkIds)
        }
        
        
    }
    //fields
    val currentTargetFrameworkId: IOptProperty<String> get() = _currentTargetFrameworkId
    /**
     * Typed as IOptPropertyView rather than the IOptProperty used for currentTargetFrameworkId,
     * which narrows what callers see of the same backing property.
     */
    val targetFrameworkIds: IOptPropertyView<List<String>> get() = _targetFrameworkIds
    //initializer
    init {
        _currentTargetFrameworkId.optimizeNested = true
        
        _targetFrameworkIds.optimizeNested = true
        
        bindableChildren.add("currentTargetFrameworkId" to _currentTargetFrameworkId)
        bindableChildren.add("targetFrameworkIds" to _targetFrameworkIds)
    }
    
    //secondary constructor
    constructor() : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<String>>(RdProjectTargetFramework.any_stringListSerializer))
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTargetFramework (")
        printer.indent {
            // Each property prints itself on its own line inside the indented block, and the
            // closing parenthesis follows after the block.
            print("currentTargetFrameworkId = "); _currentTargetFrameworkId.print(printer); println()
            print("targetFrameworkIds = "); _targetFrameworkIds.print(printer); println()
        }
        
        printer.print(")")
    }
}
