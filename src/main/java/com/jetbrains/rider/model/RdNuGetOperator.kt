/*
 * Groups an optional Boolean busy flag with three request signals for install, uninstall and
 * restore into one bindable protocol node. The init block registers each member under a name as a
 * bindable child, so binding the operator also binds them. The companion marshaller writes the
 * node's RdId and then the four members in a fixed order. Read consumes them in that same order
 * and rebuilds the node with the id it read. Adding or reordering a member therefore means
 * changing read, write and print together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

// A protocol for providing with IDE services for installing, uninstalling and restoring NuGet packages.
class RdNuGetOperator private constructor(
    private val _isBusy: RdOptionalProperty<Boolean>,
    private val _install: RdSignal<RdNuGetInstallRequest>,
    private val _uninstall: RdSignal<RdNuGetUninstallRequest>,
    private val _restore: RdSignal<RdNuGetRestoreRequest>
) : RdBindableBase() {
    // Returns true if the IDE is currently performing a NuGet operation.
    val isBusy: IOptProperty<Boolean> get() = _isBusy
    /**
     * Each signal carries one request object per fire, serialized with the companion marshaller of
     * that request type, as set up in the public constructor.
     */
    val install: ISignal<RdNuGetInstallRequest> get() = _install
    val uninstall: ISignal<RdNuGetUninstallRequest> get() = _uninstall
    val restore: ISignal<RdNuGetRestoreRequest> get() = _restore

    init {
        _isBusy.optimizeNested = true
        // The names given here are the keys the children are registered under; the same four
        // members, in the same order, appear in read, write and print.
        bindableChildren.add("isBusy" to _isBusy)
        bindableChildren.add("install" to _install)
        bindableChildren.add("uninstall" to _uninstall)
        bindableChildren.add("restore" to _restore)
    }

    /**
     * The public constructor builds fresh members: the busy flag uses the framework's Boolean
     * marshaller, and each signal uses its request type's companion marshaller.
     */
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RdNuGetInstallRequest),
        RdSignal(RdNuGetUninstallRequest),
        RdSignal(RdNuGetRestoreRequest)
    )

    /**
     * Prints each member on its own indented line and ends with a closing ")" without a newline,
     * so the caller decides what follows.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetOperator (")
        printer.indent {
            print("isBusy = "); _isBusy.print(printer); println()
            print("install = "); _install.print(printer); println()
            print("uninstall = "); _uninstall.print(printer); println()
            print("restore = "); _restore.print(printer); println()
        }
        printer.print(")")
    }


    companion object : IMarshaller<RdNuGetOperator> {
        override val _type: Class<RdNuGetOperator> = RdNuGetOperator::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetOperator {
            // The id comes first in the stream because write emits rdid before any member.
            val id = RdId.read(buffer)
            val isBusy = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val install = RdSignal.read(ctx, buffer, RdNuGetInstallRequest)
            val uninstall = RdSignal.read(ctx, buffer, RdNuGetUninstallRequest)
            val restore = RdSignal.read(ctx, buffer, RdNuGetRestoreRequest)
            // The members are read before the operator exists, so the private constructor takes
            // them ready-made; withId then attaches the id read at the start.
            val res = RdNuGetOperator(isBusy, install, uninstall, restore)
            return res.withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetOperator) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isBusy)
            RdSignal.write(ctx, buffer, value._install)
            RdSignal.write(ctx, buffer, value._uninstall)
            RdSignal.write(ctx, buffer, value._restore)
        }

    }

}
