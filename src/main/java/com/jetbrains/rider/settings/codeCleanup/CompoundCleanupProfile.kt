package com.jetbrains.rider.settings.codeCleanup

import com.intellij.ui.CheckedTreeNode
import com.jetbrains.rider.model.CleanupProfileModel
import com.jetbrains.rider.settings.codeCleanup.model.IdeaProfileActionsSupplier
import com.jetbrains.rider.settings.codeCleanup.model.InspectionProfileHolder
import com.jetbrains.rider.settings.codeCleanup.model.ReSharperProfileActionsSupplier
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import javax.swing.tree.DefaultTreeModel

internal class CompoundCleanupProfile(
  private val lifetime: Lifetime,
  private val backendModel: CleanupProfileModel)
{
  val profileName: IOptProperty<String>
    get() = backendModel.profileName

  val isDefaultFroSilentCleanup: IOptProperty<Boolean>
    get() = backendModel.isDefaultFroSilentCleanup

  val isReadOnly: Boolean
    get() = backendModel.isReadOnly

  val uid: String
    get() = backendModel.uid

  /**
   * Lazy, so the holder is built on the first createModel call with this profile's lifetime and
   * reused by later trees.
   */
  private val inspectionProfileHolder: InspectionProfileHolder by lazy {
    InspectionProfileHolder(lifetime, backendModel)
  }

  // builds the tree of ReSharper and IDEA cleanup actions
  fun createModel(): DefaultTreeModel {
    val root = CheckedTreeNode("ROOT")

    ReSharperProfileActionsSupplier.supplyNodes(root, backendModel)
    IdeaProfileActionsSupplier(inspectionProfileHolder).supplyNodes(root)

    return DefaultTreeModel(root)
  }
}
