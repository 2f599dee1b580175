/*
 * Models a field-less value: the marshaller writes no bytes, and read just builds a new instance.
 * Equality treats every instance as equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SettingsCategory : IPrintable {
    companion object : IMarshaller<SettingsCategory> {
        override val _type: Class<SettingsCategory> = SettingsCategory::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsCategory {
            return SettingsCategory()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsCategory) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsCategory (")
        printer.print(")")
    }

    /**
     * Any two instances compare equal, so hashCode must return the same value for all of them; it
     * uses the hash of the class name.
     */
    override fun equals(other: Any?): Boolean = other is SettingsCategory
    override fun hashCode(): Int = SettingsCategory::class.java.name.hashCode()
}
