/*
 * Holds two string signals, fileChecked and projectChecked, as a bindable protocol node. The
 * companion marshaller writes the node's id followed by both signals. Its read rebuilds them in
 * the same order through the private constructor, then reattaches the id. Instances created
 * locally use the no-argument constructor instead, which makes fresh signals with the string
 * marshaller. Callers see the signals only through the ISource type.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class RdFSharpCompilerServiceHost private constructor(
    private val _fileChecked: RdSignal<String>,
    private val _projectChecked: RdSignal<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdFSharpCompilerServiceHost> {
        override val _type: Class<RdFSharpCompilerServiceHost> = RdFSharpCompilerServiceHost::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFSharpCompilerServiceHost {
            val id = RdId.read(buffer)
            val fileChecked = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val projectChecked = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            // withId attaches the id read first from the buffer.
            return RdFSharpCompilerServiceHost(fileChecked, projectChecked).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFSharpCompilerServiceHost)  {
            // The id is written before the signals because read expects it first.
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._fileChecked)
            RdSignal.write(ctx, buffer, value._projectChecked)
        }
        
        
    }
    //fields
    val fileChecked: ISource<String> get() = _fileChecked
    val projectChecked: ISource<String> get() = _projectChecked
    //initializer
    init {
        // Each signal is paired with its name and registered as a bindable child. This runs for
        // both constructors, so instances built by read and by the no-argument constructor get the
        // same children.
        bindableChildren.add("fileChecked" to _fileChecked)
        bindableChildren.add("projectChecked" to _projectChecked)
    }
    
    //secondary constructor
    constructor() : this(
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<String>(FrameworkMarshallers.String)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFSharpCompilerServiceHost (")
        printer.indent {
            print("fileChecked = "); _fileChecked.print(printer); println()
            print("projectChecked = "); _projectChecked.print(printer); println()
        }
        printer.print(")")
    }
}
