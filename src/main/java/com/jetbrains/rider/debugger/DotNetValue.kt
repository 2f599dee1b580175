/*
 * Wraps one .NET debugger object as an IntelliJ debugger value, fetching its properties from the
 * debugger worker by `objectProxy.id` and rendering them in the variables tree. Rendering also
 * attaches a Refresh or View full-value evaluator and, for fields, variables and parameters,
 * registers inline values on the source lines where the symbol is used. Children, evaluation
 * expressions and object ID marking are likewise async worker requests whose results are advised
 * on `lifetime`, so callbacks stop once it terminates. `objectProxy` is mutable: a refresh
 * replaces it, and every later request uses the new proxy's id.
 */
package com.jetbrains.rider.debugger

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.util.ThreeState
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.evaluation.EvaluationMode
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XFullValueEvaluator
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.frame.presentation.XErrorValuePresentation
import com.intellij.xdebugger.impl.XSourcePositionImpl
import com.intellij.xdebugger.impl.frame.XVariablesView
import com.intellij.xdebugger.impl.settings.XDebuggerSettingManagerImpl
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.document.getFirstEditableEntityId
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.PsiDebuggerHostModel
import com.jetbrains.rider.model.ResolveLocalSymbolArg
import com.jetbrains.rider.model.debuggerWorker.ComputeObjectPropertiesArg
import com.jetbrains.rider.model.debuggerWorker.GetEvaluationExpressionArg
import com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg
import com.jetbrains.rider.model.debuggerWorker.ObjectPropertiesProxy
import com.jetbrains.rider.model.debuggerWorker.ObjectProxy
import com.jetbrains.rider.model.debuggerWorker.RefreshValueArg
import com.jetbrains.rider.model.debuggerWorker.RemoveObjectIdArg
import com.jetbrains.rider.model.psiDebuggerHostModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class DotNetValue(val frame: DotNetStackFrame,
                  override var objectProxy: ObjectProxy,
                  val lifetime: Lifetime) : XValue(), IDotNetValue {
    companion object {
        private val logger = logger<DotNetValue>()
    }

    /**
     * Fetched once at construction; used only to resolve local symbol usages for inline values.
     */
    private val psiDebuggerHost: PsiDebuggerHostModel = frame.session.project.solution.psiDebuggerHostModel
    /**
     * Construction throws IllegalStateException if the project container has no
     * FileDocumentManager component.
     */
    private val fileDocumentManager: FileDocumentManager = frame.session.project.let { manager ->
        manager.getComponent(FileDocumentManager::class.java)
                ?: throw IllegalStateException("Component ${FileDocumentManager::class.java} not found in container $manager")
    }
    private val project = frame.session.project
    /**
     * Ensures inline-value registration is scheduled at most once per value instance, even though
     * presentation can be recomputed after a refresh.
     */
    private var addedToDebugVariables: Boolean = false
    override var tempLabel: String = ""

    /**
     * Properties already carried by the proxy are rendered immediately; otherwise they are
     * requested from the worker and the node shows an error on fault or cancellation.
     */
    override fun computePresentation(node: XValueNode, place: XValuePlace) {
        val properties = objectProxy.properties
        if (properties != null) {
            updateProperties(node, properties, place)
            return
        }

        frame.context.computeObjectProperties.start(ComputeObjectPropertiesArg(objectProxy.id)).result.advise(lifetime) {
            when (it) {
                is RdTaskResult.Success -> updateProperties(node, it.value, place)
                is RdTaskResult.Fault -> showError(node, it.error.message!!)
                is RdTaskResult.Cancelled -> showError(node, "Computation cancelled")
            }
        }
    }

    private fun showError(node: XValueNode, message: String) {
        node.setPresentation(AllIcons.General.Error, XErrorValuePresentation(message), false)
    }

    private fun updateProperties(node: XValueNode, proxy: ObjectPropertiesProxy, place: XValuePlace) {
        // Delegates the actual rendering to the two-argument `computePresentation` taking this
        // value and the node, not to the override above.
        computePresentation(this, node)
        addViewEvaluator(proxy, node, place)

        // Only plain symbols (fields, variables, parameters) get inline values; groups are
        // excluded because they name no source symbol.
        if (!addedToDebugVariables && !proxy.isGroup && (proxy.isField || proxy.isVariable || proxy.isParameter)) {
            val dataViewSettings = XDebuggerSettingManagerImpl.getInstanceImpl().dataViewSettings
            if (dataViewSettings.isShowValuesInline) {
                // Runs later on the UI thread, so the lifetime is rechecked inside: the frame may
                // have been left before the block runs.
                application.invokeLater {
                    if (lifetime.isTerminated) return@invokeLater
                    val sourcePosition = frame.sourcePosition ?: return@invokeLater
                    val document = fileDocumentManager.getDocument(sourcePosition.file)
                            ?: return@invokeLater
                    val entityId = document.getFirstEditableEntityId(project) ?: return@invokeLater

                    // Asks the backend for the usage lines of the symbol named `objectProxy.name`,
                    // resolved at the frame's current offset in the first editable entity of the
                    // document.
                    psiDebuggerHost.resolveLocalSymbolUsages
                            .start(ResolveLocalSymbolArg(entityId, sourcePosition.offset, objectProxy.name))
                            .result.advise(lifetime)
                    {
                        if (it is RdTaskResult.Success) {
                            val variablesInfo = XVariablesView.InlineVariablesInfo.get(frame.session) ?: return@advise
                            val value = it.value ?: return@advise
                            val lines = value.lines ?: return@advise
                            if (node is XValueNodeImpl) {
                                lines
                                        .filter { line -> line <= sourcePosition.line }
                                        .mapNotNull { line -> XSourcePositionImpl.create(sourcePosition.file, line) }
                                        .forEach { pos -> variablesInfo.put(sourcePosition.file, pos, node, document.modificationStamp) }
                            }
                        }
                    }
                }

                // Set as soon as the block is scheduled, so an early return inside it is not
                // retried on a later presentation.
                addedToDebugVariables = true
            }
        }
    }

    private fun addViewEvaluator(proxy: ObjectPropertiesProxy, node: XValueNode, place: XValuePlace) {
        // Refresh takes precedence; otherwise only non-null strings get a View link.
        if (proxy.hasRefresh) {
            addFullValueEvaluator(proxy, node, place, "Refresh", false)
        } else if (proxy.isString && !proxy.isNull) {
            // View opens a popup and leaves the node's presentation untouched, whereas Refresh
            // redraws the node.
            addFullValueEvaluator(proxy, node, place, "View", true, false)
        }
    }

    /**
     * Both kinds of evaluator re-request the value through `refreshValue`; they differ only in the
     * popup flag and whether the node is redrawn.
     */
    private fun addFullValueEvaluator(objectPropertiesProxy: ObjectPropertiesProxy, node: XValueNode, place: XValuePlace, name: String, showValuePopup: Boolean, shouldUpdatePresentation: Boolean = true) {
        val evaluator = object : XFullValueEvaluator(name) {
            override fun startEvaluation(callback: XFullValueEvaluationCallback) {
                frame.context.refreshValue
                        .start(RefreshValueArg(objectProxy.id)).result
                        .advise(lifetime) {
                            when (it) {
                                is RdTaskResult.Success -> {
                                    val refreshInfo = it.value
                                    // A reply whose value id differs from the proxy this evaluator
                                    // was built for is dropped, and the callback is left
                                    // unanswered.
                                    if (objectPropertiesProxy.objectId != refreshInfo.valueId) return@advise

                                    // Replacing the proxy makes later requests use the refreshed
                                    // id; a refreshed proxy without properties yields an empty
                                    // displayed value.
                                    objectProxy = refreshInfo.value
                                    val value = objectProxy.properties?.value ?: ""
                                    callback.evaluated(value)

                                    // Re-entering `computePresentation` uses the refreshed proxy,
                                    // so cached properties avoid a second round trip.
                                    if (shouldUpdatePresentation) computePresentation(node, place)
                                }

                                is RdTaskResult.Fault -> callback.errorOccurred(it.error.message ?: "")
                                is RdTaskResult.Cancelled -> callback.errorOccurred("Request was cancelled")
                            }
                        }
            }
        }
        evaluator.isShowValuePopup = showValuePopup
        node.setFullValueEvaluator(evaluator)
    }

    override fun computeChildren(node: XCompositeNode) {
        // Each child proxy becomes a DotNetNamedValue sharing this frame and lifetime; the user
        // setting decides whether implicit target invocation is allowed while computing children.
        computeChildren(this, node, frame.context, lifetime, { DotNetNamedValue(it.name, it, frame, false, lifetime) }, DotNetDebuggerSettings.getInstance().allowImplicitTargetInvoke)
    }

    /**
     * Turns the worker's expression text for this object into an XExpression, so the value can be
     * evaluated or watched by expression.
     */
    override fun calculateEvaluationExpression(): Promise<XExpression> {
        val promise = AsyncPromise<XExpression>()
        frame.context.getEvaluationExpression.start(GetEvaluationExpressionArg(objectProxy.id))
                .result.advise(lifetime, {
            when (it) {
                is RdTaskResult.Success -> {
                    val evaluationExpression = it.unwrap()
                    // An empty expression counts as failure, since it cannot be evaluated.
                    if (evaluationExpression.isEmpty()) {
                        promise.setError("Failed to evaluate expression with id ${objectProxy.id}: result expression is empty")
                    } else {
                        // The expression is created without a language or custom info, in
                        // single-expression mode.
                        val expression = XDebuggerUtil.getInstance().createExpression(evaluationExpression, null, null, EvaluationMode.EXPRESSION)
                        promise.setResult(expression)
                    }
                }
                is RdTaskResult.Fault -> {
                    logger.info("Failed to evaluate expression with id ${objectProxy.id}: ${it.error}")
                    promise.setError(it.error)
                }
                is RdTaskResult.Cancelled -> {
                    logger.info("Evaluation of expression with id ${objectProxy.id} was cancelled")
                    // Cancellation surfaces as ProcessCanceledException, which the platform treats
                    // as cancellation rather than an error.
                    promise.setError(ProcessCanceledException())
                }
            }
        })
        return promise
    }

    /**
     * Asks the worker to mark this object with `label` and resolves with the object id it returns.
     */
    override fun createObjectId(label: String): AsyncPromise<String> {
        val promise = AsyncPromise<String>()
        frame.context.makeObjectId.start(MakeObjectIdArg(objectProxy.id, label)).result.advise(lifetime) {
            when(it) {
                is RdTaskResult.Success -> {
                    val objectId = it.value.objectId
                    // A successful reply without an object id is still reported as an error naming
                    // the object.
                    if (objectId != null) promise.setResult(objectId)
                    else promise.setError(IllegalStateException("Unable to mark object ${objectProxy.name}"))
                }
                is RdTaskResult.Fault -> promise.setError(it.error)
                is RdTaskResult.Cancelled -> promise.cancel()
            }
        }
        return promise
    }

    override fun removeObjectId(): AsyncPromise<String> {
        val promise = AsyncPromise<String>()
        // Success carries no data, so the promise resolves with an empty string.
        frame.context.removeObjectId.start(RemoveObjectIdArg(objectProxy.id)).result.advise(lifetime) {
            when (it) {
                is RdTaskResult.Success -> promise.setResult("")
                is RdTaskResult.Fault -> promise.setError(it.error)
                is RdTaskResult.Cancelled -> promise.cancel()
            }
        }
        return promise
    }

    override fun computeInlineDebuggerData(callback: XInlineDebuggerDataCallback): ThreeState {
        // `isError != false` is true both when properties are absent and when they report an
        // error, so both cases answer NO; only `isError == false` reaches the default behaviour.
        return if (objectProxy.properties?.isError != false)
            ThreeState.NO
        else
            super.computeInlineDebuggerData(callback)
    }
}
