/*
 * Pairs a feed identifier with a package version string as a plain value. The marshaller writes
 * feedId and then version as two strings. read must take them in that same order, because both
 * fields are strings and a swap would go unnoticed. equals and hashCode both cover the two fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * @property feedId feed identifier
 * @property version nuget package version string
 */
data class RdNuGetRemoteVersion (
	val feedId: String,
	val version: String
) : IPrintable {
	companion object : IMarshaller<RdNuGetRemoteVersion> {
		override val _type: Class<RdNuGetRemoteVersion> = RdNuGetRemoteVersion::class.java

		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRemoteVersion  {
			val feedId = buffer.readString()
			val version = buffer.readString()
			// The constructor takes arguments in wire order, which keeps read symmetric with
			// write.
			return RdNuGetRemoteVersion(feedId, version)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRemoteVersion)  {
			buffer.writeString(value.feedId)
			buffer.writeString(value.version)
		}
	}
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false

		other as RdNuGetRemoteVersion

		// Both fields must match, so the same version from two different feeds counts as unequal.
		if (feedId != other.feedId) return false
		if (version != other.version) return false

		return true
	}
	override fun hashCode(): Int {
		var __r = 0
		// The hash is feedId's hash times 31 plus version's hash. For example, hashes 5 and 2 give
		// (0*31+5)*31+2 = 157.
		__r = __r*31 + feedId.hashCode()
		__r = __r*31 + version.hashCode()
		return __r
	}
	override fun print(printer: PrettyPrinter) {
		printer.println("RdNuGetRemoteVersion (")
		printer.indent {
			print("feedId = "); feedId.print(printer); println()
			print("version = "); version.print(printer); println()
		}
		printer.print(")")
	}
}
