/*
 * Holds a list of integer project ids as a plain printable value with no RdId. On the wire it is
 * an int count followed by each id as an int, and read rebuilds the list in that same order.
 * Equality and hashing depend only on the list contents.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Contains a list of project ids
 * @property projectIds list of project ids
 */
data class RdNuGetProjects (
	val projectIds: List<Int>
) : IPrintable {
	companion object : IMarshaller<RdNuGetProjects> {
		override val _type: Class<RdNuGetProjects> = RdNuGetProjects::class.java

		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetProjects  {
			val size = buffer.readInt()
			if (size < 0) throw NullPointerException("Length of array is negative: $size")
			val projectIds = ArrayList<Int>(size)
			// Each element is one int, so the list [3, 7] is encoded as three ints: 2, 3, 7.
			for (i in 1..size) projectIds.add(buffer.readInt())
			return RdNuGetProjects(projectIds)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetProjects)  {
			buffer.writeInt(value.projectIds.size)
			for (v in value.projectIds) buffer.writeInt(v)
		}
	}
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Comparing javaClass returns false for null and for any subclass, even one with equal
		// ids.
		if (other?.javaClass != javaClass) return false

		other as RdNuGetProjects

		if (projectIds != other.projectIds) return false

		return true
	}
	override fun hashCode(): Int {
		var __r = 0
		// The hash starts at 0 and folds in one field with multiplier 31, so the result equals
		// projectIds.hashCode().
		__r = __r*31 + projectIds.hashCode()
		return __r
	}
	override fun print(printer: PrettyPrinter) {
		printer.println("RdNuGetProjects (")
		printer.indent {
			print("projectIds = "); projectIds.print(printer); println()
		}
		printer.print(")")
	}
}
