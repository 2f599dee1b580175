/*
 * Carries no data of its own: write puts nothing in the buffer and read consumes nothing,
 * returning a fresh instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ActionDescriptionModel : ActionDescriptionBaseModel() {
    companion object : IMarshaller<ActionDescriptionModel> {
        override val _type: Class<ActionDescriptionModel> = ActionDescriptionModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionDescriptionModel {
            return ActionDescriptionModel()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionDescriptionModel) {
        }
    }

    /**
     * Prints only the type name with empty brackets, as there are no fields to list.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionDescriptionModel (")
        printer.print(")")
    }

    /**
     * Equality is by type alone, matching a hash taken from the class name, so every instance
     * stands for the same value.
     */
    override fun equals(other: Any?): Boolean = other is ActionDescriptionModel
    override fun hashCode(): Int = ActionDescriptionModel::class.java.name.hashCode()
}
