/*
 * Serializes one target framework together with the list of package dependencies that apply to it.
 * Write emits the framework, then an Int count, then each dependency in list order. Read consumes
 * the stream in exactly that order, so the two methods must stay in step. Print renders both
 * fields in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

// Information about all dependencies for a given target framework.
data class RdNuGetPackageDependencyGroup(val targetFramework: RdNuGetFramework, val packages: List<RdNuGetPackageDependency>) : IPrintable {
    companion object : IMarshaller<RdNuGetPackageDependencyGroup> {
        override val _type: Class<RdNuGetPackageDependencyGroup> = RdNuGetPackageDependencyGroup::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageDependencyGroup {
            val targetFramework = RdNuGetFramework.read(ctx, buffer)
            // Length-prefixed list of dependencies
            val size = buffer.readInt()
            // A negative count can only come from a stream that doesn't match this layout, so
            // reading stops before allocating anything. A count of zero yields an empty list,
            // because the range 1..0 runs no iterations.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // The list is presized to the count. For example, size 3 allocates capacity 3, and the
            // loop then reads exactly three dependencies.
            val packages = ArrayList<RdNuGetPackageDependency>(size)
            for (i in 1..size) {
                packages.add(RdNuGetPackageDependency.read(ctx, buffer))
            }
            return RdNuGetPackageDependencyGroup(targetFramework, packages)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageDependencyGroup) {
            RdNuGetFramework.write(ctx, buffer, value.targetFramework)
            // This count is the value read takes as size, and it must equal the number of
            // dependencies written after it.
            buffer.writeInt(value.packages.size)
            for (v in value.packages) {
                RdNuGetPackageDependency.write(ctx, buffer, v)
            }
        }

    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetPackageDependencyGroup (")
        printer.indent {
            print("targetFramework = "); targetFramework.print(printer); println()
            print("packages = "); packages.print(printer); println()
        }
        printer.print(")")
    }

}
