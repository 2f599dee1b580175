package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdNuGetTargetPackageDetails : IPrintable {
    companion object : IMarshaller<RdNuGetTargetPackageDetails> {
        override val _type: Class<RdNuGetTargetPackageDetails> = RdNuGetTargetPackageDetails::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetTargetPackageDetails {
            return RdNuGetTargetPackageDetails()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetTargetPackageDetails) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetTargetPackageDetails (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetTargetPackageDetails
    override fun hashCode(): Int = RdNuGetTargetPackageDetails::class.java.name.hashCode()
}
