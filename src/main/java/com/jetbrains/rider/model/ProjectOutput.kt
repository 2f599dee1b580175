/*
 * Holds four strings that describe a project's build output and carries them across the protocol.
 * The companion marshaller writes the fields as four strings in declaration order and reads them
 * back in that same order to rebuild the value. The print method renders an indented, multi-line
 * listing of the fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ProjectOutput (
	val tfm : String,
	val exePath : String,
	val workingDirectory : String,
	val dotNetCorePlatformRoot : String
) : IPrintable {
	//companion
	
	companion object : IMarshaller<ProjectOutput> {
		override val _type: Class<ProjectOutput> = ProjectOutput::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProjectOutput  {
			// The read order must mirror the order in write exactly, because the buffer carries no
			// field names and swapping two lines would silently exchange values.
			val tfm = buffer.readString() //always string
			val exePath = buffer.readString() //always string
			val workingDirectory = buffer.readString() //always string
			val dotNetCorePlatformRoot = buffer.readString() //always string
			return ProjectOutput(tfm, exePath, workingDirectory, dotNetCorePlatformRoot)
		}
		
		/**
		 * Any field added or reordered here needs the same change in read, or the two sides fall
		 * out of step.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProjectOutput)  {
			buffer.writeString(value.tfm) //always string
			buffer.writeString(value.exePath) //always string
			buffer.writeString(value.workingDirectory) //always string
			buffer.writeString(value.dotNetCorePlatformRoot) //always string
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("ProjectOutput (")
		printer.indent {
			print("tfm = "); tfm.print(printer); println()
			print("exePath = "); exePath.print(printer); println()
			print("workingDirectory = "); workingDirectory.print(printer); println()
			print("dotNetCorePlatformRoot = "); dotNetCorePlatformRoot.print(printer); println()
		}
		// The closing parenthesis ends without a newline, so the caller decides what follows.
		printer.print(")")
	}
}
