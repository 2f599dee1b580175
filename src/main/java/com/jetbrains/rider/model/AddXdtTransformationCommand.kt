/*
 * Packs a configurationItemId, an itemName, a configuration string and a makeDependentUpon flag
 * into an immutable value that its companion marshaller reads from and writes to a binary buffer.
 * The wire order is int, string, string, boolean, and read and write must keep it identical.
 * Because the two strings sit next to each other, swapping them in only one method would raise no
 * error but would silently exchange their values. equals, hashCode and print treat all four fields
 * alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class AddXdtTransformationCommand (
    val configurationItemId: Int,
    val itemName: String,
    val configuration: String,
    val makeDependentUpon: Boolean
) : IPrintable {
    companion object : IMarshaller<AddXdtTransformationCommand> {
        override val _type: Class<AddXdtTransformationCommand> = AddXdtTransformationCommand::class.java
        
        /**
         * Reads fields in the order write emits them and passes them by position to the
         * constructor, so the order of the locals must also match the parameter order.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddXdtTransformationCommand  {
            val configurationItemId = buffer.readInt()
            val itemName = buffer.readString()
            val configuration = buffer.readString()
            val makeDependentUpon = buffer.readBoolean()
            return AddXdtTransformationCommand(configurationItemId, itemName, configuration, makeDependentUpon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddXdtTransformationCommand) {
            buffer.writeInt(value.configurationItemId)
            buffer.writeString(value.itemName)
            buffer.writeString(value.configuration)
            buffer.writeBoolean(value.makeDependentUpon)
        }
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an instance of exactly this runtime class can be equal; the field checks then run
        // in declaration order and return at the first mismatch.
        if (other?.javaClass != javaClass) return false
        
        other as AddXdtTransformationCommand
        
        if (configurationItemId != other.configurationItemId) return false
        if (itemName != other.itemName) return false
        if (configuration != other.configuration) return false
        if (makeDependentUpon != other.makeDependentUpon) return false
        
        return true
    }
    override fun hashCode(): Int {
        // Uses the same four fields as equals, so equal commands always produce equal hashes.
        var __r = 0
        __r = __r*31 + configurationItemId.hashCode()
        __r = __r*31 + itemName.hashCode()
        __r = __r*31 + configuration.hashCode()
        __r = __r*31 + makeDependentUpon.hashCode()
        return __r
    }
    /**
     * Prints the class name, then each field on its own indented line as name = value, and ends
     * with a closing parenthesis and no newline.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("AddXdtTransformationCommand (")
        printer.indent {
            print("configurationItemId = "); configurationItemId.print(printer); println()
            print("itemName = "); itemName.print(printer); println()
            print("configuration = "); configuration.print(printer); println()
            print("makeDependentUpon = "); makeDependentUpon.print(printer); println()
        }
        printer.print(")")
    }
}
