// Stand-in for the protocol library's text buffer state and the values it sends.
package com.jetbrains.rider.framework.text.intrinsics

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.framework.text.RdTextChangeKind
import com.jetbrains.rider.framework.text.TextBufferVersion

/** One change with the version it brings the text to; [fromMaster] tells which end made it. */
class RdTextBufferChange(val version: TextBufferVersion, val fromMaster: Boolean, val change: RdTextChange) {
    companion object : IMarshaller<RdTextBufferChange> {
        override val _type = RdTextBufferChange::class.java
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextBufferChange {
            val version = TextBufferVersion(buffer.readInt(), buffer.readInt())
            val fromMaster = buffer.readBoolean()
            val change = RdTextChange(RdTextChangeKind.values()[buffer.readInt()], buffer.readInt(), buffer.readString(), buffer.readString(), buffer.readInt())
            return RdTextBufferChange(version, fromMaster, change)
        }
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextBufferChange) {
            buffer.writeInt(value.version.master); buffer.writeInt(value.version.slave)
            buffer.writeBoolean(value.fromMaster)
            with(value.change) { buffer.writeInt(kind.ordinal); buffer.writeInt(startOffset); buffer.writeString(old); buffer.writeString(new); buffer.writeInt(fullTextLength) }
        }
    }
}

/** The text one end had at a version, for the other end to compare. */
class RdAssertion(val masterVersion: Int, val slaveVersion: Int, val text: String) {
    companion object : IMarshaller<RdAssertion> {
        override val _type = RdAssertion::class.java
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdAssertion(buffer.readInt(), buffer.readInt(), buffer.readString())
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAssertion) {
            buffer.writeInt(value.masterVersion); buffer.writeInt(value.slaveVersion); buffer.writeString(value.text)
        }
    }
}

/** The versions both ends agree on. */
class RdOtState(val version: TextBufferVersion) {
    companion object : IMarshaller<RdOtState> {
        override val _type = RdOtState::class.java
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = RdOtState(TextBufferVersion(buffer.readInt(), buffer.readInt()))
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOtState) { buffer.writeInt(value.version.master); buffer.writeInt(value.version.slave) }
    }
}

/** A sequence of text changes sent as one. */
class OtOperation(val changes: List<RdTextChange>)

object OtOperationMarshaller : IMarshaller<OtOperation> {
    override val _type = OtOperation::class.java
    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) = OtOperation(buffer.readList { RdTextBufferChange.read(ctx, buffer).change })
    /**
     * Each change is written as from the master at the initial version, and read back as the bare
     * change. The library's operation holds its own change kinds with an origin and a timestamp,
     * and none of these travel here.
     */
    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OtOperation) =
        buffer.writeList(value.changes) { RdTextBufferChange.write(ctx, buffer, RdTextBufferChange(TextBufferVersion.INIT_VERSION, true, it)) }
}

/** The bindable part of a text buffer: the changes travel through its signal. */
class RdTextBufferState private constructor(val changes: RdSignal<RdTextBufferChange>) : RdBindableBase() {
    constructor() : this(RdSignal(RdTextBufferChange))
    /**
     * Only the changes signal is bound as a child. The library's buffer state also holds
     * properties for the asserted texts and the typing session.
     */
    init { bindableChildren.add("changes" to changes) }

    companion object : IMarshaller<RdTextBufferState> {
        override val _type = RdTextBufferState::class.java
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextBufferState {
            val id = RdId.read(buffer)
            return RdTextBufferState(RdSignal.read(ctx, buffer, RdTextBufferChange)).withId(id)
        }
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextBufferState) {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value.changes)
        }
    }
}
