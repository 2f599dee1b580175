/*
 * Groups four signals for unit-test elements: one carries updated element sets, one carries the
 * ids of removed elements, and two carry requests to navigate to an element or to a project. The
 * repository has no plain fields, so the marshaller writes only the model id followed by the four
 * signals. Read consumes them in that same order and then restores the id with withId. Each signal
 * is built with the companion marshaller of its payload type, which encodes that payload whenever
 * the signal is fired.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class RdUnitTestElementRepository private constructor(
    private val _elementsUpdated: RdSignal<RdUnitTestElementSet>,
    private val _elementsRemoved: RdSignal<RdUnitTestElementList>,
    private val _navigateToElement: RdSignal<RdUnitTestNavigateToElementArgs>,
    private val _navigateToProject: RdSignal<RdUnitTestNavigateToProjectArgs>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<RdUnitTestElementRepository> {
        override val _type: Class<RdUnitTestElementRepository> = RdUnitTestElementRepository::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestElementRepository  {
            // Reading must mirror write exactly: first the id, then the updated, removed,
            // element-navigation and project-navigation signals.
            val id = RdId.read(buffer)
            val _elementsUpdated = RdSignal.read(ctx, buffer, RdUnitTestElementSet)
            val _elementsRemoved = RdSignal.read(ctx, buffer, RdUnitTestElementList)
            val _navigateToElement = RdSignal.read(ctx, buffer, RdUnitTestNavigateToElementArgs)
            val _navigateToProject = RdSignal.read(ctx, buffer, RdUnitTestNavigateToProjectArgs)
            val res = RdUnitTestElementRepository(_elementsUpdated, _elementsRemoved, _navigateToElement, _navigateToProject)
            return res.withId(id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestElementRepository)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._elementsUpdated)
            RdSignal.write(ctx, buffer, value._elementsRemoved)
            RdSignal.write(ctx, buffer, value._navigateToElement)
            RdSignal.write(ctx, buffer, value._navigateToProject)
        }


    }
    //fields
    val elementsUpdated: ISource<RdUnitTestElementSet> get() = _elementsUpdated
    /**
     * The two element-change signals are exposed as ISource and the two navigation signals as
     * ISignal, so the getters give callers different interfaces.
     */
    val elementsRemoved: ISource<RdUnitTestElementList> get() = _elementsRemoved
    val navigateToElement: ISignal<RdUnitTestNavigateToElementArgs> get() = _navigateToElement
    val navigateToProject: ISignal<RdUnitTestNavigateToProjectArgs> get() = _navigateToProject
    //initializer
    init {
        // This init block belongs to the primary constructor, so it also runs when read builds an
        // instance and when the parameterless secondary constructor below delegates to it.
        bindableChildren.add("elementsUpdated" to _elementsUpdated)
        bindableChildren.add("elementsRemoved" to _elementsRemoved)
        bindableChildren.add("navigateToElement" to _navigateToElement)
        bindableChildren.add("navigateToProject" to _navigateToProject)
    }

    //secondary constructor
    constructor(
    ) : this(
        RdSignal<RdUnitTestElementSet>(RdUnitTestElementSet),
        RdSignal<RdUnitTestElementList>(RdUnitTestElementList),
        RdSignal<RdUnitTestNavigateToElementArgs>(RdUnitTestNavigateToElementArgs),
        RdSignal<RdUnitTestNavigateToProjectArgs>(RdUnitTestNavigateToProjectArgs)
    )

    //equals trait
    //equals is not implemented
    //hash code trait
    //hash code is not implemented
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestElementRepository (")
        printer.indent {
            print("elementsUpdated = "); _elementsUpdated.print(printer); println()
            print("elementsRemoved = "); _elementsRemoved.print(printer); println()
            print("navigateToElement = "); _navigateToElement.print(printer); println()
            print("navigateToProject = "); _navigateToProject.print(printer); println()
        }
        printer.print(")")
    }
}
