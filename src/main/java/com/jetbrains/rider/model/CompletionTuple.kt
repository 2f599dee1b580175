/*
 * Pairs completion parameters with the session model they belong to and registers both as bindable
 * children, so they bind as one unit. The marshaller writes the tuple id, then the parameters,
 * then the whole session. Read consumes them in that same order. The public constructor takes only
 * parameters and starts a fresh session.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class CompletionTuple private constructor(
    val parameters: CompletionParameters,
    val session: CompletionSessionModel
) : RdBindableBase() {
    
    companion object : IMarshaller<CompletionTuple> {
        override val _type: Class<CompletionTuple> = CompletionTuple::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionTuple  {
            // Read order must mirror write: tuple id, parameters, then the nested session, which
            // begins with its own id.
            val id = RdId.read(buffer)
            val parameters = CompletionParameters.read(ctx, buffer)
            val session = CompletionSessionModel.read(ctx, buffer)
            return CompletionTuple(parameters, session).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionTuple)  {
            value.rdid.write(buffer)
            CompletionParameters.write(ctx, buffer, value.parameters)
            CompletionSessionModel.write(ctx, buffer, value.session)
        }
    }
    
    /**
     * The session is created here rather than supplied, so a tuple built locally always starts
     * with new session members.
     */
    constructor(parameters: CompletionParameters) : this(parameters, CompletionSessionModel())
    
    init {
        bindableChildren.add("parameters" to parameters)
        bindableChildren.add("session" to session)
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompletionTuple (")
        printer.indent {
            print("parameters = "); parameters.print(printer); println()
            print("session = "); session.print(printer); println()
        }
        printer.print(")")
    }
}
