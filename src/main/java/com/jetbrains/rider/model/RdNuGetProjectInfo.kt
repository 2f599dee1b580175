/*
 * Carries the NuGet packages listed for one project as a bindable model object, so each instance
 * also holds an RdId. The companion marshaller writes that id first, then a package count, then
 * each package through RdNuGetPackageIdentity's own marshaller. read consumes the same sequence
 * and reattaches the id. print renders the list in nested pretty-printed form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Information about a project
 * @property packages packages listed within project
 */
class RdNuGetProjectInfo (
	val packages: List<RdNuGetPackageIdentity>
) : RdBindableBase() {
	companion object : IMarshaller<RdNuGetProjectInfo> {
		override val _type: Class<RdNuGetProjectInfo> = RdNuGetProjectInfo::class.java

		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetProjectInfo  {
			// The id comes first because write emits rdid before anything else, and reading out of
			// order would misalign every later field.
			val id = RdId.read(buffer)
			// This count prefix drives the loop below: a size of 2 reads two package identities
			// back to back, and 0 yields an empty list.
			val size = buffer.readInt()
			if (size < 0) throw NullPointerException("Length of array is negative: $size")
			val packages = ArrayList<RdNuGetPackageIdentity>(size)
			for (i in 1..size) packages.add(RdNuGetPackageIdentity.read(ctx, buffer))
			// withId applies the identity read from the wire to the freshly built instance.
			return RdNuGetProjectInfo(packages).withId(id)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetProjectInfo)  {
			value.rdid.write(buffer)
			buffer.writeInt(value.packages.size)
			for (v in value.packages) RdNuGetPackageIdentity.write(ctx, buffer, v)
		}
	}
	//equals is not implemented for reference types
	override fun print(printer: PrettyPrinter) {
		printer.println("RdNuGetProjectInfo (")
		printer.indent {
			print("packages = "); packages.print(printer); println()
		}
		printer.print(")")
	}
}
