/*
 * Builds a one-row Swing strip with a bold "Version" label, a combo box of package versions and,
 * on the right, a feed-name combo box next to a button area. refreshUI fills both combo boxes from
 * per-feed version lists. It shows the versions of the facade's target feed; if that feed is not
 * in the list, it falls back to the first feed and stores that feed as the new target. It skips
 * the rebuild when both models already match the incoming data. While the facade reports busy, the
 * versions box is disabled, and Enter, Shift+Enter and Left move keyboard focus.
 */
package com.jetbrains.rider.nuget.management.chosen

import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetVersionsInFeed
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.ui.RiderUI
import net.miginfocom.swing.MigLayout
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel

class RiderNuGetChosenVersionView(val facade: RiderNuGetFacade) {
  private val PanelHeight = 32

  val versionsComboBox: JComboBox<String>
  val versionsModel: DefaultComboBoxModel<String>

  val feedComboBox: JComboBox<String>
  val feedModel: DefaultComboBoxModel<String>

  val buttonPanel: JPanel

  val panel: BorderLayoutPanel

  init {
    versionsComboBox = JComboBox(arrayOf(""))
    RiderUI.setHeight(versionsComboBox, PanelHeight, true)
    // A JComboBox built from an array gets a DefaultComboBoxModel, so the cast holds and the list
    // can be edited in place through this model.
    @Suppress("UNCHECKED_CAST")
    versionsModel = versionsComboBox.model as DefaultComboBoxModel<String>

    feedComboBox = JComboBox(arrayOf(""))
    RiderUI.setWidth(feedComboBox, 150)
    RiderUI.setHeight(feedComboBox, PanelHeight, true)
    @Suppress("UNCHECKED_CAST")
    feedModel = feedComboBox.model as DefaultComboBoxModel<String>

    buttonPanel = JPanel(MigLayout("ins 0, fill, gap 0"))
    buttonPanel.border = JBUI.Borders.empty(-3, 0, 0, 0)

    panel = RiderUI.borderPanel {
      RiderUI.setHeight(this, PanelHeight, true)

      border = JBUI.Borders.empty(2, 20, 4, 0)
      addToLeft(JLabel("<html><b>Version</b>&nbsp;&nbsp;&nbsp;</html>"))

      val panel = BorderLayoutPanel()
      panel.border = JBUI.Borders.empty(0)
      panel.addToCenter(feedComboBox)
      panel.addToRight(buttonPanel)

      addToRight(panel)
      addToCenter(versionsComboBox)
    }

    // The subscription lasts as long as the facade's lifetime, and each busy change flips the
    // enabled state.
    facade.isBusy().advise(facade.lifetime) { it -> versionsComboBox.isEnabled = !it }

    RiderUI.overrideKeyStroke(versionsComboBox, "shift ENTER") { versionsComboBox.transferFocusBackward() }
    RiderUI.overrideKeyStroke(versionsComboBox, "LEFT") { versionsComboBox.transferFocusBackward() }
    RiderUI.overrideKeyStroke(versionsComboBox, "ENTER") { versionsComboBox.transferFocus() }
  }

  val selectedVersion: String
    get() {
      // Returns an empty string rather than null when nothing is selected.
      return if (versionsComboBox.selectedIndex == -1) "" else (versionsModel.selectedItem ?: "") as String
    }

  val selectedFeedName: String
    get() {
      return if (feedComboBox.selectedIndex == -1) "" else (feedComboBox.selectedItem ?: "") as String
    }

  fun isVisible(): Boolean = panel.isVisible

  fun setVisible(value: Boolean) {
    panel.isVisible = value
  }

  fun refreshUI(versionsInFeeds: List<RdNuGetVersionsInFeed>, defaultVersion: String) {
    // With no data, only defaultVersion is shown, disabled, and the feed box is hidden and
    // emptied.
    if (versionsInFeeds.isEmpty()) {
      // clear
      versionsComboBox.isEnabled = false
      versionsModel.removeAllElements()
      versionsModel.addElement(defaultVersion)

      feedComboBox.isVisible = false
      feedModel.removeAllElements()
      return
    }

    val feeds = facade.feedManager.getFeedsByIds(versionsInFeeds.map { it.feedId })

    val selectedVersionsFeed = versionsInFeeds.asSequence()
      .firstOrNull { it.feedId == facade.getTargetPackageFeedId() }

    var linkedVersions = selectedVersionsFeed?.versions
    // A null list counts as outdated, so a missing target feed always forces a rebuild. An
    // unchanged model returns early and keeps the user's current selection.
    if (!isModelOutdated(linkedVersions, feeds)) return

    // For example, if the target id is absent from feeds [A, B], A's versions are shown and A
    // becomes the host's target feed.
    if (linkedVersions == null) {
      val firstVersionsInFeed = versionsInFeeds.first()
      linkedVersions = firstVersionsInFeed.versions
      facade.host.targetPackageFeedId.set(firstVersionsInFeed.feedId)
    }

    versionsComboBox.isEnabled = false

    versionsModel.removeAllElements()
    for (p in linkedVersions) {
      versionsModel.addElement(p)
    }

    // return UI
    versionsComboBox.isEnabled = facade.isBusy().valueOrNull != true

    // The feed choice appears only when several sources are selected. It preselects the target
    // feed if that feed is listed, otherwise the first feed.
    if (facade.feedManager.isMultipleSelectedSources) {
      feedComboBox.isVisible = true
      feedModel.removeAllElements()

      for (feed in feeds) {
        feedModel.addElement(feed.name)
      }

      val feed = facade.feedManager.getFeedById(facade.getTargetPackageFeedId())
      if (feed != null && feeds.contains(feed)) {
        feedModel.selectedItem = feed.name
      }
      else {
        feedModel.selectedItem = feeds.first().name
      }
    }
    else {
      feedComboBox.isVisible = false
      feedModel.removeAllElements()
    }
  }

  /**
   * Compares by position, so the same items in a new order count as a change. When the feed box is
   * hidden its model is empty, so any non-empty feed list reads as outdated.
   */
  private fun isModelOutdated(list: List<String>?, feeds: List<RdNuGetFeed>): Boolean {
    if (list == null) return true

    if (versionsModel.size != list.size) return true
    if (feedModel.size != feeds.size) return true

    for (i in 0 until list.size) {
      if (versionsModel.getElementAt(i) != list[i])
        return true
    }

    for (i in 0 until feeds.size) {
      if (feedModel.getElementAt(i) != feeds[i].name)
        return true
    }

    return false
  }

  /**
   * Hides only the outer panel; both models keep their contents.
   */
  fun hide() {
    setVisible(false)
  }
}
