/*
 * Groups an optional active session id string and two signals that carry no payload, one to ensure
 * sessions are opened and one to close all sessions. The public no-arg constructor makes fresh
 * members. The companion read rebuilds the members from a buffer and reattaches the stored id. The
 * init block registers all three members as named bindable children, whichever constructor is
 * used. write and read must handle the id and then the three members in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class RdUnitTestSessionManager private constructor(
    private val _activeSessionId: RdOptionalProperty<String>,
    private val _ensureSessionsAreOpened: RdSignal<Unit>,
    private val _closeAllSessions: RdSignal<Unit>
) : RdBindableBase() {
    
    companion object : IMarshaller<RdUnitTestSessionManager> {
        override val _type: Class<RdUnitTestSessionManager> = RdUnitTestSessionManager::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSessionManager  {
            // The id is read first because write puts rdid out before any member.
            val id = RdId.read(buffer)
            val _activeSessionId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _ensureSessionsAreOpened = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _closeAllSessions = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = RdUnitTestSessionManager(_activeSessionId, _ensureSessionsAreOpened, _closeAllSessions)
            // The read id is attached to the new instance so that it keeps the identity it was
            // written with.
            return res.withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSessionManager)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._activeSessionId)
            RdSignal.write(ctx, buffer, value._ensureSessionsAreOpened)
            RdSignal.write(ctx, buffer, value._closeAllSessions)
        }
        
        
    }
    /**
     * These getters expose the members only through the IOptProperty and ISignal interfaces, and
     * the concrete Rd types stay private.
     */
    val activeSessionId: IOptProperty<String> get() = _activeSessionId
    val ensureSessionsAreOpened: ISignal<Unit> get() = _ensureSessionsAreOpened
    val closeAllSessions: ISignal<Unit> get() = _closeAllSessions
    init {
        _activeSessionId.optimizeNested = true
        // Each child is added with the name used in print, in the same order as the constructor
        // parameters.
        bindableChildren.add("activeSessionId" to _activeSessionId)
        bindableChildren.add("ensureSessionsAreOpened" to _ensureSessionsAreOpened)
        bindableChildren.add("closeAllSessions" to _closeAllSessions)
    }
    
    /**
     * The session id uses the String marshaller, and both Unit signals use Void.
     */
    constructor() : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    /**
     * Prints each member on its own indented line, between a header line and a closing
     * parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestSessionManager (")
        printer.indent {
            print("activeSessionId = "); _activeSessionId.print(printer); println()
            print("ensureSessionsAreOpened = "); _ensureSessionsAreOpened.print(printer); println()
            print("closeAllSessions = "); _closeAllSessions.print(printer); println()
        }
        printer.print(")")
    }
}
