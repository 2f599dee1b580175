/*
 * Wraps smart-step-into info together with an execution command kind, which is handed up to
 * `ExecutionCommandBase`, and marshals both to a buffer. `write` puts out the info through
 * `SmartStepIntoInfoProxy`'s own marshaller and then the kind's ordinal as an `Int`. `read` takes
 * them back in that same order and maps the ordinal through `ExecutionCommandKind.values()`.
 * Equality and hashing use both info and kind.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SmartStepIntoCommandProxy (
    val info: SmartStepIntoInfoProxy,
    kind: ExecutionCommandKind
) : ExecutionCommandBase(kind) {
    companion object : IMarshaller<SmartStepIntoCommandProxy> {
        override val _type: Class<SmartStepIntoCommandProxy> = SmartStepIntoCommandProxy::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepIntoCommandProxy  {
            val info = SmartStepIntoInfoProxy.read(ctx, buffer)
			// The kind travels as its enum ordinal, so reordering or inserting constants in
			// `ExecutionCommandKind` changes what a number means. An ordinal outside the
			// `values()` range throws `ArrayIndexOutOfBoundsException` while reading.
			val kind = ExecutionCommandKind.values()[buffer.readInt()]
            return SmartStepIntoCommandProxy(info, kind)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepIntoCommandProxy) {
            SmartStepIntoInfoProxy.write(ctx, buffer, value.info)
			// This must stay after the info, because `read` decodes the info before it reads this
			// `Int`.
			buffer.writeInt(value.kind.ordinal)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object of exactly this runtime class can be equal, so a subclass instance with
        // the same info and kind is not.
        if (other?.javaClass != javaClass) return false

        other as SmartStepIntoCommandProxy

        if (info != other.info) return false
        if (kind != other.kind) return false

        return true
    }

    override fun hashCode(): Int {
        var __r = 0
        // Hashes info and then kind with factor 31, the same fields `equals` compares, so equal
        // objects hash alike.
        __r = __r*31 + info.hashCode()
        __r = __r*31 + kind.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SmartStepIntoCommandProxy (")
        printer.indent {
            print("info = "); info.print(printer); println()
			print("kind = "); kind.print(printer); println()
        }
        printer.print(")")
    }
}
