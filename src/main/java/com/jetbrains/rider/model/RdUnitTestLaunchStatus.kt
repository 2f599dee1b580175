/*
 * Carries a snapshot of a unit test launch as twelve independent Boolean flags and serializes it
 * as twelve consecutive booleans in declaration order. Nothing here ties the flags together, so
 * any combination, including several true at once, round-trips unchanged. Read, write and print
 * each walk the fields in the same fixed order, and that order is the only thing that tells one
 * flag from another on the wire.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestLaunchStatus (
    val pending: Boolean,
    val building: Boolean,
    val built: Boolean,
    val buildFailed: Boolean,
    val buildSucceeded: Boolean,
    val exploring: Boolean,
    val starting: Boolean,
    val running: Boolean,
    val stopping: Boolean,
    val aborting: Boolean,
    val completed: Boolean,
    val aborted: Boolean
) : IPrintable {
    companion object : IMarshaller<RdUnitTestLaunchStatus> {
        override val _type: Class<RdUnitTestLaunchStatus> = RdUnitTestLaunchStatus::class.java
        
        /**
         * Fields are read by position with no tags, so this order must match write exactly. For
         * example, a status with only running set is written as seven false values, one true, then
         * four false, and reading them in any other order would report a different flag.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestLaunchStatus  {
            val pending = buffer.readBoolean()
            val building = buffer.readBoolean()
            val built = buffer.readBoolean()
            val buildFailed = buffer.readBoolean()
            val buildSucceeded = buffer.readBoolean()
            val exploring = buffer.readBoolean()
            val starting = buffer.readBoolean()
            val running = buffer.readBoolean()
            val stopping = buffer.readBoolean()
            val aborting = buffer.readBoolean()
            val completed = buffer.readBoolean()
            val aborted = buffer.readBoolean()
            // The arguments are positional and all Boolean, so swapping two of them here would
            // still compile and would silently exchange those flags.
            return RdUnitTestLaunchStatus(pending, building, built, buildFailed, buildSucceeded, exploring, starting, running, stopping, aborting, completed, aborted)
        }
        
        /**
         * Adding or moving a flag means changing this method, read and the peer's format together,
         * since nothing in the stream records a length or version that could reveal a mismatch.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestLaunchStatus)  {
            buffer.writeBoolean(value.pending)
            buffer.writeBoolean(value.building)
            buffer.writeBoolean(value.built)
            buffer.writeBoolean(value.buildFailed)
            buffer.writeBoolean(value.buildSucceeded)
            buffer.writeBoolean(value.exploring)
            buffer.writeBoolean(value.starting)
            buffer.writeBoolean(value.running)
            buffer.writeBoolean(value.stopping)
            buffer.writeBoolean(value.aborting)
            buffer.writeBoolean(value.completed)
            buffer.writeBoolean(value.aborted)
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestLaunchStatus (")
        printer.indent {
            print("pending = "); pending.print(printer); println()
            print("building = "); building.print(printer); println()
            print("built = "); built.print(printer); println()
            print("buildFailed = "); buildFailed.print(printer); println()
            print("buildSucceeded = "); buildSucceeded.print(printer); println()
            print("exploring = "); exploring.print(printer); println()
            print("starting = "); starting.print(printer); println()
            print("running = "); running.print(printer); println()
            print("stopping = "); stopping.print(printer); println()
            print("aborting = "); aborting.print(printer); println()
            print("completed = "); completed.print(printer); println()
            print("aborted = "); aborted.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, which leaves the line break to
        // whatever prints this value.
        printer.print(")")
    }
}
