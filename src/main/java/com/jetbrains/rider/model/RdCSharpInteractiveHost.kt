/*
 * Describes a bindable host object that pairs one remote call with three optional Boolean
 * properties; the call takes no argument and returns RdCsiSessionInfo. The companion marshaller
 * writes the id and then the four children in a fixed order. It reads them back in that same order
 * into the private constructor and then attaches the id with withId. At construction each child is
 * given optimizeNested where it applies and is registered as a named bindable child, while the
 * public getters hand out only the call interface and read-only property views.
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

class RdCSharpInteractiveHost private constructor(
    private val _requestNewCsiSessionInfo: RdCall<Unit, RdCsiSessionInfo>,
    private val _focusOnOpenToolWindow: RdOptionalProperty<Boolean>,
    private val _focusOnSendLineText: RdOptionalProperty<Boolean>,
    private val _moveCaretOnSendLineText: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdCSharpInteractiveHost> {
        override val _type : Class<RdCSharpInteractiveHost> = RdCSharpInteractiveHost::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCSharpInteractiveHost  {
            // The id comes first in the stream to match write, and it is attached only after
            // construction through withId, so the rebuilt host carries the id that was written
            // from value.rdid.
            val id = RdId.read(buffer)
            // FrameworkMarshallers.Void handles the Unit request side, and the RdCsiSessionInfo
            // companion serves as the marshaller for the response side.
            val requestNewCsiSessionInfo = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, RdCsiSessionInfo)
            val focusOnOpenToolWindow = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val focusOnSendLineText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val moveCaretOnSendLineText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdCSharpInteractiveHost(requestNewCsiSessionInfo, focusOnOpenToolWindow, focusOnSendLineText, moveCaretOnSendLineText).withId(id)
        }
        
        
        /**
         * Fields are written in exactly the order read consumes them: id, call, then the three
         * properties; reordering either side shifts every later field and breaks decoding.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCSharpInteractiveHost)  {
            value.rdid.write(buffer)
            RdCall.write(ctx, buffer, value._requestNewCsiSessionInfo)
            RdOptionalProperty.write(ctx, buffer, value._focusOnOpenToolWindow)
            RdOptionalProperty.write(ctx, buffer, value._focusOnSendLineText)
            RdOptionalProperty.write(ctx, buffer, value._moveCaretOnSendLineText)
        }
        
        
        
    }
    //fields
    val requestNewCsiSessionInfo : IRdCall<Unit, RdCsiSessionInfo> get() = _requestNewCsiSessionInfo
    /**
     * The getters return IOptPropertyView, so code holding the host can observe these flags but
     * cannot set them through this interface; only the private fields are writable.
     */
    val focusOnOpenToolWindow : IOptPropertyView<Boolean> get() = _focusOnOpenToolWindow
    val focusOnSendLineText : IOptPropertyView<Boolean> get() = _focusOnSendLineText
    val moveCaretOnSendLineText : IOptPropertyView<Boolean> get() = _moveCaretOnSendLineText
    //initializer
    init {
        // The init blocks run for both construction paths, the read path and the secondary
        // constructor, so every instance gets optimizeNested on its three Boolean properties
        // before anything else touches them.
        _focusOnOpenToolWindow.optimizeNested = true
        _focusOnSendLineText.optimizeNested = true
        _moveCaretOnSendLineText.optimizeNested = true
    }
    
    init {
        // Each child is added to bindableChildren under its field name so the base class handles
        // it together with the host; all four children, the call included, are registered.
        bindableChildren.add("requestNewCsiSessionInfo" to _requestNewCsiSessionInfo)
        bindableChildren.add("focusOnOpenToolWindow" to _focusOnOpenToolWindow)
        bindableChildren.add("focusOnSendLineText" to _focusOnSendLineText)
        bindableChildren.add("moveCaretOnSendLineText" to _moveCaretOnSendLineText)
    }
    //secondary constructor
    constructor(
    ) : this (
        RdCall<Unit, RdCsiSessionInfo>(FrameworkMarshallers.Void, RdCsiSessionInfo),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints a multi-line form: a header line, each child on its own indented line after its
        // name, and then a closing parenthesis with no trailing newline.
        printer.println("RdCSharpInteractiveHost (")
        printer.indent {
            print("requestNewCsiSessionInfo = "); _requestNewCsiSessionInfo.print(printer); println()
            print("focusOnOpenToolWindow = "); _focusOnOpenToolWindow.print(printer); println()
            print("focusOnSendLineText = "); _focusOnSendLineText.print(printer); println()
            print("moveCaretOnSendLineText = "); _moveCaretOnSendLineText.print(printer); println()
        }
        printer.print(")")
    }
}
