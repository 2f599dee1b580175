/*
 * Lists the kinds of runnable project and marshals each as its ordinal, from None 0 to
 * XamarinWatchOS 7. read indexes values() with the int, and RunnableProject's codec uses the same
 * ordinal encoding, so both depend on this declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RunnableProjectKind {
    None,
    Console,
    DotNetCore,
    Web,
    WcfService,
    XamarinAndroid,
    XamarinMacOS,
    XamarinWatchOS;

    companion object {
        val marshaller: IMarshaller<RunnableProjectKind> = object : IMarshaller<RunnableProjectKind> {
            override val _type: Class<RunnableProjectKind> = RunnableProjectKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunnableProjectKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunnableProjectKind) = buffer.writeInt(value.ordinal)
        }
    }
}
