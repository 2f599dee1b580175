/*
 * Models a notification that names a config file and a suffix and carries a Unit signal,
 * navigateToHelp. Callers build it with the two-string constructor, which creates a new RdSignal.
 * The private primary constructor is used by read to rebuild the object around a signal taken from
 * the buffer. The marshaller's field order is id, signal, file name, suffix, and read and write
 * must keep that order in step.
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
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CodeStyleEditorConfigNotification private constructor(
    private val _navigateToHelp: RdSignal<Unit>,
    val configFileName: String,
    val suffix: String
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<CodeStyleEditorConfigNotification> {
        override val _type: Class<CodeStyleEditorConfigNotification> = CodeStyleEditorConfigNotification::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleEditorConfigNotification  {
            val id = RdId.read(buffer)
            // The signal is rebuilt with the Void marshaller for Unit values, the same one the
            // secondary constructor uses, so both ways of creating the object give the same kind
            // of signal.
            val navigateToHelp = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val configFileName = buffer.readString()
            val suffix = buffer.readString()
            return CodeStyleEditorConfigNotification(navigateToHelp, configFileName, suffix).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleEditorConfigNotification)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._navigateToHelp)
            buffer.writeString(value.configFileName)
            buffer.writeString(value.suffix)
        }
        
        
    }
    //fields
    val navigateToHelp: ISignal<Unit> get() = _navigateToHelp
    //initializer
    init {
        // Every instance, whether built by read or by the secondary constructor, passes through
        // this block. The signal is therefore always listed in bindableChildren under the name
        // navigateToHelp.
        bindableChildren.add("navigateToHelp" to _navigateToHelp)
    }
    
    //secondary constructor
    constructor(
        configFileName: String,
        suffix: String
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        configFileName,
        suffix
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleEditorConfigNotification (")
        printer.indent {
            print("navigateToHelp = "); _navigateToHelp.print(printer); println()
            print("configFileName = "); configFileName.print(printer); println()
            print("suffix = "); suffix.print(printer); println()
        }
        printer.print(")")
    }
}
