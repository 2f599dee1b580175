/*
 * Defines a bindable protocol model that bundles one remote call, which takes no argument and
 * answers with an RdFsiSessionInfo, and two optional Boolean properties. The companion marshaller
 * writes the object's RdId followed by the three members, and reads them back in the same order to
 * rebuild an instance. Each instance sets optimizeNested on both properties and registers all
 * three members as named bindable children. Public getters hand out only the call interface and
 * read-only property views, while the concrete members stay private.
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
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private, so instances come only from the companion's read or from the
 * no-argument constructor below.
 */
class RdFSharpInteractiveHost private constructor(
    private val _requestNewFsiSessionInfo: RdCall<Unit, RdFsiSessionInfo>,
    private val _moveCaretOnSendLine: RdOptionalProperty<Boolean>,
    private val _copyRecentToEditor: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdFSharpInteractiveHost> {
        override val _type: Class<RdFSharpInteractiveHost> = RdFSharpInteractiveHost::class.java
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFSharpInteractiveHost  {
            // The id comes first because write puts rdid first, and every later read must follow
            // the order of the write calls exactly.
            val id = RdId.read(buffer)
            // The request is marshalled as Void to match the Unit argument, and the
            // RdFsiSessionInfo companion is used for the response.
            val requestNewFsiSessionInfo = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, RdFsiSessionInfo)
            val moveCaretOnSendLine = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val copyRecentToEditor = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // withId gives the rebuilt object the same RdId that the writer sent.
            return RdFSharpInteractiveHost(requestNewFsiSessionInfo, moveCaretOnSendLine, copyRecentToEditor).withId(id)
        }
        
        
        /**
         * Any field added here needs a matching read at the same position in read, or every later
         * member would be decoded from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFSharpInteractiveHost)  {
            value.rdid.write(buffer)
            RdCall.write(ctx, buffer, value._requestNewFsiSessionInfo)
            RdOptionalProperty.write(ctx, buffer, value._moveCaretOnSendLine)
            RdOptionalProperty.write(ctx, buffer, value._copyRecentToEditor)
        }
        
        
    }
    //fields
    val requestNewFsiSessionInfo : IRdCall<Unit, RdFsiSessionInfo> get() = _requestNewFsiSessionInfo
    /**
     * Callers get a read-only view, so writes go only through the private _moveCaretOnSendLine.
     */
    val moveCaretOnSendLine : IOptPropertyView<Boolean> get() = _moveCaretOnSendLine
    val copyRecentToEditor : IOptPropertyView<Boolean> get() = _copyRecentToEditor
    //initializer
    init {
        // This runs in every instance, whether it was built by read or by the no-argument
        // constructor.
        _moveCaretOnSendLine.optimizeNested = true
        _copyRecentToEditor.optimizeNested = true
    }
    
    init {
        // Each member is registered under its own name, so it is bound together with this object
        // instead of staying unbound.
        bindableChildren.add("requestNewFsiSessionInfo" to _requestNewFsiSessionInfo)
        bindableChildren.add("moveCaretOnSendLine" to _moveCaretOnSendLine)
        bindableChildren.add("copyRecentToEditor" to _copyRecentToEditor)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdCall<Unit, RdFsiSessionInfo>(FrameworkMarshallers.Void, RdFsiSessionInfo),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output has the form "RdFSharpInteractiveHost (", then one indented "name = value"
        // line per member, then ")".
        printer.println("RdFSharpInteractiveHost (")
        printer.indent {
            print("requestNewFsiSessionInfo = "); _requestNewFsiSessionInfo.print(printer); println()
            print("moveCaretOnSendLine = "); _moveCaretOnSendLine.print(printer); println()
            print("copyRecentToEditor = "); _copyRecentToEditor.print(printer); println()
        }
        printer.print(")")
    }
}
