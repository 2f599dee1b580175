/*
 * Describes a bindable NuGet caches model made of a reload signal with no payload and a map from
 * string keys to RdNuGetCacheFolder values. The public constructor builds fresh children. The
 * companion marshaller reads an id, the signal and the map, then rebuilds the object through the
 * private constructor. Writing emits the same three items in the same order, so read and write
 * must always change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.Unit

class RdNuGetCaches private constructor(
    private val _reload: RdSignal<Unit>,
    private val _folders: RdMap<String, RdNuGetCacheFolder>
) : RdBindableBase() {
    val reload: ISignal<Unit> get() = _reload
    val folders: IMutableViewableMap<String, RdNuGetCacheFolder> get() = _folders

    //constructor
    constructor() : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdMap<String, RdNuGetCacheFolder>(FrameworkMarshallers.String, RdNuGetCacheFolder)
    )

    /**
     * Runs for both constructors, so deserialized instances register the same named children as
     * freshly built ones.
     */
    init {
        bindableChildren.add("reload" to _reload)
        bindableChildren.add("folders" to _folders)
    }

    //marshaller, serializer, deserializer
    companion object : IMarshaller<RdNuGetCaches> {
        override val _type: Class<RdNuGetCaches> = RdNuGetCaches::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetCaches {
            val id = RdId.read(buffer)
            val reload = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val folders = RdMap.read(ctx, buffer, FrameworkMarshallers.String, RdNuGetCacheFolder)
            // The id read first is attached to the rebuilt object, so the reader's copy carries
            // the id the writer's copy had.
            return RdNuGetCaches(reload, folders).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetCaches) {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._reload)
            RdMap.write(ctx, buffer, value._folders)
        }
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetCaches (")
        printer.indent {
            print("reload = "); _reload.print(printer); println()
            print("folders = "); _folders.print(printer); println()
        }
        // Ends without a newline, leaving the caller to decide what follows the closing
        // parenthesis.
        printer.print(")")
    }
}
