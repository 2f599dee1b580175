/*
 * Represents a value with no fields: write emits nothing, read consumes nothing and returns a
 * fresh instance, and print shows only the name and empty parentheses.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SettingsLayer : IPrintable {
    companion object : IMarshaller<SettingsLayer> {
        override val _type: Class<SettingsLayer> = SettingsLayer::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsLayer {
            return SettingsLayer()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsLayer) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsLayer (")
        printer.print(")")
    }

    /**
     * Equality is by type alone, and hashCode returns the class name's hash, so equal instances
     * share one hash.
     */
    override fun equals(other: Any?): Boolean = other is SettingsLayer
    override fun hashCode(): Int = SettingsLayer::class.java.name.hashCode()
}
