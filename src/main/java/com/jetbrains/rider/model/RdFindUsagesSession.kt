package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdFindUsagesSession(
    val usages: RdUsageList,
    val targets: RdUsageTargetList
) : RdBindableBase() {
    companion object : IMarshaller<RdFindUsagesSession> {
        override val _type: Class<RdFindUsagesSession> = RdFindUsagesSession::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFindUsagesSession {
            val _id = RdId.read(buffer)
            val usages = RdUsageList.read(ctx, buffer)
            val targets = RdUsageTargetList.read(ctx, buffer)
            return RdFindUsagesSession(usages, targets).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFindUsagesSession) {
            value.rdid.write(buffer)
            RdUsageList.write(ctx, buffer, value.usages)
            RdUsageTargetList.write(ctx, buffer, value.targets)
        }
    }

    init {
        bindableChildren.add("usages" to usages)
        bindableChildren.add("targets" to targets)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFindUsagesSession (")
        printer.indent {
            print("usages = "); this@RdFindUsagesSession.usages.print(printer); println()
            print("targets = "); this@RdFindUsagesSession.targets.print(printer); println()
        }
        printer.print(")")
    }
}
