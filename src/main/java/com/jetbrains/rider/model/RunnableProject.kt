/*
 * Describes a runnable project: names, project file path, kind, outputs, default arguments, custom
 * attributes and an optional problems text. The companion marshaller writes the fields in
 * declaration order, and read consumes them in the same order, so adding or moving a field means
 * editing both. Nested records use their own companion codecs, lists are a count followed by the
 * items, and the kind is sent as its RunnableProjectKind ordinal. print shows every field on an
 * indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RunnableProject(
    val name: String,
    val fullName: String,
    val projectFilePath: String,
    val kind: RunnableProjectKind,
    val projectOutputs: List<ProjectOutput>,
    val defaultArguments: List<String>,
    val customAttributes: List<CustomAttribute>,
    val problems: String?
) : IPrintable {
    companion object : IMarshaller<RunnableProject> {
        override val _type: Class<RunnableProject> = RunnableProject::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunnableProject {
            val name = buffer.readString()
            val fullName = buffer.readString()
            val projectFilePath = buffer.readString()
            // The kind is decoded straight from its ordinal, so Web arrives as 3 and values()[3]
            // yields Web. Reordering RunnableProjectKind changes this mapping.
            val kind = RunnableProjectKind.values()[buffer.readInt()]
            // Each list is read in full before the next count. For example, two outputs and one
            // argument read as 2, two ProjectOutput records, 1, one string.
            val projectOutputs = List(buffer.readInt()) { ProjectOutput.read(ctx, buffer) }
            val defaultArguments = List(buffer.readInt()) { buffer.readString() }
            val customAttributes = List(buffer.readInt()) { CustomAttribute.read(ctx, buffer) }
            // problems is null when the flag is false; only a true flag is followed by a string.
            val problems = if (buffer.readBoolean()) buffer.readString() else null
            return RunnableProject(name, fullName, projectFilePath, kind, projectOutputs, defaultArguments, customAttributes, problems)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunnableProject) {
            buffer.writeString(value.name)
            buffer.writeString(value.fullName)
            buffer.writeString(value.projectFilePath)
            buffer.writeInt(value.kind.ordinal)
            buffer.writeInt(value.projectOutputs.size); for (e in value.projectOutputs) { ProjectOutput.write(ctx, buffer, e) }
            buffer.writeInt(value.defaultArguments.size); for (e in value.defaultArguments) { buffer.writeString(e) }
            buffer.writeInt(value.customAttributes.size); for (e in value.customAttributes) { CustomAttribute.write(ctx, buffer, e) }
            if (value.problems == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.problems) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RunnableProject (")
        printer.indent {
            print("name = "); this@RunnableProject.name.print(printer); println()
            print("fullName = "); this@RunnableProject.fullName.print(printer); println()
            print("projectFilePath = "); this@RunnableProject.projectFilePath.print(printer); println()
            print("kind = "); this@RunnableProject.kind.print(printer); println()
            print("projectOutputs = "); this@RunnableProject.projectOutputs.print(printer); println()
            print("defaultArguments = "); this@RunnableProject.defaultArguments.print(printer); println()
            print("customAttributes = "); this@RunnableProject.customAttributes.print(printer); println()
            print("problems = "); this@RunnableProject.problems.print(printer); println()
        }
        printer.print(")")
    }
}
