/*
 * Records three NuGet restore consent flags as a plain value. The marshaller writes them as three
 * booleans in the fixed order isGranted, isGrantedInSettings, isAutomatic. read must take them in
 * that same order, because nothing on the wire tells the flags apart. equals compares all three
 * flags, and hashCode folds them together with multiplier 31.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetRestoreConsent (
	val isGranted: Boolean,
	val isGrantedInSettings: Boolean,
	val isAutomatic: Boolean
) : IPrintable {
	companion object : IMarshaller<RdNuGetRestoreConsent> {
		override val _type: Class<RdNuGetRestoreConsent> = RdNuGetRestoreConsent::class.java

		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreConsent  {
			// This order must match write exactly, since reordering either side would silently
			// swap flag meanings.
			val isGranted = buffer.readBoolean()
			val isGrantedInSettings = buffer.readBoolean()
			val isAutomatic = buffer.readBoolean()
			return RdNuGetRestoreConsent(isGranted, isGrantedInSettings, isAutomatic)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreConsent)  {
			buffer.writeBoolean(value.isGranted)
			buffer.writeBoolean(value.isGrantedInSettings)
			buffer.writeBoolean(value.isAutomatic)
		}
	}
	/**
	 * Two consents are equal only when all three flags match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false

		other as RdNuGetRestoreConsent

		if (isGranted != other.isGranted) return false
		if (isGrantedInSettings != other.isGrantedInSettings) return false
		if (isAutomatic != other.isAutomatic) return false

		return true
	}
	override fun hashCode(): Int {
		var __r = 0
		// Boolean hash codes are 1231 for true and 1237 for false. With all three flags false, the
		// folding gives 1237, then 1237*31+1237 = 39584, then 39584*31+1237 = 1228341.
		__r = __r*31 + isGranted.hashCode()
		__r = __r*31 + isGrantedInSettings.hashCode()
		__r = __r*31 + isAutomatic.hashCode()
		return __r
	}
	override fun print(printer: PrettyPrinter) {
		printer.println("RdNuGetRestoreConsent (")
		printer.indent {
			// Each flag is printed on its own indented line, in the same order used on the wire.
			print("isGranted = "); isGranted.print(printer); println()
			print("isGrantedInSettings = "); isGrantedInSettings.print(printer); println()
			print("isAutomatic = "); isAutomatic.print(printer); println()
		}
		printer.print(")")
	}
}
