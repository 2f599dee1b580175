/*
 * Keeps a stack of modality states under which protocol pumping is allowed, and publishes its top
 * entry as the current permitted modality. Entries are pushed when a caller, or a component being
 * shown, asks for pumping inside a modal context. An entry is popped when the IDE leaves a
 * modality whose state is on top of the stack. Subscribers see the top entry, or the none-modality
 * state when the stack is empty. Every change to the stack must run on the dispatch thread.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModalityStateListener
import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.update.Activatable
import com.intellij.util.ui.update.UiNotifyConnector
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.ViewableList
import com.jetbrains.rider.util.reactive.map
import com.jetbrains.rider.util.reactive.viewableTail
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.Component

class RiderPermittedModalities  : ModalityStateListener, IPermittedModalities, Disposable {
  private val allowedModalities = ViewableList<ModalityState>()
  /**
   * The tail is null for an empty list, which maps to noneModalityState. For example, after
   * pushing A then B the value is B; popping B makes it A, and popping A makes it none.
   */
  private val currentModality = allowedModalities.viewableTail().map { it ?: application.noneModalityState }

  override fun viewPermittedModality(lifetime: Lifetime, handler: (Lifetime, ModalityState) -> Unit) {
    application.assertIsDispatchThread()
    currentModality.view(lifetime, handler)
  }

  init {
    // This object is its own parent disposable, so the listener is removed when it is disposed.
    LaterInvocator.addModalityStateListener(this, this)
  }

  override fun beforeModalityStateChanged(entering: Boolean) {
    // Only exits are handled. The state read here is still the one being left, so that modality is
    // popped if it is on top.
    if(!entering)
    {
      val current = ModalityState.current()

      popModality(current)
    }
  }

  override fun allowPumpProtocolUnderCurrentModality() {

    // Outside a modal context nothing is pushed, and the permitted modality stays as it was.
    if (!LaterInvocator.isInModalContext())
      return

    val current = ModalityState.current()
    pushModality(current)
  }

  override fun allowPumpProtocolForComponent(component: Component, parentDisposable: Disposable) {
    logger.assertTrue(!Disposer.isDisposed(parentDisposable), "!Disposer.isDisposed(parentDisposable)")

    Disposer.register(parentDisposable, object : Disposable {
      override fun dispose() {
      }
    })

    // The Once connector calls showNotify a single time, when the component is first shown, and
    // that pushes the modality current at that moment.
    Disposer.register(parentDisposable, UiNotifyConnector.Once(component, myListener))
  }

  private val myListener = object : Activatable.Adapter() {
    override fun showNotify() {
      allowPumpProtocolUnderCurrentModality()
    }
  }

  private  fun pushModality(modality: ModalityState) {
    application.assertIsDispatchThread()
    allowedModalities.add(modality)
  }

  private fun popModality(modality: ModalityState) {
    application.assertIsDispatchThread()
    // Only the top entry is removed, so a state that is not on top leaves the stack unchanged.
    if(allowedModalities.lastOrNull() == modality)
      allowedModalities.removeAt(allowedModalities.size - 1)
  }

  override fun dispose() {
    assertModalityStackEmpty()

    // Each pop passes the current last entry, so it always matches and the loop ends once the
    // stack is empty.
    while(allowedModalities.size > 0)
      popModality(allowedModalities.last())
  }

  private fun assertModalityStackEmpty() {
    logger.assertTrue(allowedModalities.size == 0 && currentModality.value == application.noneModalityState, "modality stack must be empty")
  }

  companion object {
    private val logger = Logger.getInstance(RiderPermittedModalities::class.java)

    @Suppress("unused")
    fun assertNoHungModalities() {
      (IPermittedModalities.getInstance() as RiderPermittedModalities).assertModalityStackEmpty()
    }
  }
}
