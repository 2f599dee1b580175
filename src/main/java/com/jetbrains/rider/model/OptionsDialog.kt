package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class OptionsDialog private constructor(
    private val _settingsLayerCollection: RdOptionalProperty<SettingsLayerCollection>
) : RdBindableBase() {
    companion object : IMarshaller<OptionsDialog> {
        override val _type: Class<OptionsDialog> = OptionsDialog::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OptionsDialog {
            val _id = RdId.read(buffer)
            val _settingsLayerCollection = RdOptionalProperty.read(ctx, buffer, SettingsLayerCollection)
            return OptionsDialog(_settingsLayerCollection).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OptionsDialog) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._settingsLayerCollection)
        }
    }
    val settingsLayerCollection: IOptProperty<SettingsLayerCollection> get() = _settingsLayerCollection

    init {
        _settingsLayerCollection.optimizeNested = true
        bindableChildren.add("settingsLayerCollection" to _settingsLayerCollection)
    }

    constructor() : this(
        RdOptionalProperty<SettingsLayerCollection>(SettingsLayerCollection)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("OptionsDialog (")
        printer.indent {
            print("settingsLayerCollection = "); this@OptionsDialog._settingsLayerCollection.print(printer); println()
        }
        printer.print(")")
    }
}
