/*
 * Carries one debugger execution context over the rd protocol: plain state (active thread id,
 * optional breakpoint and exception, stacks, step flag) plus fifteen remote calls the other side
 * can invoke against that context. The companion marshaller writes and reads everything in one
 * fixed order: the object's id first, then the state fields, then each call, so read and write
 * must change together. The public constructor creates fresh calls, while read rebuilds them from
 * the buffer. The shared init block marks some calls async and registers every call as a named
 * bindable child, so binding the proxy also binds all of its calls.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Takes ready-made call objects so that read can hand over the calls it decoded from the buffer;
 * outside code uses the public secondary constructor, which builds new calls itself.
 */
class ExecutionContextProxy private constructor(
    activeThreadId: Int,
    breakpoint: BreakpointId?,
    exception: ExceptionModel?,
    stacks: List<StackProxy>,
    onStepCompleted: Boolean,
    private val _computeFrameLocals: RdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>,
    private val _computeValueChildren: RdCall<ComputeValueChildrenArg, ComputeValueChildrenResult>,
    private val _refreshValue: RdCall<RefreshValueArg, RefreshValueResult>,
    private val _makeObjectId: RdCall<MakeObjectIdArg, MakeObjectIdResult>,
    private val _removeObjectId: RdCall<RemoveObjectIdArg, Unit>,
    private val _computeFrames: RdCall<ComputeFramesArg, ComputeFramesResult>,
    private val _getEvaluationExpression: RdCall<GetEvaluationExpressionArg, String>,
    private val _evaluateExpressions: RdCall<EvaluateArg, EvaluateResult>,
    private val _computeObjectProperties: RdCall<ComputeObjectPropertiesArg, ObjectPropertiesProxy>,
    private val _setValue: RdCall<SetValueArg, Unit>,
    private val _computeFields: RdCall<ComputeFieldsArg, ComputeFieldsResult>,
    private val _refreshStackFrame: RdCall<RefreshStackFrameArg, StackFrameProxy>,
    private val _getSmartStepIntoInfo: RdCall<Unit, SmartStepIntoInfoProxy?>,
    private val _fetchMemoryView: RdCall<Unit, FetchMemoryViewResult>,
    private val _getClassInstances: RdCall<GetClassInstancesArg, List<ObjectProxy>?>
) : RdBindableBase() {

    /**
     * Serves as the marshaller for ExecutionContextProxy, so the class name can be passed wherever
     * an IMarshaller or ISerializer is expected, the same way StackProxy and BreakpointId are used
     * here.
     */
    companion object : IMarshaller<ExecutionContextProxy> {
        override val _type: Class<ExecutionContextProxy> = ExecutionContextProxy::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionContextProxy {
            // The id comes first because write emits rdid first; it is reattached by withId at the
            // end so the rebuilt proxy keeps the sender's identity.
            val id = RdId.read(buffer)
            val activeThreadId = buffer.readInt()
            // A boolean prefix marks presence: false means null and nothing follows, true means an
            // encoded value follows, matching writeNullable in write.
            val breakpoint = if (!buffer.readBoolean()) null else BreakpointId.read(ctx, buffer)
            val exception = if (!buffer.readBoolean()) null else ExceptionModel.read(ctx, buffer)
            val stacksCount = buffer.readInt()
            // A negative count is rejected before ArrayList is sized with it. For a count of 3,
            // three StackProxy values are read in order and appended, keeping the sender's order.
            if (stacksCount < 0) throw NullPointerException("Length of array is negative: $stacksCount")
            val stacks = ArrayList<StackProxy>(stacksCount)
            repeat(stacksCount) { stacks.add(StackProxy.read(ctx, buffer)) }
            val onStepCompleted = buffer.readBoolean()
            // The calls are read in exactly the order write emits them; each read consumes its own
            // encoded part, so swapping any two here without swapping them in write would misread
            // every later call.
            val computeFrameLocals = RdCall.read(ctx, buffer, ComputeFrameLocalsArg, ComputeFrameLocalsResult)
            val computeValueChildren = RdCall.read(ctx, buffer, ComputeValueChildrenArg, ComputeValueChildrenResult)
            val refreshValue = RdCall.read(ctx, buffer, RefreshValueArg, RefreshValueResult)
            val makeObjectId = RdCall.read(ctx, buffer, MakeObjectIdArg, MakeObjectIdResult)
            // Calls whose result is Unit use FrameworkMarshallers.Void as the result marshaller,
            // which is why removeObjectId and setValue are typed with Unit.
            val removeObjectId = RdCall.read(ctx, buffer, RemoveObjectIdArg, FrameworkMarshallers.Void)
            val computeFrames = RdCall.read(ctx, buffer, ComputeFramesArg, ComputeFramesResult)
            val getEvaluationExpression =
                RdCall.read(ctx, buffer, GetEvaluationExpressionArg, FrameworkMarshallers.String)
            val evaluateExpressions = RdCall.read(ctx, buffer, EvaluateArg, EvaluateResult)
            val computeObjectProperties =
                RdCall.read(ctx, buffer, ComputeObjectPropertiesArg, ObjectPropertiesProxy)
            val setValue = RdCall.read(ctx, buffer, SetValueArg, FrameworkMarshallers.Void)
            val computeFields = RdCall.read(ctx, buffer, ComputeFieldsArg, ComputeFieldsResult)
            val refreshStackFrame = RdCall.read(ctx, buffer, RefreshStackFrameArg, StackFrameProxy)
            // Argument-less calls use Void for the request side; the result may be null, so the
            // private nullable serializer below is used rather than SmartStepIntoInfoProxy
            // directly.
            val getSmartStepIntoInfo = RdCall.read(
                ctx,
                buffer,
                FrameworkMarshallers.Void,
                __SmartStepIntoInfoProxyNullableSerializer
            )
            val fetchMemoryView = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FetchMemoryViewResult)
            val getClassInstances =
                RdCall.read(ctx, buffer, GetClassInstancesArg, __ObjectProxyListNullableSerializer)
            // Arguments follow the primary constructor's order, which differs from the order they
            // were read only in layout, not sequence.
            return ExecutionContextProxy(
                activeThreadId, breakpoint, exception, stacks, onStepCompleted, computeFrameLocals,
                computeValueChildren, refreshValue, makeObjectId, removeObjectId, computeFrames,
                getEvaluationExpression, evaluateExpressions, computeObjectProperties, setValue,
                computeFields, refreshStackFrame, getSmartStepIntoInfo, fetchMemoryView, getClassInstances
            ).withId(id)
        }

        /**
         * Mirrors read step for step: id, thread id, the two nullable values, stacks with their
         * count, the step flag, then the fifteen calls in the same order.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionContextProxy) {
            value.rdid.write(buffer)
            buffer.writeInt(value.activeThreadId)
            buffer.writeNullable(value.breakpoint) { BreakpointId.write(ctx, buffer, it) }
            buffer.writeNullable(value.exception) { ExceptionModel.write(ctx, buffer, it) }
            // The size is written before the elements so read knows how many StackProxy values to
            // consume; an empty list writes 0 and no elements.
            buffer.writeInt(value.stacks.size)
            for (v in value.stacks) StackProxy.write(ctx, buffer, v)
            buffer.writeBoolean(value.onStepCompleted)
            RdCall.write(ctx, buffer, value._computeFrameLocals)
            RdCall.write(ctx, buffer, value._computeValueChildren)
            RdCall.write(ctx, buffer, value._refreshValue)
            RdCall.write(ctx, buffer, value._makeObjectId)
            RdCall.write(ctx, buffer, value._removeObjectId)
            RdCall.write(ctx, buffer, value._computeFrames)
            RdCall.write(ctx, buffer, value._getEvaluationExpression)
            RdCall.write(ctx, buffer, value._evaluateExpressions)
            RdCall.write(ctx, buffer, value._computeObjectProperties)
            RdCall.write(ctx, buffer, value._setValue)
            RdCall.write(ctx, buffer, value._computeFields)
            RdCall.write(ctx, buffer, value._refreshStackFrame)
            RdCall.write(ctx, buffer, value._getSmartStepIntoInfo)
            RdCall.write(ctx, buffer, value._fetchMemoryView)
            RdCall.write(ctx, buffer, value._getClassInstances)
        }

    }

    /**
     * Thread id, breakpoint, exception, stacks and onStepCompleted are fixed at construction;
     * there are no setters, so a changed context means a new proxy.
     */
    val activeThreadId: Int = activeThreadId

    val breakpoint: BreakpointId? = breakpoint

    val exception: ExceptionModel? = exception
    val exceptionModel: ExceptionModel? get() = exception

    val stacks: List<StackProxy> = stacks

    val onStepCompleted: Boolean = onStepCompleted

    /**
     * Each call is exposed through a get-only property typed as IRdCall, so holders can use the
     * call but cannot swap the underlying RdCall instance.
     */
    val computeFrameLocals: IRdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>
        get() = _computeFrameLocals

    val computeValueChildren: IRdCall<ComputeValueChildrenArg, ComputeValueChildrenResult>
        get() = _computeValueChildren

    val refreshValue: IRdCall<RefreshValueArg, RefreshValueResult>
        get() = _refreshValue

    val makeObjectId: IRdCall<MakeObjectIdArg, MakeObjectIdResult>
        get() = _makeObjectId

    val removeObjectId: IRdCall<RemoveObjectIdArg, Unit>
        get() = _removeObjectId

    val computeFrames: IRdCall<ComputeFramesArg, ComputeFramesResult>
        get() = _computeFrames

    val getEvaluationExpression: IRdCall<GetEvaluationExpressionArg, String>
        get() = _getEvaluationExpression

    val evaluateExpressions: IRdCall<EvaluateArg, EvaluateResult>
        get() = _evaluateExpressions

    val computeObjectProperties: IRdCall<ComputeObjectPropertiesArg, ObjectPropertiesProxy>
        get() = _computeObjectProperties

    val setValue: IRdCall<SetValueArg, Unit>
        get() = _setValue

    val computeFields: IRdCall<ComputeFieldsArg, ComputeFieldsResult>
        get() = _computeFields

    val refreshStackFrame: IRdCall<RefreshStackFrameArg, StackFrameProxy>
        get() = _refreshStackFrame

    val getSmartStepIntoInfo: IRdCall<Unit, SmartStepIntoInfoProxy?>
        get() = _getSmartStepIntoInfo

    val fetchMemoryView: IRdCall<Unit, FetchMemoryViewResult>
        get() = _fetchMemoryView

    val getClassInstances: IRdCall<GetClassInstancesArg, List<ObjectProxy>?>
        get() = _getClassInstances

    /**
     * Builds new calls with the same request and result marshallers that read uses; adding or
     * changing a call means updating this list, read, write, init and print together, or the two
     * sides will disagree.
     */
    constructor(
        activeThreadId: Int,
        breakpoint: BreakpointId?,
        exception: ExceptionModel?,
        stacks: List<StackProxy>,
        onStepCompleted: Boolean
    ) : this(
        activeThreadId,
        breakpoint,
        exception,
        stacks,
        onStepCompleted,
        RdCall(ComputeFrameLocalsArg, ComputeFrameLocalsResult),
        RdCall(ComputeValueChildrenArg, ComputeValueChildrenResult),
        RdCall(RefreshValueArg, RefreshValueResult),
        RdCall(MakeObjectIdArg, MakeObjectIdResult),
        RdCall(RemoveObjectIdArg, FrameworkMarshallers.Void),
        RdCall(ComputeFramesArg, ComputeFramesResult),
        RdCall(GetEvaluationExpressionArg, FrameworkMarshallers.String),
        RdCall(EvaluateArg, EvaluateResult),
        RdCall(ComputeObjectPropertiesArg, ObjectPropertiesProxy),
        RdCall(SetValueArg, FrameworkMarshallers.Void),
        RdCall(ComputeFieldsArg, ComputeFieldsResult),
        RdCall(RefreshStackFrameArg, StackFrameProxy),
        RdCall(FrameworkMarshallers.Void, __SmartStepIntoInfoProxyNullableSerializer),
        RdCall(FrameworkMarshallers.Void, FetchMemoryViewResult),
        RdCall(GetClassInstancesArg, __ObjectProxyListNullableSerializer),
    )

    /**
     * Runs after either constructor, so calls decoded by read get the same flags and registration
     * as freshly built ones.
     */
    init {
        // Only these seven calls are flagged async; makeObjectId, removeObjectId,
        // getEvaluationExpression, computeFields, refreshStackFrame, getSmartStepIntoInfo,
        // fetchMemoryView and getClassInstances keep their default setting.
        _computeFrameLocals.async = true
        _computeValueChildren.async = true
        _refreshValue.async = true
        _computeFrames.async = true
        _evaluateExpressions.async = true
        _computeObjectProperties.async = true
        _setValue.async = true
        // Each call is registered under a fixed name; binding this proxy binds the calls as its
        // children under these keys, so renaming a key changes how that child is addressed.
        bindableChildren.add("computeFrameLocals" to _computeFrameLocals)
        bindableChildren.add("computeValueChildren" to _computeValueChildren)
        bindableChildren.add("refreshValue" to _refreshValue)
        bindableChildren.add("makeObjectId" to _makeObjectId)
        bindableChildren.add("removeObjectId" to _removeObjectId)
        bindableChildren.add("computeFrames" to _computeFrames)
        bindableChildren.add("getEvaluationExpression" to _getEvaluationExpression)
        bindableChildren.add("evaluateExpressions" to _evaluateExpressions)
        bindableChildren.add("computeObjectProperties" to _computeObjectProperties)
        bindableChildren.add("setValue" to _setValue)
        bindableChildren.add("computeFields" to _computeFields)
        bindableChildren.add("refreshStackFrame" to _refreshStackFrame)
        bindableChildren.add("getSmartStepIntoInfo" to _getSmartStepIntoInfo)
        bindableChildren.add("fetchMemoryView" to _fetchMemoryView)
        bindableChildren.add("getClassInstances" to _getClassInstances)
    }

    /**
     * Prints the state fields and then every call, in declaration order, inside one indented block
     * wrapped in parentheses.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ExecutionContextProxy (")
        printer.indent {
            print("activeThreadId = "); activeThreadId.print(printer); println()
            print("breakpoint = "); breakpoint.print(printer); println()
            print("exception = "); exception.print(printer); println()
            print("stacks = "); stacks.print(printer); println()
            print("onStepCompleted = "); onStepCompleted.print(printer); println()
            print("computeFrameLocals = "); _computeFrameLocals.print(printer); println()
            print("computeValueChildren = "); _computeValueChildren.print(printer); println()
            print("refreshValue = "); _refreshValue.print(printer); println()
            print("makeObjectId = "); _makeObjectId.print(printer); println()
            print("removeObjectId = "); _removeObjectId.print(printer); println()
            print("computeFrames = "); _computeFrames.print(printer); println()
            print("getEvaluationExpression = "); _getEvaluationExpression.print(printer); println()
            print("evaluateExpressions = "); _evaluateExpressions.print(printer); println()
            print("computeObjectProperties = "); _computeObjectProperties.print(printer); println()
            print("setValue = "); _setValue.print(printer); println()
            print("computeFields = "); _computeFields.print(printer); println()
            print("refreshStackFrame = "); _refreshStackFrame.print(printer); println()
            print("getSmartStepIntoInfo = "); _getSmartStepIntoInfo.print(printer); println()
            print("fetchMemoryView = "); _fetchMemoryView.print(printer); println()
            print("getClassInstances = "); _getClassInstances.print(printer); println()
        }
        printer.print(")")
    }
    //custom serializers

    private object __SmartStepIntoInfoProxyNullableSerializer : ISerializer<SmartStepIntoInfoProxy?> {
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepIntoInfoProxy?) =
            buffer.writeNullable(value) { SmartStepIntoInfoProxy.write(ctx, buffer, it) }


        /**
         * Reads the flag first and calls SmartStepIntoInfoProxy.read only when it is true, the
         * exact inverse of write above.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepIntoInfoProxy? =
            if (!buffer.readBoolean()) null else SmartStepIntoInfoProxy.read(ctx, buffer)
    }

    /**
     * Encodes a nullable list so that null and empty stay distinct: null writes only a false flag,
     * an empty list writes true and then a count of 0.
     */
    private object __ObjectProxyListNullableSerializer : ISerializer<List<ObjectProxy>?> {
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<ObjectProxy>?) =
            buffer.writeNullable(value) {
                // The count precedes the elements so read can size its list and know when to stop;
                // two objects give true, 2, then both encoded ObjectProxy values.
                buffer.writeInt(it.size)
                for (v in it) ObjectProxy.write(ctx, buffer, v)
            }

        /**
         * Returns null without reading further when the flag is false; otherwise reads the count
         * and that many ObjectProxy values.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<ObjectProxy>? {
            if (!buffer.readBoolean()) return null
            val count = buffer.readInt()
            // Same guard as for stacks: a negative count is rejected before a list is allocated
            // with it.
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val list = ArrayList<ObjectProxy>(count)
            repeat(count) { list.add(ObjectProxy.read(ctx, buffer)) }
            return list
        }
    }
}
