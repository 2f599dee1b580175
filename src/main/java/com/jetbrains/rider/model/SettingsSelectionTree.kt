/*
 * Serves as an empty value type. Nothing is serialized, so read returns a new instance without
 * touching the buffer and write leaves the buffer unchanged. Print renders only the name and
 * parentheses.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SettingsSelectionTree : IPrintable {
    companion object : IMarshaller<SettingsSelectionTree> {
        override val _type: Class<SettingsSelectionTree> = SettingsSelectionTree::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsSelectionTree {
            return SettingsSelectionTree()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsSelectionTree) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsSelectionTree (")
        printer.print(")")
    }

    /**
     * All instances are equal to each other, and the fixed class-name hash keeps hashCode
     * consistent with that.
     */
    override fun equals(other: Any?): Boolean = other is SettingsSelectionTree
    override fun hashCode(): Int = SettingsSelectionTree::class.java.name.hashCode()
}
