/*
 * Marks that the target exited without carrying any data: read consumes no bytes and returns a new
 * instance, and write emits nothing. Equality treats every instance as equal, and hashCode comes
 * from the class name so that equal instances share a hash.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TargetExitedArgs : IPrintable {
    companion object : IMarshaller<TargetExitedArgs> {
        override val _type: Class<TargetExitedArgs> = TargetExitedArgs::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TargetExitedArgs {
            return TargetExitedArgs()
        }

        /**
         * Nothing is written, so this message has an empty body on the wire.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TargetExitedArgs) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TargetExitedArgs (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is TargetExitedArgs
    override fun hashCode(): Int = TargetExitedArgs::class.java.name.hashCode()
}
