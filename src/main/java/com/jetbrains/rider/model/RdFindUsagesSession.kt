/*
 * Represents one find-usages session: its usage list, its target list, an optional key and a
 * reactive flag saying whether the search has finished. The marshaller writes the id, usages,
 * targets, the nullable key and the flag property in that order. Read rebuilds them in the same
 * order before restoring the id. In init the two lists and the flag property are registered as
 * bindable children. The flag is exposed publicly as an IProperty while the RdProperty stays
 * private.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdFindUsagesSession(
    val usages: RdUsageList,
    val targets: RdUsageTargetList,
    val gotoSessionKey: Int?,
    private val _isSearchComplete: RdProperty<Boolean>
) : RdBindableBase() {
    companion object : IMarshaller<RdFindUsagesSession> {
        override val _type: Class<RdFindUsagesSession> = RdFindUsagesSession::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFindUsagesSession {
            val _id = RdId.read(buffer)
            val usages = RdUsageList.read(ctx, buffer)
            val targets = RdUsageTargetList.read(ctx, buffer)
            // readNullable and writeNullable must be used as a pair, so that a null key and a
            // present key both decode back to what was sent.
            val gotoSessionKey = buffer.readNullable { buffer.readInt() }
            // The flag is read as a full RdProperty with the Bool marshaller rather than as a
            // plain boolean, so the session holds a property object whose value can change after
            // construction.
            val _isSearchComplete = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RdFindUsagesSession(usages, targets, gotoSessionKey, _isSearchComplete).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFindUsagesSession) {
            value.rdid.write(buffer)
            RdUsageList.write(ctx, buffer, value.usages)
            RdUsageTargetList.write(ctx, buffer, value.targets)
            buffer.writeNullable(value.gotoSessionKey) { buffer.writeInt(it) }
            RdProperty.write(ctx, buffer, value._isSearchComplete)
        }
    }

    val isSearchComplete: IProperty<Boolean> get() = _isSearchComplete

    /**
     * Each child is registered under its own name; optimizeNested is set on the flag property
     * before it is added.
     */
    init {
        bindableChildren.add("usages" to usages)
        bindableChildren.add("targets" to targets)
        _isSearchComplete.optimizeNested = true
        bindableChildren.add("isSearchComplete" to _isSearchComplete)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFindUsagesSession (")
        printer.indent {
            print("usages = "); this@RdFindUsagesSession.usages.print(printer); println()
            print("targets = "); this@RdFindUsagesSession.targets.print(printer); println()
            print("gotoSessionKey = "); this@RdFindUsagesSession.gotoSessionKey.print(printer); println()
            // Prints the private property object itself, so its own print format decides how the
            // flag's state appears.
            print("isSearchComplete = "); this@RdFindUsagesSession._isSearchComplete.print(printer); println()
        }
        printer.print(")")
    }
}
