/*
 * Shows the view model's configurations in a single-selection list. The list reloads all items
 * whenever the model fires changed and reports each selection change back to the model's
 * selectedValue.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations

import com.intellij.ui.TreeUIHelper
import com.intellij.ui.components.JBList
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.DefaultListModel
import javax.swing.ListSelectionModel

class MyList(val lifetime: Lifetime,
             val myModel: EditConfigurationsAndPlatformsViewModel) : JBList<RdConfigurationAndPlatform>(emptyList()) {
  init {
    cellRenderer = MyRenderer()
    selectionMode = ListSelectionModel.SINGLE_SELECTION
    emptyText.text = "There are no configurations and platforms"

    // The subscription ends with lifetime, so the list stops refreshing once it is terminated.
    myModel.changed.advise(lifetime) { refreshItems() }

    refreshItems()

    addListSelectionListener { e -> myModel.selectedValue = selectedValue }

    TreeUIHelper.getInstance().installListSpeedSearch(this)
  }

  val riderModel: DefaultListModel<RdConfigurationAndPlatform>
    get() = model as DefaultListModel<RdConfigurationAndPlatform>

  /**
   * Clears and refills in allValues order, so the set's iteration order decides the display order.
   */
  private fun refreshItems() {
    riderModel.removeAllElements()
      for (value in myModel.allValues)
          riderModel.addElement(value)
  }

}
