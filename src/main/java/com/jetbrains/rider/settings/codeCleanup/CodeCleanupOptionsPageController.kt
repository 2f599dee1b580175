/*
 * Builds the code cleanup page from its backend content: the profile list with its toolbar (clone, rename, set
 * silent) on the left, and the selected profile's tree of cleanup actions on the right. The selected profile is
 * given to the toolbar's actions as CURRENT_PROFILE.
 */
package com.jetbrains.rider.settings.codeCleanup

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.ui.CheckboxTree
import com.intellij.ui.CheckedTreeNode
import com.jetbrains.rider.model.CodeCleanupOptionsPageContent
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.reactive.ViewableList
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane

/**
 * Keeps a local list of CompoundCleanupProfile that mirrors content.profiles and shows the profile
 * selected in content.
 */
internal class CodeCleanupOptionsPageController(page: CodeCleanupOptionsPage, private val content: CodeCleanupOptionsPageContent) {
  companion object {
    val CURRENT_PROFILE: DataKey<CompoundCleanupProfile> = DataKey.create("CodeCleanup.CurrentProfile")
  }

  private val lifetime = page.createLifetime()
  private val profiles = ViewableList<CompoundCleanupProfile>()

  /**
   * Finds the profile whose uid equals the selected uid. Gives null when nothing is selected or no
   * profile has that uid yet.
   */
  private val currentProfile: CompoundCleanupProfile?
    get() = content.selectedProfile.valueOrNull?.let { uid -> profiles.firstOrNull { it.uid == uid } }

  fun createView(): JComponent {
    // Each backend entry gets a profile that lives for the entry's lifetime. When the entry goes,
    // its profile is removed from the list.
    content.profiles.view(lifetime) { lt, entry ->
      val profile = CompoundCleanupProfile(lt, entry.value)
      profiles.add(profile)
      lt.add { profiles.remove(profile) }
    }
    val tree = CheckboxTree(CheckboxTree.CheckboxTreeCellRenderer(), CheckedTreeNode("ROOT"))
    // The tree gets a new model on every selection change. A selection with no matching profile
    // leaves the old tree in place.
    content.selectedProfile.advise(lifetime) { currentProfile?.let { tree.model = it.createModel() } }

    val left = object : JPanel(BorderLayout()), DataProvider {
      // Toolbar actions read the current profile through this panel's data context, which works
      // because the panel is set as the toolbar's target below.
      override fun getData(dataId: String): Any? = if (CURRENT_PROFILE.`is`(dataId)) currentProfile else null
    }
    val group = DefaultActionGroup(CloneProfileAction(content), RenameProfileAction(content), SetSilentProfileAction())
    val toolbar = ActionManager.getInstance().createActionToolbar("CodeCleanupProfiles", group, true)
    toolbar.setTargetComponent(left)
    left.add(toolbar.component, BorderLayout.NORTH)
    left.add(JScrollPane(ProfileListView(profiles, content.selectedProfile)), BorderLayout.CENTER)
    return JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, JScrollPane(tree))
  }
}
