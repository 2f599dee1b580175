/*
 * Holds an optional path to a configuration file. The marshaller writes a boolean flag and then
 * the path only when it is not null. Read checks the flag to decide whether to read a string, so a
 * null path costs a single boolean.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetConfigFile(
    val configFilePath: String?
) : IPrintable {
    companion object : IMarshaller<RdNuGetConfigFile> {
        override val _type: Class<RdNuGetConfigFile> = RdNuGetConfigFile::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigFile {
            val configFilePath = if (buffer.readBoolean()) buffer.readString() else null
            return RdNuGetConfigFile(configFilePath)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigFile) {
            // Example: a path writes true and then the string, while null writes just false.
            if (value.configFilePath == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.configFilePath) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetConfigFile (")
        printer.indent {
            print("configFilePath = "); this@RdNuGetConfigFile.configFilePath.print(printer); println()
        }
        printer.print(")")
    }
}
