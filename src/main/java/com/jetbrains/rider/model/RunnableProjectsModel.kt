/*
 * Holds an optional list of runnable projects as a protocol extension model. The no-argument
 * constructor builds the property with a list serializer that writes a count and then each
 * RunnableProject in turn. The companion registers the marshallers for the types those projects
 * carry. The property is added as a bindable child named projects, so it binds with the model, and
 * print renders its current state.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class RunnableProjectsModel (
    private val _projects : RdOptionalProperty<List<RunnableProject>>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RunnableProjectKind.marshaller)
            serializers.register(ProjectOutput)
            serializers.register(Key.marshaller)
            serializers.register(CustomAttribute)
            serializers.register(RunnableProject)
        }
        
        private val runnableProjectListSerializer = object : ISerializer<List<RunnableProject>> {
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<RunnableProject> = buffer.run {
                val size = readInt()
                // A negative count means the data is corrupt or mismatched, so reading stops
                // before any list is allocated.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val result = ArrayList<RunnableProject>(size)
                // The loop runs size times, so a count of zero gives an empty list.
                for (i in 1..size) {
                    val key = RunnableProject.read(ctx, buffer)
                    result.add(key)
                }
                result
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<RunnableProject>)  {
                // The count goes first so read knows how many records follow; for two projects the
                // buffer holds 2, then both records.
                buffer.writeInt(value.size)
                for (v in value) {
                    RunnableProject.write(ctx, buffer, v)
                }
            }
            
        }
    }
    val projects : IOptProperty<List<RunnableProject>> get() = _projects
    init {
        _projects.optimizeNested = true
    }
    
    init {
        // Registering the property under the name projects makes it bind along with this model.
        bindableChildren.add("projects" to _projects)
    }
    constructor(
    ) : this(
        RdOptionalProperty<List<RunnableProject>>(runnableProjectListSerializer)
    )
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("RunnableProjectsModel (")
        printer.indent {
            print("projects = "); _projects.print(printer); println()
        }
        printer.print(")")
    }
    override val serializersOwner: ISerializersOwner get() = RunnableProjectsModel
    override val serializationHash: Long get() = -724396986792950672L
}
