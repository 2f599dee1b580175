package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SolutionAnalysisErrors : IPrintable {
    companion object : IMarshaller<SolutionAnalysisErrors> {
        override val _type: Class<SolutionAnalysisErrors> = SolutionAnalysisErrors::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisErrors {
            return SolutionAnalysisErrors()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisErrors) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SolutionAnalysisErrors (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisErrors
    override fun hashCode(): Int = SolutionAnalysisErrors::class.java.name.hashCode()
}
