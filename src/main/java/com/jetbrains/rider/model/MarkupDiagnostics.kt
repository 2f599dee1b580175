/*
 * Extends MarkupModelExtension with diagnostics for a markup model, identified by the key passed
 * to the superclass. It holds an optional Boolean debug-mode property and two remote calls that
 * each take an Int and return a HighlighterList or a MarkupDumpInfo. The companion marshaller
 * writes the id, the property, both calls and finally the key, and read rebuilds them in that
 * order before restoring the id. The init block registers all three reactive members as bindable
 * children, so binding the extension binds them too.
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
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MarkupDiagnostics private constructor(
    private val _isDebugMode: RdOptionalProperty<Boolean>,
    private val _dumpAllHighlighters: RdCall<Int, HighlighterList>,
    private val _dumpMarkupInfo: RdCall<Int, MarkupDumpInfo>,
    key: String
) : MarkupModelExtension(key) {
    //companion
    
    companion object : IMarshaller<MarkupDiagnostics> {
        override val _type: Class<MarkupDiagnostics> = MarkupDiagnostics::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupDiagnostics {
            val id = RdId.read(buffer)
            val _isDebugMode = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The request is marshalled as an Int and the response by the HighlighterList
            // companion marshaller. The next line does the same with MarkupDumpInfo.
            val _dumpAllHighlighters = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, HighlighterList)
            val _dumpMarkupInfo = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, MarkupDumpInfo)
            val key = buffer.readString()
            return MarkupDiagnostics(_isDebugMode, _dumpAllHighlighters, _dumpMarkupInfo, key).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupDiagnostics) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isDebugMode)
            RdCall.write(ctx, buffer, value._dumpAllHighlighters)
            RdCall.write(ctx, buffer, value._dumpMarkupInfo)
            // The key belongs to the superclass and is read through value.key. It is sent last, so
            // read takes it after both calls and hands it to the constructor.
            buffer.writeString(value.key)
        }
    }
    
    //fields
    val isDebugMode: IOptProperty<Boolean> get() = _isDebugMode
    val dumpAllHighlighters: IRdCall<Int, HighlighterList> get() = _dumpAllHighlighters
    val dumpMarkupInfo: IRdCall<Int, MarkupDumpInfo> get() = _dumpMarkupInfo
    
    
    init {
        // The flag is set on the property before it is added as a child.
        _isDebugMode.optimizeNested = true
        bindableChildren.add("isDebugMode" to _isDebugMode)
        bindableChildren.add("dumpAllHighlighters" to _dumpAllHighlighters)
        bindableChildren.add("dumpMarkupInfo" to _dumpMarkupInfo)
    }
    
    //secondary constructor
    constructor(
        key: String
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<Int, HighlighterList>(FrameworkMarshallers.Int, HighlighterList),
        RdCall<Int, MarkupDumpInfo>(FrameworkMarshallers.Int, MarkupDumpInfo),
        key
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("MarkupDiagnostics (")
        printer.indent {
            print("isDebugMode = "); _isDebugMode.print(printer); println()
            print("dumpAllHighlighters = "); _dumpAllHighlighters.print(printer); println()
            print("dumpMarkupInfo = "); _dumpMarkupInfo.print(printer); println()
            // The key is printed with the string print helper, like the other fields.
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
