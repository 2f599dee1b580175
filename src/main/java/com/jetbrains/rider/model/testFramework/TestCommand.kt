/*
 * Command value with no fields. write emits nothing, and read returns a new instance without
 * touching the buffer, so the command takes no bytes on the wire. Every instance equals every
 * other, and the hash comes from the class name, which keeps it consistent with that equality.
 */
package com.jetbrains.rider.model.testFramework

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TestCommand : IPrintable {
    companion object : IMarshaller<TestCommand> {
        override val _type: Class<TestCommand> = TestCommand::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TestCommand {
            return TestCommand()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TestCommand) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TestCommand (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is TestCommand
    override fun hashCode(): Int = TestCommand::class.java.name.hashCode()
}
