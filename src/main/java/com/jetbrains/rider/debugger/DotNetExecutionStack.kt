/*
 * Represents one .NET thread's call stack in the IntelliJ debugger. It shows the top frame at once
 * and fetches the remaining frames from the debugger worker on demand. Frames are gathered into a
 * promise that computeStackFrames resolves once and then reuses. As frames arrive, the stack
 * records per source file whether the frame's debug info matches the sources, and
 * checkFileMatchesDebugInfo reads those marks. The nested gutter renderer uses the text range of
 * the top frame's method, looked up asynchronously at construction, to decide where the execution
 * pointer may be dragged to set the next statement.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.editor.markup.GutterDraggableObject
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.impl.XSourcePositionImpl
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.GetActiveFileMethodsOffsetsArg
import com.jetbrains.rider.model.debuggerWorker.ComputeFramesArg
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.debuggerWorker.StackProxy
import com.jetbrains.rider.model.psiDebuggerHostModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property
import icons.RiderIcons
import java.awt.Cursor
import java.awt.dnd.DragSource
import javax.swing.Icon
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class DotNetExecutionStack(val session: XDebugSession, val context: ExecutionContextProxy, val stackProxy: StackProxy, val lifetime: Lifetime)
    : XExecutionStack("${stackProxy.name} @${stackProxy.threadId}") {

    // should be accessed under the framesLocationsValidityMarksLock
    private val framesLocationsValidityMarks = mutableMapOf<String, Boolean>()
    /**
     * Guards the validity map, because marks are written from model callbacks and read by
     * checkFileMatchesDebugInfo.
     */
    private val framesLocationsValidityMarksLock = Object()

    /**
     * Null when the stack proxy has no top frame; computeStackFrames then yields an empty list.
     */
    private val topStackFrame = stackProxy.topFrame?.let { DotNetStackFrame(session, context, it, this@DotNetExecutionStack, lifetime) }
    override fun getTopFrame(): XStackFrame? = topStackFrame

    /**
     * Stays pending until requestStackFrames settles it with the full frame list or an error, and
     * is shared by every later computeStackFrames call.
     */
    private val cachedStackFrames: AsyncPromise<List<DotNetStackFrame>> = AsyncPromise()
    /**
     * Settles after the first computeStackFrames delivers frames, or with an empty list on
     * failure, so waiters are never left pending.
     */
    internal val initializationFinished: AsyncPromise<List<DotNetStackFrame>> = AsyncPromise()
    /**
     * Offsets of the method that contains the top frame's position. It is null until the lookup
     * answers, or when no method contains that position.
     */
    private val topFrameMethodRange: Property<TextRange?> = Property(null)

    init {
        topStackFrame?.let { topFrame ->
            recordValidityMark(topFrame)

            val sourcePosition = topFrame.sourcePosition
            if (sourcePosition != null) {
                val offset = sourcePosition.offset
                // Only one file path is sent, so the reply's first entry holds that file's method
                // ranges.
                session.project.solution.psiDebuggerHostModel.getActiveFileMethodsOffsets.start(GetActiveFileMethodsOffsetsArg(listOf(sourcePosition.file.path)))
                        .result.advise(lifetime) { result ->
                    when(result) {
                        is RdTaskResult.Success -> {
                            if (result.value.isEmpty()) {
                                topFrameMethodRange.set(null)
                                return@advise
                            }
                            val offsets = result.value[0]
                            // Ranges are half-open: for ranges [100,200) and [200,300), offset 250
                            // picks the second, and offset 300 matches none, so the range becomes
                            // null.
                            val methodRange = offsets.firstOrNull { range -> range.startOffset <= offset && offset < range.endOffset }
                            if (methodRange != null) topFrameMethodRange.set(TextRange(methodRange.startOffset, methodRange.endOffset))
                            else topFrameMethodRange.set(null)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Builds the frame list with the top frame first, then appends the frames returned by
     * computeFrames. The promise resolves only when a reply is flagged as last.
     */
    private fun requestStackFrames() {
        val resultList = ArrayList<DotNetStackFrame>()

        // always add top frame
        if (topStackFrame == null){
            cachedStackFrames.setResult(resultList)
            return
        }

        resultList.add(topStackFrame)

        context.computeFrames.start(ComputeFramesArg(stackProxy.id, 1)).result.advise(lifetime) {
            when (it) {
                is RdTaskResult.Success -> {
                    // Replies are matched by stack id, so a reply for another stack adds nothing
                    // to this list.
                    if (it.value.stackId != stackProxy.id) {
                        // ignore replies that belong to another stack
                        return@advise
                    }

                    val frames = it.value.frames.map {
                        DotNetStackFrame(session, context, it, this@DotNetExecutionStack, lifetime)
                    }
                    resultList.addAll(frames)

                    if (it.value.last) {
                        // it.value.last says if it is last frame in the stack
                        cachedStackFrames.setResult(resultList)
                    }

                    // Marks are recorded even before the last reply, so checkFileMatchesDebugInfo
                    // sees them early.
                    recordValidityMarks(frames)
                }
                is RdTaskResult.Fault -> cachedStackFrames.setError(it.error.message!!)
                is RdTaskResult.Cancelled -> cachedStackFrames.setError("Evaluation of frames was cancelled")
            }
        }
    }
    /**
     * Hands the container the frames from firstFrameIndex on; with five frames and index 2 it gets
     * frames 2, 3 and 4.
     */
    override fun computeStackFrames(firstFrameIndex: Int, container: XStackFrameContainer) {
        if (lifetime.isTerminated){
            container.errorOccurred("Stack is not valid")
            return
        }
        // Once the promise is settled, later calls reuse its result without another request.
        if (cachedStackFrames.state == Promise.State.PENDING){
            requestStackFrames()
        }
        // Both handlers run right away if the promise is already settled, and otherwise run when
        // it settles.
        cachedStackFrames.rejected { e ->
            container.errorOccurred(e.message!!)
            initializationFinished.setResult(listOf())
        }
        cachedStackFrames.done {
            container.addStackFrames(it.subList(firstFrameIndex, it.size), true)
            initializationFinished.setResult(it)
        }
    }

    /**
     * A path with no recorded frame counts as matching, so unknown files are never flagged.
     */
    fun checkFileMatchesDebugInfo(path: String): Boolean = synchronized(framesLocationsValidityMarksLock) {
        framesLocationsValidityMarks[normalizePath(path)] ?: true
    }

    private fun recordValidityMark(frame: DotNetStackFrame) {
        synchronized(framesLocationsValidityMarksLock) {
            // Frames without a location or file name leave the map untouched.
            val location = frame.frameProxy.location ?: return
            val path = location.filename ?: return

            // A later frame in the same file overwrites the earlier mark for that file.
            framesLocationsValidityMarks[normalizePath(path)] = frame.frameProxy.isDebugInfoMatchesSources
        }
    }

    /**
     * Does the same as recordValidityMark for a batch, holding the lock once for the whole list.
     */
    private fun recordValidityMarks(frames: List<DotNetStackFrame>) = synchronized(framesLocationsValidityMarksLock) {
        frames.forEach { frame ->
            val location = frame.frameProxy.location ?: return@forEach
            val path = location.filename ?: return@forEach

            framesLocationsValidityMarks[normalizePath(path)] = frame.frameProxy.isDebugInfoMatchesSources
        }
    }

    /**
     * Makes lookups ignore separator style and case: "C:\Src\A.cs" and "c:/src/a.cs" share one
     * key.
     */
    private fun normalizePath(path: String): String {
        return path.replace("\\", "/").toLowerCase()
    }

    /**
     * Identity comes from session, context and stack proxy only; the lifetime and the cached
     * frames are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as DotNetExecutionStack
        if (session != other.session) return false
        if (context != other.context) return false
        if (stackProxy != other.stackProxy) return false
        return true
    }

    override fun hashCode(): Int {
        var result = session.hashCode()
        result = 31 * result + context.hashCode()
        result = 31 * result + stackProxy.hashCode()
        return result
    }
    /**
     * A new renderer is built on each call; renderers for the same stack proxy compare equal, so
     * the gutter treats them as one.
     */
    override fun getExecutionLineIconRenderer(): DotNetExecutionLineGutterRenderer = DotNetExecutionLineGutterRenderer(session, stackProxy, this)

    class DotNetExecutionLineGutterRenderer(private val session: XDebugSession, private val stackProxy: StackProxy, private val dotNetExecutionStack: DotNetExecutionStack) : GutterIconRenderer() {
        // Null when the session's process is not a DotNetDebugProcess, which turns off dragging,
        // navigation and the tooltip.
        private val debugProcess = session.debugProcess as? DotNetDebugProcess
        override fun hashCode(): Int {
            return stackProxy.hashCode()
        }

        override fun getIcon(): Icon {
            return RiderIcons.Debugger.NextStatement
        }

        override fun equals(other: Any?): Boolean {
            return other is DotNetExecutionLineGutterRenderer && other.stackProxy == this@DotNetExecutionLineGutterRenderer.stackProxy
        }

        override fun getAlignment(): Alignment {
            return Alignment.RIGHT
        }

        // The drag handle exists only while the process reports that it can set the next
        // statement.
        override fun getDraggableObject(): GutterDraggableObject? {
            return if (debugProcess?.canSetNextStatement() ?: false)
                object : GutterDraggableObject {
                    // Dropping succeeds only on a line inside the top frame's method, and only if
                    // setNextStatement returns a non-null result.
                    override fun copy(line: Int, file: VirtualFile?, actionId: Int): Boolean {
                        if (!isLineInTopFrameMethod(line)) return false
                        val position = file?.let { XSourcePositionImpl.create(it, line) }
                        return position != null && (session.debugProcess as? DotNetDebugProcess)
                            ?.setNextStatement(position) != null
                    }

                    // Shows the no-drop cursor over lines outside the method, matching what copy
                    // would reject.
                    override fun getCursor(line: Int, actionId: Int): Cursor {
                        return if (isLineInTopFrameMethod(line))
                            DragSource.DefaultMoveDrop
                        else DragSource.DefaultMoveNoDrop
                    }
                }
            else null
        }

        override fun isNavigateAction(): Boolean {
            return debugProcess?.canSetNextStatement() ?: false
        }

        // Without set-next-statement support the tooltip is an empty string rather than null.
        override fun getTooltipText(): String? {
            if (debugProcess?.canSetNextStatement() ?: false)
                return "Grab to change execution position"
            return ""
        }

        // A line counts if its start or end offset falls inside the method range. With range
        // [100,300), a line spanning 280 to 310 is accepted through its start offset. Until the
        // range lookup answers, every line is rejected.
        private fun isLineInTopFrameMethod(line: Int): Boolean {
            if (dotNetExecutionStack.topFrameMethodRange.value == null) return false
            // The document of the top frame's file is needed to turn the line number into offsets.
            val document = dotNetExecutionStack.topStackFrame?.sourcePosition?.let { FileDocumentManager.getInstance().getDocument(it.file) } ?: return false
            return dotNetExecutionStack.topFrameMethodRange.value?.run {
                contains(document.getLineStartOffset(line)) || contains(document.getLineEndOffset(line))
            } ?: true
        }
    }
}
