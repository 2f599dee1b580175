/*
 * A model type with no fields of its own: its marshaller writes no bytes and reads back a new
 * instance, all instances compare equal, and printing yields an empty bracketed block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ActionDescriptionActionGroup : ActionDescriptionBaseModel() {
    companion object : IMarshaller<ActionDescriptionActionGroup> {
        override val _type: Class<ActionDescriptionActionGroup> = ActionDescriptionActionGroup::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionActionGroup {
            return ActionDescriptionActionGroup()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionActionGroup) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ActionDescriptionActionGroup (")
        printer.print(")")
    }

    /**
     * Any two instances are equal, and the hash comes from the class name so equal instances hash
     * alike.
     */
    override fun equals(other: Any?): Boolean = other is ActionDescriptionActionGroup
    override fun hashCode(): Int = ActionDescriptionActionGroup::class.java.name.hashCode()
}
