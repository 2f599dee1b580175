/*
 * Bundles a solution's startup and readiness signals with two String-to-Int remote calls into one
 * bindable entity. The three optional properties and two calls are held privately and exposed only
 * as IOptPropertyView and IRdCall views, so outside code can observe or invoke them but never swap
 * them out. The marshaller writes the RdId and then each child in a fixed order, and read rebuilds
 * them in that order before restoring the id. Every child is registered in bindableChildren under
 * its property name.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Being private, this constructor is reached only from the companion's read and from the
 * no-argument secondary constructor, which creates fresh children.
 */
class SolutionLifecycle private constructor(
    private val _fullStartupFinished: RdOptionalProperty<LoadResult>,
    private val _isReadyForTyping: RdOptionalProperty<kotlin.Boolean>,
    private val _isProjectModelReady: RdOptionalProperty<kotlin.Boolean>,
    private val _cleanupDocuments: RdCall<String, Int>,
    private val _waitForCaches: RdCall<String, Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SolutionLifecycle> {
        override val _type: Class<SolutionLifecycle> = SolutionLifecycle::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionLifecycle  {
            val id = RdId.read(buffer)
            // These five reads must follow the write order exactly. Each child uses its own
            // marshallers: LoadResult for the startup result, Bool for the two flags, and String
            // and Int for both calls.
            val  fullStartupFinished = RdOptionalProperty.read(ctx, buffer, LoadResult)
            val  isReadyForTyping = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val  isProjectModelReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val  cleanupDocuments = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Int)
            val  waitForCaches = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Int)
            val res = SolutionLifecycle(fullStartupFinished, isReadyForTyping, isProjectModelReady, cleanupDocuments, waitForCaches)
            // The id is attached only after all children have been deserialized and passed to the
            // constructor.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionLifecycle)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._fullStartupFinished)
            RdOptionalProperty.write(ctx, buffer, value._isReadyForTyping)
            RdOptionalProperty.write(ctx, buffer, value._isProjectModelReady)
            RdCall.write(ctx, buffer, value._cleanupDocuments)
            RdCall.write(ctx, buffer, value._waitForCaches)
        }
        
        
    }
    //fields
    val fullStartupFinished : IOptPropertyView<LoadResult> get() = _fullStartupFinished
    val isReadyForTyping : IOptPropertyView<Boolean> get() = _isReadyForTyping
    val isProjectModelReady : IOptPropertyView<Boolean> get() = _isProjectModelReady
    /**
     * Callers see the IRdCall interface rather than RdCall, so the concrete call objects stay
     * reachable only through this entity and its marshaller.
     */
    val cleanupDocuments : IRdCall<String, Int> get() = _cleanupDocuments
    val waitForCaches : IRdCall<String, Int> get() = _waitForCaches
    //initializer
    init {
        // Both init blocks run after the constructor parameters are stored, in textual order, so
        // this flag is set before the children are registered. Only the two Boolean properties get
        // optimizeNested; fullStartupFinished keeps its default.
        _isReadyForTyping.optimizeNested = true
        _isProjectModelReady.optimizeNested = true
    }
    
    init {
        // The registration names match the public property names and the labels used in print.
        bindableChildren.add("fullStartupFinished" to _fullStartupFinished)
        bindableChildren.add("isReadyForTyping" to _isReadyForTyping)
        bindableChildren.add("isProjectModelReady" to _isProjectModelReady)
        bindableChildren.add("cleanupDocuments" to _cleanupDocuments)
        bindableChildren.add("waitForCaches" to _waitForCaches)
    }
    //secondary constructor
    constructor() : this(  
        RdOptionalProperty<LoadResult>(LoadResult),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<kotlin.Boolean>(FrameworkMarshallers.Bool),
            RdCall<String, Int>(FrameworkMarshallers.String, FrameworkMarshallers.Int),
            RdCall<String, Int>(FrameworkMarshallers.String, FrameworkMarshallers.Int)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Print reads the private backing children directly, so each child renders its own state
        // inside the indented block.
        printer.println("SolutionLifecycle (")
        printer.indent {
            print("fullStartupFinished = "); _fullStartupFinished.print(printer); println()
            print("isReadyForTyping = "); _isReadyForTyping.print(printer); println()
            print("isProjectModelReady = "); _isProjectModelReady.print(printer); println()
            print("cleanupDocuments = "); _cleanupDocuments.print(printer); println()
            print("waitForCaches = "); _waitForCaches.print(printer); println()
        }
        printer.print(")")
    }
}
