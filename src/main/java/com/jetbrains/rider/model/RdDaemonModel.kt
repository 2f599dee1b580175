/*
 * Groups the daemon's reactive endpoints into one bindable model: an optional state, optional
 * highlighting settings and two signals with no payload. The marshaller writes the id and then the
 * four members in the fixed order state, settings, restart, invalidateAll. read must consume them
 * in exactly that order before attaching the id with withId. The no-argument constructor builds
 * empty members with their value serializers, while the private one takes members that were
 * already read. Callers see state only as a read-only view, whereas settings is exposed as a
 * mutable property.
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
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class RdDaemonModel private constructor(
    private val _state: RdOptionalProperty<ReSharperDaemonStateEnum>,
    private val _settings: RdOptionalProperty<HighlightingSettingsModel>,
    private val _restart: RdSignal<Unit>,
    private val _invalidateAll: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<RdDaemonModel> {
        override val _type: Class<RdDaemonModel> = RdDaemonModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDaemonModel  {
            val _id = RdId.read(buffer)
            // The enum's own marshaller is cast to ISerializer here, and the same marshaller is
            // given to the property built by the no-argument constructor, so both paths encode
            // values alike.
            val _state = RdOptionalProperty.read(ctx, buffer, ReSharperDaemonStateEnum.marshaller as ISerializer<ReSharperDaemonStateEnum>)
            val _settings = RdOptionalProperty.read(ctx, buffer, HighlightingSettingsModel as ISerializer<HighlightingSettingsModel>)
            // Both signals carry Unit through the Void marshaller, so firing one conveys only that
            // the event happened, with no data.
            val _restart = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void as ISerializer<Unit>)
            val _invalidateAll = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void as ISerializer<Unit>)
            return RdDaemonModel(_state, _settings, _restart, _invalidateAll).withId(_id)
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDaemonModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._state)
            RdOptionalProperty.write(ctx, buffer, value._settings)
            RdSignal.write(ctx, buffer, value._restart)
            RdSignal.write(ctx, buffer, value._invalidateAll)
        }
        
        
    }
    //fields
    val state : IOptPropertyView<ReSharperDaemonStateEnum> get() = _state
    val settings : IOptProperty<HighlightingSettingsModel> get() = _settings
    val restart : ISignal<Unit> get() = _restart
    val invalidateAll : ISignal<Unit> get() = _invalidateAll
    //primary constructor
    
    init {
        // Only the two properties get optimizeNested; the signals are left unchanged.
        _state.optimizeNested = true
        _settings.optimizeNested = true
        // Each member is registered under its own name as a bindable child, in the same order the
        // marshaller uses.
        bindableChildren.add("state" to _state)
        bindableChildren.add("settings" to _settings)
        bindableChildren.add("restart" to _restart)
        bindableChildren.add("invalidateAll" to _invalidateAll)
    }
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<ReSharperDaemonStateEnum>(ReSharperDaemonStateEnum.marshaller),
        RdOptionalProperty<HighlightingSettingsModel>(HighlightingSettingsModel),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDaemonModel (")
        printer.indent {
            // Printing follows the serialized order, with one member on each indented line.
            print("state = "); _state.print(printer); println()
            print("settings = "); _settings.print(printer); println()
            print("restart = "); _restart.print(printer); println()
            print("invalidateAll = "); _invalidateAll.print(printer); println()
        }
        printer.print(")")
    }
}
