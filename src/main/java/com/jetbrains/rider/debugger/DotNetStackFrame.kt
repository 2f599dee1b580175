/*
 * Represents one .NET call frame in the IntelliJ debugger, backed by a StackFrameProxy that the
 * debugger worker supplies. It finds the frame's source file in one of three ways: by direct
 * lookup, through prefix pairs kept in DotNetDebuggerSettings, or by asking the user in a chooser
 * dialog whose answer becomes a new pair. It also builds the frame's label, loads locals
 * asynchronously and can ask for a fresh proxy. frameProxy is mutable: refresh swaps it, then
 * resets filename and the cached remapped path, and rebuilds session views if this frame is
 * current. Every asynchronous result is bound to lifetime, so nothing is handled once it ends.
 */
package com.jetbrains.rider.debugger

import com.intellij.icons.AllIcons
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.FileColorManager
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.PathUtil
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.frame.XDebuggerFramesList
import com.intellij.xdebugger.impl.frame.XWatchesViewImpl
import com.intellij.xdebugger.impl.settings.XDebuggerSettingManagerImpl
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import com.jetbrains.rider.debugger.dialogs.FileRemappingChooserDialog
import com.jetbrains.rider.debugger.evaluation.DotNetEvaluator
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.debuggerWorker.ComputeFieldsArg
import com.jetbrains.rider.model.debuggerWorker.ComputeFrameLocalsArg
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.debuggerWorker.ObjectProxy
import com.jetbrains.rider.model.debuggerWorker.RefreshStackFrameArg
import com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy
import com.jetbrains.rider.model.debuggerWorker.StackFrameProxy
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Color
import java.io.File

