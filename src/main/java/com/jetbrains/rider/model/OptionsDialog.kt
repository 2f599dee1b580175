/*
 * Models an options dialog as a bindable node holding one optional settings-layer property and
 * three signals. The public no-argument constructor creates each member with its value serializer.
 * The companion's read restores the node's RdId and then rebuilds the members from a buffer, and
 * write emits the id and the members in that same order. init registers all four members as named
 * bindable children, and the public properties expose them only through the read-only IOptProperty
 * and ISignal interfaces.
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
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Private, so callers get members either freshly made by the no-argument constructor or restored
 * by read.
 */
class OptionsDialog private constructor(
    private val _settingsLayerCollection: RdOptionalProperty<SettingsLayerCollection>,
    private val _requestPage: RdSignal<String>,
    private val _saveTo: RdSignal<String?>,
    private val _cancel: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<OptionsDialog> {
        override val _type: Class<OptionsDialog> = OptionsDialog::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OptionsDialog {
            // The id comes first in the stream, matching write, and withId reattaches it after
            // construction.
            val _id = RdId.read(buffer)
            val _settingsLayerCollection = RdOptionalProperty.read(ctx, buffer, SettingsLayerCollection)
            val _requestPage = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            // saveTo uses the nullable string serializer so that a null layer name survives the
            // round trip, unlike requestPage's plain String marshaller.
            val _saveTo = RdSignal.read(ctx, buffer, __StringNullableSerializer)
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return OptionsDialog(_settingsLayerCollection, _requestPage, _saveTo, _cancel).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OptionsDialog) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._settingsLayerCollection)
            RdSignal.write(ctx, buffer, value._requestPage)
            RdSignal.write(ctx, buffer, value._saveTo)
            RdSignal.write(ctx, buffer, value._cancel)
        }

        /**
         * Built once in the companion and shared by read and the no-argument constructor, so both
         * ends of saveTo use the same nullable wrapping of the String marshaller.
         */
        private val __StringNullableSerializer: ISerializer<String?> = FrameworkMarshallers.String.nullable()
    }
    /**
     * Exposes the private member through IOptProperty, hiding its RdOptionalProperty type.
     */
    val settingsLayerCollection: IOptProperty<SettingsLayerCollection> get() = _settingsLayerCollection
    /** The id of a page the dialog shows; the backend answers in the view model's extension "page.<id>". */
    val requestPage: ISignal<String> get() = _requestPage
    /** OK: the edits go to the named layer (null: the backend's default). */
    val saveTo: ISignal<String?> get() = _saveTo
    /** Cancel: the edits are dropped. */
    val cancel: ISignal<Unit> get() = _cancel

    init {
        _settingsLayerCollection.optimizeNested = true
        // The string names are the child keys, and the order here follows the member order used by
        // read and write.
        bindableChildren.add("settingsLayerCollection" to _settingsLayerCollection)
        bindableChildren.add("requestPage" to _requestPage)
        bindableChildren.add("saveTo" to _saveTo)
        bindableChildren.add("cancel" to _cancel)
    }

    constructor() : this(
        RdOptionalProperty<SettingsLayerCollection>(SettingsLayerCollection),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<String?>(__StringNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("OptionsDialog (")
        printer.indent {
            print("settingsLayerCollection = "); this@OptionsDialog._settingsLayerCollection.print(printer); println()
            print("requestPage = "); this@OptionsDialog._requestPage.print(printer); println()
            print("saveTo = "); this@OptionsDialog._saveTo.print(printer); println()
            print("cancel = "); this@OptionsDialog._cancel.print(printer); println()
        }
        printer.print(")")
    }
}
