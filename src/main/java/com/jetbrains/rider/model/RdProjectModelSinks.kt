/*
 * Bundles two string signals, mSBuildFileChanged and netCoreProjectChanged, into one bindable
 * node. A fresh instance builds both signals with the String marshaller and registers them as
 * named children. The companion marshaller writes the node's id followed by each signal, and read
 * rebuilds the node from those signals and reapplies the id. Outside code sees the signals only
 * through ISource properties.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class RdProjectModelSinks private constructor(
    private val _mSBuildFileChanged: RdSignal<String>,
    private val _netCoreProjectChanged: RdSignal<String>
) : RdBindableBase() {
    //constructor
    constructor() : this(
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<String>(FrameworkMarshallers.String)
    )
    
    //initializer
    init {
        // Registering the signals as children lets the RdBindableBase machinery bind them along
        // with this node, with the string labels naming each child.
        bindableChildren.add("mSBuildFileChanged" to _mSBuildFileChanged)
        bindableChildren.add("netCoreProjectChanged" to _netCoreProjectChanged)
    }
    
    //companion
    
    companion object : IMarshaller<RdProjectModelSinks> {
        override val _type: Class<RdProjectModelSinks> = RdProjectModelSinks::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelSinks  {
            // The id comes first because write emits rdid before the signals, and the signals must
            // then be read in the same order they were written.
            val id = RdId.read(buffer)
            val mSBuildFileChanged = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val netCoreProjectChanged = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val res = RdProjectModelSinks(mSBuildFileChanged, netCoreProjectChanged)
            // withId puts the transmitted id onto the rebuilt node so it carries the same id that
            // write sent.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelSinks)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._mSBuildFileChanged)
            RdSignal.write(ctx, buffer, value._netCoreProjectChanged)
        }
        
        
    }
    //fields
    val mSBuildFileChanged: ISource<String> get() = _mSBuildFileChanged
    /**
     * Typed as ISource so callers get the signal through that narrower interface rather than as
     * the RdSignal itself.
     */
    val netCoreProjectChanged: ISource<String> get() = _netCoreProjectChanged
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelSinks (")
        printer.indent {
            print("mSBuildFileChanged = "); _mSBuildFileChanged.print(printer); println()
            print("netCoreProjectChanged = "); _netCoreProjectChanged.print(printer); println()
        }
        printer.print(")")
    }
}