class DotNetStackFrame(val session: XDebugSession,
                       val context: ExecutionContextProxy,
                       var frameProxy: StackFrameProxy,
                       val stack: DotNetExecutionStack,
                       val lifetime: Lifetime) : XStackFrame(), XDebuggerFramesList.ItemWithCustomBackgroundColor {

//  path of a file found through the remapped source locations
    private var cachedLocation: String? = null

    /**
     * This is null when the session's process is not a DotNetDebugProcess, and the safe calls then
     * skip reading or setting the flag that suppresses the dialog.
     */
    private val debugProcess = session.debugProcess as? DotNetDebugProcess

    /**
     * Set before the chooser opens, so that each frame instance shows the dialog at most once,
     * even when the user cancels it.
     */
    private var proceededLocationDialog: Boolean = false
    /**
     * Only whether this is null matters, because it picks the background scope colour;
     * updateFrameProxy keeps it in step with the new location.
     */
    private var filename: String? = frameProxy.location?.filename

//  todo: cache scope of file and track expiring
    private val fileColorManager = if (!lifetime.isTerminated) FileColorManager.getInstance(session.project) else null

    /**
     * Read once from the first proxy and not updated on refresh, while customizePresentation reads
     * frameProxy.isExternalCode each time.
     */
    private val isExternal = frameProxy.isExternalCode
    override fun getSourcePosition(): XSourcePosition? {
        var position: XSourcePosition? = null

        val proxy: SourcePositionProxy = frameProxy.location ?: return null

        // The file lookup runs on the UI thread through invokeAndWait, so the caller blocks until
        // it finishes; when no file is found, position stays null.
        application.invokeAndWait {
            val file = findSourceFile(proxy) ?: return@invokeAndWait
            position = XDebuggerUtil.getInstance().createPosition(file, proxy.line)
        }
        // The platform position is wrapped together with the proxy that produced it.
        return if (position == null) null else DotNetSourcePositionWrapper(position!!, proxy)
    }

    /**
     * Tries sources in order: the cached remapped path, then a direct lookup, then every remap
     * entry whose key is a prefix of the filename. For example, the entry "C:/build/" to
     * "D:/work/" turns "C:/build/src/A.cs" into "D:/work/src/A.cs" if that file exists. mapNotNull
     * checks all entries before firstOrNull takes the first hit.
     */
    private fun findSourceFile(proxy: SourcePositionProxy): VirtualFile? {
        if (cachedLocation != null) {
            // Once a remapped path is cached, the direct lookup and the map are not consulted
            // again until clearCachedLocation runs.
            return session.project.findFileConsiderProjectMoved(cachedLocation!!)
        }

        var file = proxy.findFileConsiderProjectMoved(session.project)
        if (file == null) {
            val remappedSourceLocationsMap = DotNetDebuggerSettings.getInstance().remappedSourceLocationsMap
            file = remappedSourceLocationsMap.mapNotNull {
                if (proxy.filename.startsWith(it.key)) {
                    val path = it.value + proxy.filename.removePrefix(it.key)
                    val ioFile = File(path)
                    if (ioFile.exists())
                        return@mapNotNull VfsUtil.findFileByIoFile(ioFile, true)
                }
                return@mapNotNull null
            }.firstOrNull()
            if (file != null) {
                // Only hits from the remap map are cached; direct hits are looked up again on each
                // call.
                cachedLocation = file.path
            }
        }
        return file
    }

    /**
     * When no file is found, this may ask the user once for the local copy and store the answer as
     * a prefix mapping.
     */
    override fun beforeUpdateExecutionPosition() {
        val proxy: SourcePositionProxy = frameProxy.location ?: return
        var file: VirtualFile? = findSourceFile(proxy)
        if (file == null) {
            // The dialog is skipped when the session-wide flag is set, when this frame already
            // showed it, or in unit-test mode.
            if (debugProcess?.dontShowRemapLocationDialog?.value != true && !proceededLocationDialog && !application.isUnitTestMode) {
                // Keeps the last segment under either separator; for example, "C:\src\A.cs" gives
                // "A.cs".
                val fileName = proxy.filename.split('/', '\\').lastOrNull() ?: proxy.filename
                proceededLocationDialog = true
                val chooserDialog = FileRemappingChooserDialog(session.project, fileName)
                val chosenFiles = chooserDialog.choose(session.project)
                file = chosenFiles.firstOrNull()


                // remember do not show again for current debug session
                val doNotShowAgain = chooserDialog.doNotShowAgain()
                if (doNotShowAgain) {
                    debugProcess?.dontShowRemapLocationDialog?.set(true)
                }
                if (chooserDialog.needToDecompile) {
                    refreshLater()

                }

                if (file != null) {
                    // Worked example: for the remote path "C:/build/src/A.cs" and the chosen file
                    // "/home/u/src/A.cs", the common suffix is "/src/A.cs", so "C:/build" maps to
                    // "/home/u". Later frames under "C:/build" then resolve through
                    // findSourceFile.
                    val suffix = file.path.commonSuffixWith(proxy.filename)
                    val prefix = proxy.filename.removeSuffix(suffix)
                    val to = file.path.removeSuffix(suffix)
                    DotNetDebuggerSettings.getInstance().remappedSourceLocationsMap[prefix] = to
                }
                // Returning here skips the external-source refresh below whenever the dialog was
                // shown.
                return
            }
        }

        // Reached when a file was found, which makes this a no-op, or when the dialog was
        // suppressed; a refresh then runs only if external source debugging is enabled.
        if (file == null && !application.isUnitTestMode && DotNetDebuggerSettings.getInstance().enableExternalSourceDebug) {
            refreshLater()
        }

    }

    /**
     * Posts refresh to the UI thread's queue instead of running it during the current position
     * update.
     */
    private fun refreshLater() {
        application.invokeLater {
            refresh()
        }
    }

    /**
     * True only when the setting is on, the location has all four coordinates and the frame was
     * external when it was built.
     */
    fun shouldNotifyAboutExternalSources(): Boolean {
        if (!DotNetDebuggerSettings.getInstance().needNotifyWhenStoppedInExternalCode) return false
        if (frameProxy.location != null && isPositionComplete(frameProxy.location) && isExternal) {
            return true
        }
        return false
    }

    private fun isPositionComplete(proxy: SourcePositionProxy?): Boolean {
        return if (proxy != null)
            // Every coordinate must be positive, so a zero in any of them makes the position
            // incomplete.
            proxy.line > 0 && proxy.column > 0 && proxy.endColumn > 0 && proxy.endLine > 0
        else
            false
    }

    override fun customizePresentation(component: ColoredTextContainer) {

        val methodName = frameProxy.methodName
        val typeName = frameProxy.typeName
        val namespaceName = frameProxy.namespaceName
        // Only the file name of the module path is shown.
        val moduleName = PathUtil.getFileName(frameProxy.moduleName)

        val location = frameProxy.location

        component.append("$methodName()",
                         if (frameProxy.isExternalCode) SimpleTextAttributes.DARK_TEXT else SimpleTextAttributes.REGULAR_ATTRIBUTES)
        if (location != null) {
            // location.line is passed to createPosition unchanged, but the label adds one for
            // display.
            component.append(":${location.line + 1}", SimpleTextAttributes.REGULAR_ATTRIBUTES)
        }
        component.append(", $typeName", SimpleTextAttributes.REGULAR_ATTRIBUTES)
        component.append(" ($namespaceName)@$moduleName", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES)
        component.setIcon(if (frameProxy.containsBreakpoint) AllIcons.Debugger.Db_set_breakpoint else AllIcons.Debugger.StackFrame)
    }

    override fun computeChildren(node: XCompositeNode) {
        // A frame whose lifetime has ended gets an error message and sends no request.
        if (lifetime.isTerminated) {
            node.setErrorMessage("Frame is not valid")
            return
        }
        context.computeFrameLocals.start(ComputeFrameLocalsArg(frameProxy.id)).result
            .advise(lifetime) { result ->
                when (result) {
                    is RdTaskResult.Success -> {
                        val resultValue = result.value

                        // refresh may have swapped frameProxy while the request was in flight, so
                        // locals for another frame id are dropped.
                        if (resultValue.frameId != frameProxy.id) {
//                      result belongs to another frame than the current one
                            return@advise
                        }

                        val list = XValueChildrenList()
                        resultValue.locals.forEach {
                            list.add(DotNetNamedValue(it.name, it, this, true, lifetime))
                            // For the "this" local, and only when inline values are enabled, its
                            // fields are fetched in a later UI task.
                            if (it.name == "this") {
// load this members and put to watches
                                if (XDebuggerSettingManagerImpl.getInstanceImpl()
                                        .getDataViewSettings().isShowValuesInline) {
                                    application.invokeLater {
                                        // The lifetime can end between posting and running this
                                        // task, so it is checked again here.
                                        if (lifetime.isTerminated) return@invokeLater
                                        // Fields are requested by the local's own id, not by the
                                        // frame id.
                                        context.computeFields.start(ComputeFieldsArg(it.id)).result
                                            .advise(lifetime) { resThis ->
                                                if (resThis is RdTaskResult.Success) {
                                                    registerFields(resThis.value.fields)
                                                }
                                            }
                                    }

                                }
                            }
                        }
                        // Passing true marks this batch as the last, so the node stops waiting for
                        // more children.
                        node.addChildren(list, true)
                    }
                    is RdTaskResult.Fault -> node.setErrorMessage(result.error.message!!)
                    is RdTaskResult.Cancelled -> node.setErrorMessage("Computation cancelled")
                }

            }
    }

    /**
     * Builds a value node for each field on the watches tree; this happens only when the session
     * is an XDebugSessionImpl whose watches view is an XWatchesViewImpl with a tree.
     */
    private fun registerFields(list: List<ObjectProxy>) {
        // TODO: How to refresh inline view?

        (session as? XDebugSessionImpl)?.sessionTab?.watchesView?.let { watchesView ->
            if (watchesView is XWatchesViewImpl) {
                watchesView.tree?.let { xdebuggerTree ->
                    list.forEach { fldProxy ->
                        XValueNodeImpl(xdebuggerTree, null, fldProxy.name, DotNetValue(this, fldProxy, lifetime))
                    }
                }
            }
        }
    }

    override fun getEvaluator(): XDebuggerEvaluator? {
        // A new evaluator is made on every call, bound to this frame and its lifetime.
        return DotNetEvaluator(session, context, this, lifetime)
    }

    override fun getEqualityObject(): Any? {
        // Gives strings like "Program.Main:Program.cs", or "unknown" in place of the file name
        // when the frame has no location.
        val filename = frameProxy.location?.filename ?: "unknown"
        return "${frameProxy.typeName}.${frameProxy.methodName}:$filename"
    }

    override fun getBackgroundColor(): Color? {

        // A frame with a filename takes the "Project Files" scope colour, and any other frame
        // takes "Non-Project Files".
        return if (filename != null)
            fileColorManager?.getScopeColor("Project Files")
        else
            fileColorManager?.getScopeColor("Non-Project Files")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as DotNetStackFrame

        // Two frames are equal when their locations are equal and they share the same debug
        // process object.
        return (frameProxy.location == other.frameProxy.location &&
                other.debugProcess == debugProcess)
    }

    override fun hashCode(): Int {
        // Combines the session, the whole frameProxy and debugProcess with the usual multiplier of
        // 31.
        var result = session.hashCode()
        result = 31 * result + frameProxy.hashCode()
        result = 31 * result + (debugProcess?.hashCode() ?: 0)
        return result
    }

    override fun refresh() {
        // When the proxy cannot be refreshed, no request is sent.
        if (!frameProxy.canRefresh) return
        // Sends the stack id and the frame id; a successful reply replaces the proxy, while faults
        // and cancellations are ignored.
        context.refreshStackFrame.start(RefreshStackFrameArg(stack.stackProxy.id, frameProxy.id, true))
            .result.advise(lifetime) {
                if (it is RdTaskResult.Success) {
                    updateFrameProxy(it.value)
                }
            }
    }

    /**
     * The cached path is cleared so that the next lookup starts again from the new location.
     */
    private fun updateFrameProxy(frameProxy: StackFrameProxy) {
        this.frameProxy = frameProxy
        this.filename = frameProxy.location?.filename
        clearCachedLocation()
        refreshSessionViews()
    }

    private fun clearCachedLocation() {
        cachedLocation = null
    }

    private fun refreshSessionViews() {
        // Views are rebuilt and the execution position is updated only when this frame is the
        // session's current one.
        if (session.currentStackFrame != this) return
        session.rebuildViews()
        session.updateExecutionPosition()
    }

}
