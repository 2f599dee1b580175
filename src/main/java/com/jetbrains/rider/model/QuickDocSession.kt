/*
 * Models a quick documentation session as an Rd bindable object that holds an initial element
 * info, the text control it belongs to, a call that returns element info for a link string, and a
 * signal that carries navigation arguments. The public constructor creates new call and signal
 * endpoints. The companion marshaller rebuilds a session from a buffer, taking its id and
 * endpoints from the stream, and it reads fields in exactly the order write emits them. The init
 * block registers both endpoints as named bindable children so they bind together with the
 * session.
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
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class QuickDocSession private constructor(
    val initialInfo: QuickDocElementInfo,
    val textControl: TextControlId,
    private val _fetchInfoByLink: RdCall<String, QuickDocElementInfo>,
    private val _navigate: RdSignal<QuickDocNavigationArgs>
) : RdBindableBase() {

    /**
     * The call encodes its link argument with the String marshaller and its result with
     * QuickDocElementInfo's companion, and the signal uses QuickDocNavigationArgs, so both sides
     * must use the same marshallers.
     */
    constructor(initialInfo: QuickDocElementInfo, textControl: TextControlId) : this(
        initialInfo,
        textControl,
        RdCall<String, QuickDocElementInfo>(FrameworkMarshallers.String, QuickDocElementInfo),
        RdSignal<QuickDocNavigationArgs>(QuickDocNavigationArgs)
    )

    /**
     * Callers get interface views, while the marshaller and printer work on the concrete private
     * fields directly.
     */
    val fetchInfoByLink: IRdCall<String, QuickDocElementInfo> get() = _fetchInfoByLink
    val navigate: ISignal<QuickDocNavigationArgs> get() = _navigate

    //companion

    companion object : IMarshaller<QuickDocSession> {
        override val _type: Class<QuickDocSession> = QuickDocSession::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocSession {
            // The id comes first in the stream and is attached after construction through withId;
            // the remaining reads must keep write's order or every later field is decoded from the
            // wrong bytes.
            val id = RdId.read(buffer)
            val info = QuickDocElementInfo.read(ctx, buffer)
            val textControl = TextControlId.read(ctx, buffer)
            val fetchInfoByLink = RdCall.read(ctx, buffer, FrameworkMarshallers.String, QuickDocElementInfo)
            val navigate = RdSignal.read(ctx, buffer, QuickDocNavigationArgs)
            return QuickDocSession(info, textControl, fetchInfoByLink, navigate).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocSession) {
            value.rdid.write(buffer)
            QuickDocElementInfo.write(ctx, buffer, value.initialInfo)
            TextControlId.write(ctx, buffer, value.textControl)
            RdCall.write(ctx, buffer, value._fetchInfoByLink)
            RdSignal.write(ctx, buffer, value._navigate)
        }

    }
    //initializer
    init {
        // Each child is registered under a fixed name, and the session binds the children it lists
        // here.
        bindableChildren.add("fetchInfoByLink" to _fetchInfoByLink)
        bindableChildren.add("navigate" to _navigate)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output is a header line, one indented line per field such as initialInfo = followed by
        // its printed form, then a closing parenthesis with no trailing newline.
        printer.println("QuickDocSession (") 
        printer.indent {
            print("initialInfo = "); initialInfo.print(printer); println() 
            print("textControl = "); textControl.print(printer); println() 
            print("fetchInfoByLink = "); _fetchInfoByLink.print(printer); println() 
            print("navigate = "); _navigate.print(printer); println() 
        }
        printer.print(")")
    }
}
