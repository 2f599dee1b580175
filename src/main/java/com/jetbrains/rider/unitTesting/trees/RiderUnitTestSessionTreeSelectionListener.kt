/*
 * Keeps the session's selection in step with the tree. On every tree selection change it first
 * refreshes the panel's result data header. Then, if the facade finds the model's selection
 * different from the session's, it writes the model's selection into the session.
 */
package com.jetbrains.rider.unitTesting.trees

import com.jetbrains.rider.model.RdUnitTestSelection
import com.jetbrains.rider.unitTesting.RiderUnitTestFacade
import com.jetbrains.rider.unitTesting.RiderUnitTestSession
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestSessionPanel
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestTreeModel
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.valueOrDefault
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener

class RiderUnitTestSessionTreeSelectionListener(private val facade: RiderUnitTestFacade, private val panel: RiderUnitTestSessionPanel, private val session: RiderUnitTestSession, private val model: RiderUnitTestTreeModel) :
  TreeSelectionListener {
  override fun valueChanged(e: TreeSelectionEvent?) {
    panel.updateResultDataHeader()

    // An unset session selection is compared as an empty selection with two empty lists, rather
    // than as null.
    val valueOrDefault = session.selection.valueOrDefault(emptySelection)
    val modelSelected = model.selection
    if (!facade.areSame(valueOrDefault, modelSelected)) {
      // The write is queued with invokeLater, so the session changes only after this listener has
      // returned.
      application.invokeLater {
        session.selection.set(modelSelected)
      }
    }
  }

  companion object {
    private val emptySelection = RdUnitTestSelection(emptyList(), emptyList())
  }
}
