/*
 * A command carrying a single project id, serialized as one int by its companion marshaller, with
 * explicit equality, hashing and pretty printing over that id.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Declared as a data class, but equals and hashCode below are written out, so the data-class
 * versions are not generated for them.
 */
data class ReloadAndShowLogCommand (
	val projectId: Int
) : IPrintable {
	//companion
	
	companion object : IMarshaller<ReloadAndShowLogCommand> {
		override val _type: Class<ReloadAndShowLogCommand> = ReloadAndShowLogCommand::class.java
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReloadAndShowLogCommand  {
			// Reads the id as one int, the same width write uses.
			val projectId = buffer.readInt()
			return ReloadAndShowLogCommand(projectId)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReloadAndShowLogCommand)  {
			buffer.writeInt(value.projectId)
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean  {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as ReloadAndShowLogCommand
		
		if (projectId != other.projectId) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int  {
		var __r = 0
		// The hash is just the id's own int hash, e.g. projectId 7 gives 0*31 + 7 = 7.
		__r = __r*31 + projectId.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("ReloadAndShowLogCommand (")
		printer.indent {
			print("projectId = "); projectId.print(printer); println()
		}
		printer.print(")")
	}
}
