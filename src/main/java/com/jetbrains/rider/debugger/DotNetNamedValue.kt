/*
 * Presents one backend `ObjectProxy` as a named entry in the debugger's variables tree.
 * Presentation, children, inline data, object ids and the evaluation expression all go to an inner
 * `DotNetValue` built from the same frame, proxy and lifetime. This class adds two things of its
 * own. It offers a `DotNetValueModifier` when the proxy is writable. For locals, it asks the
 * backend for the declaration offset of the name and moves the navigatable there.
 */
package com.jetbrains.rider.debugger

import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.util.ThreeState
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.XExpression
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XNavigatable
import com.intellij.xdebugger.frame.XValueModifier
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.jetbrains.rider.document.getFirstEditableEntityId
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.ResolveLocalSymbolArg
import com.jetbrains.rider.model.debuggerWorker.ObjectProxy
import com.jetbrains.rider.model.getPsiDebuggerHostModel
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime

import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class DotNetNamedValue(name: String, override val objectProxy: ObjectProxy, val frame : DotNetStackFrame, val isLocal: Boolean, val lifetime : Lifetime) : XNamedValue(name), IDotNetValue {
  private val value : DotNetValue = DotNetValue(frame, objectProxy, lifetime)
  /**
   * Fails at construction rather than later if the project container has no `FileDocumentManager`
   * component.
   */
  private val documentManager: FileDocumentManager = frame.session.project.let { manager: ComponentManager ->
    manager.getComponent(FileDocumentManager::class.java)
        ?: throw IllegalStateException("Component ${FileDocumentManager::class.java} not found in container $manager")
  }

  /**
   * Starts empty; it is set from outside through the `IDotNetValue` contract.
   */
  override var tempLabel: String = ""

  override fun computePresentation(node: XValueNode, place: XValuePlace) {
    value.computePresentation(node,place)
  }

  override fun computeChildren(node: XCompositeNode) {
    value.computeChildren(node)
  }

  override fun getModifier(): XValueModifier? {
    // Editing is offered only when `properties` is present and explicitly not read-only; a null
    // `properties` yields no modifier.
    return if (objectProxy.properties?.isReadonly == false) DotNetValueModifier(this) else null
  }

  override fun computeSourcePosition(navigatable: XNavigatable) {
    // Once the lifetime has ended the frame's backend objects are gone, so no request is made.
    if(lifetime.isTerminated) return
    if (!isLocal) return  // we don't handle anything but locals

    val position = frame.sourcePosition
    if (position != null) {
      val session = frame.session

      val debuggerModel = session.project.getSolution().getPsiDebuggerHostModel()
      // Without a loaded document for the frame's file there is no entity id to resolve against,
      // so navigation is left unset.
      val document = documentManager.getDocument(position.file) ?: return
      val projectEntityId = document.getFirstEditableEntityId(frame.session.project)

      if (projectEntityId != null) {
        // The backend resolves `myName` at the frame's offset asynchronously. The subscription is
        // tied to `lifetime`, so results arriving after it ends are ignored. Cancelled or faulted
        // results leave the navigatable untouched.
        debuggerModel.resolveLocalSymbol.start(ResolveLocalSymbolArg(projectEntityId, position.offset, myName)).result.advise(lifetime) { taskResult ->
          if (taskResult is RdTaskResult.Success) {
            val result = taskResult.value ?: return@advise
            getApplication().runReadAction {
              // The declaration is assumed to lie in the same file as the frame's position; only
              // its offset comes from the backend. The position is built under a read action
              // because it reads file and document state.
              navigatable.setSourcePosition(XDebuggerUtil.getInstance().createPositionByOffset(position.file, result.declarationOffset))
            }
          }
        }
      }
    }
  }

  override fun computeInlineDebuggerData(callback: XInlineDebuggerDataCallback): ThreeState {

    // Inline values are shown only for locals; fields and other members report NO.
    return if (isLocal) {
      value.computeInlineDebuggerData(callback)
    }
    else ThreeState.NO
  }

  override fun createObjectId(label: String): AsyncPromise<String> {
    return value.createObjectId(label)
  }

  override fun removeObjectId(): AsyncPromise<String> {
    return value.removeObjectId()
  }

  override fun calculateEvaluationExpression(): Promise<XExpression> {
    return value.calculateEvaluationExpression()
  }

}
