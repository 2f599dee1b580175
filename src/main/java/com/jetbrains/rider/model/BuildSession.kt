/*
 * Models one build session as a reactive object: a build target plus channels for cancelling,
 * reporting progress and the active project, optional log settings, the final result, and batches
 * of build events and output messages. The companion marshaller writes the id, then the target,
 * then each child in a fixed order, and read consumes them in that same order. Construction sets
 * optimizeNested on the four properties and registers every child in bindableChildren under its
 * field name. The secondary constructor supplies the defaults: progress 0.0, an empty project name
 * and both optional properties unset.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * The primary constructor is private, so instances come only from the secondary constructor or
 * from the companion read, which pass in fully built children.
 */
class BuildSession private constructor(

    val operation: BuildTargetBase,
    private val _cancel: RdSignal<Unit>,
    private val _progress: RdProperty<Double>,
    private val _activeProjectName: RdProperty<String>,
    private val _openLogAfterBuild: RdOptionalProperty<Boolean>,
    private val _logFileName: RdOptionalProperty<String>,
    private val _result: RdSignal<BuildResult>,
    private val _buildEvents: RdSignal<List<BuildEvent>>,
    private val _outputMessage: RdSignal<List<BuildOutputMessage>>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<BuildSession> {
        override val _type: Class<BuildSession> = BuildSession::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildSession  {
            // The id comes first because write emits rdid first; every later read must mirror
            // write's order, or each field would decode from the wrong bytes.
            val id = RdId.read(buffer)
            // The target is read polymorphically, so the concrete subclass, such as BuildTarget,
            // is decided by ctx.serializers from the buffer rather than fixed here.
            val operation = ctx.serializers.readPolymorphic<BuildTargetBase>(ctx, buffer)
            // cancel carries no payload, so it uses the Void marshaller.
            val cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val progress = RdProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val activeProjectName = RdProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val openLogAfterBuild = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val logFileName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val result = RdSignal.read(ctx, buffer, BuildResult)
            // Both list signals use the companion's private list serializers, which use the same
            // count-prefixed format that write produces.
            val buildEvents = RdSignal.read(ctx, buffer, buildEventListSerializer)
            val outputMessage = RdSignal.read(ctx, buffer, buildOutputMessageListSerializer)
            // The id read at the start is attached only after construction.
            return BuildSession(operation, cancel, progress, activeProjectName, openLogAfterBuild, logFileName, result, buildEvents, outputMessage).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildSession)  {
            value.rdid.write(buffer)
            // Must stay in step with the readPolymorphic call in read.
            ctx.serializers.writePolymorphic(ctx, buffer, value.operation)
            RdSignal.write(ctx, buffer,  value._cancel)
            RdProperty.write(ctx, buffer,  value._progress)
            RdProperty.write(ctx, buffer,  value._activeProjectName)
            RdOptionalProperty.write(ctx, buffer,  value._openLogAfterBuild)
            RdOptionalProperty.write(ctx, buffer,  value._logFileName)
            RdSignal.write(ctx, buffer,  value._result)
            RdSignal.write(ctx, buffer,  value._buildEvents)
            RdSignal.write(ctx, buffer,  value._outputMessage)
        }


        /**
         * The BuildEvent companion object serves as the marshaller for each list element.
         */
        private val buildEventMarshaller = BuildEvent

        private val __BuildEventListSerializer = object : ISerializer<List<BuildEvent>>{
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : List<BuildEvent> {
                val size = buffer.readInt()
                // A negative count makes read throw before any list is allocated.
                if (size < 0) { throw NullPointerException("Length of array is negative: "+size) }
                // The list is presized from the count; a count of 3 leads to exactly three
                // sequential element reads.
                val res = ArrayList<BuildEvent>(size)
                for (i in 0 until size) {
                    res.add(buildEventMarshaller.read(ctx, buffer))
                }
                return res
            }

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<BuildEvent>)  {
                // The count goes first and then each element; an empty list writes only 0, which
                // read turns back into an empty list.
                buffer.writeInt(value.size)
                for(v in value) { buildEventMarshaller.write(ctx, buffer, v) }
            }
        }

        /**
         * Defined after read but read only through this getter at call time.
         */
        private val buildEventListSerializer: ISerializer<List<BuildEvent>>
            get() = __BuildEventListSerializer
        private val buildOutputMessageMarshaller = BuildOutputMessage

        /**
         * Uses the same count-prefixed layout as the event list serializer, with
         * BuildOutputMessage elements.
         */
        private val __BuildOutputMessageListSerializer = object : ISerializer<List<BuildOutputMessage>>{
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : List<BuildOutputMessage> {
                val size = buffer.readInt()
                if (size < 0) { throw NullPointerException("Length of array is negative: "+size) }
                val res = ArrayList<BuildOutputMessage>(size)
                for (i in 0 until size) {
                    res.add(buildOutputMessageMarshaller.read(ctx, buffer))
                }
                return res
            }

            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<BuildOutputMessage>)  {
                buffer.writeInt(value.size)
                for(v in value) { buildOutputMessageMarshaller.write(ctx, buffer, v) }
            }
        }

        private val buildOutputMessageListSerializer: ISerializer<List<BuildOutputMessage>>
            get() = __BuildOutputMessageListSerializer
    } //companion


    //fields
    val cancel: ISignal<Unit> get() = _cancel

    /**
     * progress and activeProjectName are exposed as IProperty, which callers can set, while the
     * backing Rd types stay private.
     */
    val progress: IProperty<Double> get() = _progress

    val activeProjectName: IProperty<String> get() = _activeProjectName

    val openLogAfterBuild: IOptProperty<Boolean> get() = _openLogAfterBuild

    val logFileName: IOptProperty<String> get() = _logFileName

    /**
     * result, buildEvents and outputMessage are exposed only as ISource, so holders of a
     * BuildSession can listen to them but not fire them; cancel alone stays fireable through
     * ISignal.
     */
    val result: ISource<BuildResult> get() = _result

    val buildEvents: ISource<List<BuildEvent>> get() = _buildEvents

    val outputMessage: ISource<List<BuildOutputMessage>> get() = _outputMessage
    //initializer
    init {
        // Only the four properties get this flag; the signals are left unchanged.
        _progress.optimizeNested = true
        _activeProjectName.optimizeNested = true
        _openLogAfterBuild.optimizeNested = true
        _logFileName.optimizeNested = true
    }

    init {
        // Each child is added to bindableChildren under its field name, in declaration order;
        // print shows the children under the same names.
        bindableChildren.add("cancel" to _cancel)
        bindableChildren.add("progress" to _progress)
        bindableChildren.add("activeProjectName" to _activeProjectName)
        bindableChildren.add("openLogAfterBuild" to _openLogAfterBuild)
        bindableChildren.add("logFileName" to _logFileName)
        bindableChildren.add("result" to _result)
        bindableChildren.add("buildEvents" to _buildEvents)
        bindableChildren.add("outputMessage" to _outputMessage)
    }

    //secondary constructor
    constructor(
        operation: BuildTargetBase
    ) : this(
        operation,
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdProperty<Double>(0.0, FrameworkMarshallers.Double),
        RdProperty<String>("", FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<BuildResult>(BuildResult),
        RdSignal<List<BuildEvent>>(buildEventListSerializer),
        RdSignal<List<BuildOutputMessage>>(buildOutputMessageListSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints every field in declaration order inside an indented block, and the closing
        // parenthesis ends without a newline.
        printer.println("BuildSession (")
        printer.indent {
            print("operation = "); operation.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
            print("progress = "); _progress.print(printer); println()
            print("activeProjectName = "); _activeProjectName.print(printer); println()
            print("openLogAfterBuild = "); _openLogAfterBuild.print(printer); println()
            print("logFileName = "); _logFileName.print(printer); println()
            print("result = "); _result.print(printer); println()
            print("buildEvents = "); _buildEvents.print(printer); println()
            print("outputMessage = "); _outputMessage.print(printer); println()
        }
        printer.print(")")
    }
}
