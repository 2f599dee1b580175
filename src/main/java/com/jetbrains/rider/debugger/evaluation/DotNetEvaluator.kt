/*
 * Answers the IDE debugger's two evaluation requests for a .NET stack frame by forwarding them as
 * remote protocol calls and adapting the asynchronous replies. For a hover or quick-evaluate
 * lookup, it sends the document's editable entity and caret offset to the solution's debugger host
 * model, then turns the resolved range and text into an ExpressionInfo through a promise. For an
 * evaluation, it sends the expression with the frame id to the execution context and reports the
 * value or error through the callback. Both reply subscriptions are tied to the shared lifetime
 * passed in at construction.
 */
package com.jetbrains.rider.debugger.evaluation

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.ExpressionInfo
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.jetbrains.rider.debugger.DotNetStackFrame
import com.jetbrains.rider.debugger.DotNetValue
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.document.getFirstEditableEntityId
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.model.ResolveExpressionArgs
import com.jetbrains.rider.model.ResolveExpressionResult
import com.jetbrains.rider.model.debuggerWorker.EvaluateArg
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.getPsiDebuggerHostModel
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.util.idea.toIdeaRange
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class DotNetEvaluator(val session: XDebugSession, val executionContext: ExecutionContextProxy, val frame: DotNetStackFrame, val lifetime : Lifetime)
    : XDebuggerEvaluator() {
    companion object {
        private val logger = Logger.getInstance(DotNetEvaluator::class.java)
    }

    override fun getExpressionInfoAtOffsetAsync(
        project: Project,
        document: Document,
        offset: Int,
        sideEffectsAllowed: Boolean
    ): Promise<ExpressionInfo?> {
        // A document without an editable entity id skips the remote call and resolves to null at
        // once.
        val editableEntityId: EditableEntityId? = document.getFirstEditableEntityId(project)
        if (editableEntityId != null) {
            val promise = AsyncPromise<ExpressionInfo?>()
            // The fourth argument allows side effects only when both the caller and the
            // implicit-invoke setting permit them; for example, sideEffectsAllowed true with the
            // setting off sends false.
            getPsiDebuggerHostModel(session.project.getSolution()).resolveExpression
                .start(
                    ResolveExpressionArgs(editableEntityId, offset,
                        DotNetDebuggerSettings.getInstance().allowImplicitTargetInvoke,
                        sideEffectsAllowed && DotNetDebuggerSettings.getInstance().allowImplicitTargetInvoke),
                ).result.advise(lifetime) { task: RdTaskResult<ResolveExpressionResult?> ->
                if (task is RdTaskResult.Success<ResolveExpressionResult?>) {
                    val result = task.value
                    // A successful reply with no result means there is nothing to resolve at this
                    // offset, so it is reported as null rather than as an error.
                    if (result == null) {
                        promise.setResult(null)
                        return@advise
                    }

                    promise.setResult(ExpressionInfo(result.textRange.toIdeaRange(), result.expression, result.displayText))
                } else if (task is RdTaskResult.Fault) {
                    // Faults and cancellations both complete the promise with null, so the caller
                    // always gets an answer; only faults are logged as errors.
                    logger.error("Error while resolving expression on document $document at offset $offset", task.error)
                    promise.setResult(null)
                } else if (task is RdTaskResult.Cancelled) {
                    logger.trace("Cancelled")
                    promise.setResult(null)
                }
            }

            return promise
        }

        return Promise.resolve(null)
    }

    override fun evaluate(expression: String,
                          callback: XEvaluationCallback,
                          expressionPosition: XSourcePosition?) {
        // Once the lifetime has ended, no request is sent and the callback is never called.
        if (lifetime.isTerminated) return
        // Sends the current watch count, or -1 when the session is not an XDebugSessionImpl or has
        // no session data or watches.
        val size = (session as? XDebugSessionImpl)?.sessionData?.watchExpressions?.size ?: -1
        // The last argument of EvaluateArg tells whether a source position came with the
        // expression.
        executionContext.evaluateExpressions.start(
            EvaluateArg(frame.frameProxy.id, arrayListOf(expression), size, expressionPosition != null)
        ).result.advise(lifetime) { e ->
            if (e is RdTaskResult.Success) {
                val result = e.value
                // A reply for a different frame id is ignored, and the callback is left uncalled.
                if (frame.frameProxy.id != result.frameId) return@advise
                // Exactly one expression is sent, so the first entry of the reply is taken as its
                // result.
                val expr = result.expressions.first()
                assert(expr.expression == expression) { "Expression mismatch" }
                callback.evaluated(DotNetValue(frame, expr.value, lifetime))
            } else if (e is RdTaskResult.Fault) {
                callback.errorOccurred(e.error.message!!)
            } else if (e is RdTaskResult.Cancelled) {
                callback.errorOccurred("Evaluation request was cancelled")
            }
        }
    }

    /**
     * Returning false limits evaluation to single expressions, not multi-line code fragments.
     */
    override fun isCodeFragmentEvaluationSupported(): Boolean {
        return false
    }
}
