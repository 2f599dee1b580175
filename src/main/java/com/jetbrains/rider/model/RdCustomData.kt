/*
 * Wraps a string-to-string reactive map as a bindable model object that can be serialized along
 * with its identity. The companion marshaller writes the object's id and then the map, and reads
 * them back in that same order before reattaching the id via withId. The public data property
 * returns the same map instance that is held privately, so edits made through it are what gets
 * written and printed.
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
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class RdCustomData private constructor(
    private val _data: RdMap<String, String>
) : RdBindableBase() {
    companion object : IMarshaller<RdCustomData> {
        override val _type: Class<RdCustomData> = RdCustomData::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCustomData  {
            // The id is read first because write emits rdid before the map; changing the order on
            // either side breaks the stream.
            val _id = RdId.read(buffer)
            val _data = RdMap.read(ctx, buffer, FrameworkMarshallers.String as ISerializer<String> , FrameworkMarshallers.String as ISerializer<String>)
            return RdCustomData(_data).withId(_id)
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCustomData)  {
            value.rdid.write(buffer)
            RdMap.write(ctx, buffer, value._data)
        }
        
        
    }
    //fields
    val data : IMutableViewableMap<String, String> get() = _data
    //primary constructor
    
    init {
        _data.optimizeNested = true
        // Registers the map under the name "data" as a bindable child of this object.
        bindableChildren.add("data" to _data)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdMap<String, String>(FrameworkMarshallers.String, FrameworkMarshallers.String)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCustomData (")
        printer.indent {
            print("data = "); _data.print(printer); println()
        }
        printer.print(")")
    }
}
