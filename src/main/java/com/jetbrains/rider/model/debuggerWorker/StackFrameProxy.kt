/*
 * Holds one stack frame as an immutable data class with value equality: its identity, source
 * location, method, type, namespace and module names, and several flags. The companion object is
 * its marshaller. write emits the fields in declaration order and read consumes them in the same
 * order, so adding, removing or moving a field means changing both methods together. The optional
 * location is preceded by a presence flag. print renders the frame as a nested, indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class StackFrameProxy(
    val id: Int,
    val location: SourcePositionProxy?,
    val isExternalCode: Boolean,
    val isDebugInfoMatchesSources: Boolean,
    val methodName: String,
    val typeName: String,
    val namespaceName: String,
    val moduleName: String,
    val containsBreakpoint: Boolean,
    val canRefresh: Boolean
) : IPrintable {
    companion object : IMarshaller<StackFrameProxy> {
        override val _type: Class<StackFrameProxy> = StackFrameProxy::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackFrameProxy {
            val id = buffer.readInt()
            // The flag from write decides whether a SourcePositionProxy follows; false means no
            // position bytes at all, so the next value read is isExternalCode.
            val location = if (buffer.readBoolean()) SourcePositionProxy.read(ctx, buffer) else null
            val isExternalCode = buffer.readBoolean()
            val isDebugInfoMatchesSources = buffer.readBoolean()
            val methodName = buffer.readString()
            val typeName = buffer.readString()
            val namespaceName = buffer.readString()
            val moduleName = buffer.readString()
            val containsBreakpoint = buffer.readBoolean()
            val canRefresh = buffer.readBoolean()
            // Arguments are passed by position, so their order must match the constructor as well
            // as the read order.
            return StackFrameProxy(id, location, isExternalCode, isDebugInfoMatchesSources, methodName, typeName, namespaceName, moduleName, containsBreakpoint, canRefresh)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackFrameProxy) {
            buffer.writeInt(value.id)
            // A null location becomes a single false; otherwise true is written, followed by the
            // position, which mirrors the check in read.
            if (value.location == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); SourcePositionProxy.write(ctx, buffer, value.location) }
            buffer.writeBoolean(value.isExternalCode)
            buffer.writeBoolean(value.isDebugInfoMatchesSources)
            // The four names are non-null strings and go out in the order read expects them:
            // method, type, namespace, module.
            buffer.writeString(value.methodName)
            buffer.writeString(value.typeName)
            buffer.writeString(value.namespaceName)
            buffer.writeString(value.moduleName)
            buffer.writeBoolean(value.containsBreakpoint)
            buffer.writeBoolean(value.canRefresh)
        }
    }

    /**
     * Prints each field as name = value on its own line inside an indented block, then closes with
     * ')'.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("StackFrameProxy (")
        printer.indent {
            print("id = "); this@StackFrameProxy.id.print(printer); println()
            print("location = "); this@StackFrameProxy.location.print(printer); println()
            print("isExternalCode = "); this@StackFrameProxy.isExternalCode.print(printer); println()
            print("isDebugInfoMatchesSources = "); this@StackFrameProxy.isDebugInfoMatchesSources.print(printer); println()
            print("methodName = "); this@StackFrameProxy.methodName.print(printer); println()
            print("typeName = "); this@StackFrameProxy.typeName.print(printer); println()
            print("namespaceName = "); this@StackFrameProxy.namespaceName.print(printer); println()
            print("moduleName = "); this@StackFrameProxy.moduleName.print(printer); println()
            print("containsBreakpoint = "); this@StackFrameProxy.containsBreakpoint.print(printer); println()
            print("canRefresh = "); this@StackFrameProxy.canRefresh.print(printer); println()
        }
        printer.print(")")
    }
}
