/*
 * Lays out a BeGrid's items inside one MigLayout panel, rendering each child control with a
 * renderer that ViewRegistry supplies and that is cached per control class. Each reset clears the
 * panel and re-adds every item: west-docked for horizontal grids, north-docked with a wrap for
 * vertical ones. addUpdate forwards update subscriptions to each child's renderer, and
 * resetCounters passes through to every cached renderer.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.ControlVisibility
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.ui.bindableUi.views.ITreeGridRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import java.awt.Point
import java.util.concurrent.ConcurrentMap
import javax.swing.JComponent
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class RdPanelRenderer(
  val iconHost: IconHost,
  val lifetime: Lifetime,
  val project: Project
) : JPanel(MigLayout("  insets 0, gap 0, novisualpadding, fill, left")), ITreeGridRenderer<BeGrid> {

  /**
   * Keyed by the control's fully qualified class name, so all controls of one class share one
   * renderer instance.
   */
  private val myCache: ConcurrentMap<String, ITreeGridRenderer<BeControl>> = ContainerUtil.newConcurrentMap()

  private val myItemsChangeLifetimes = SequentialLifetimes(lifetime)

  init {
    border = JBUI.Borders.empty(0, 0, 0, 0)
  }

  fun getKey(key: Class<*>): String {
    return key.name
  }

  fun getByKey(control: BeControl, project: Project): ITreeGridRenderer<BeControl>?{
    val key = getKey(control.javaClass)
    // On a cache miss the registry is asked for a renderer; a null result is not stored, so the
    // lookup repeats on the next call.
    return myCache[key] ?: run {
      val newRenderer = ViewRegistry.getInstance(project).getRenderer(control, lifetime)
      if (newRenderer != null)
        myCache[key] = newRenderer
      return newRenderer
    }
  }

  override fun contains(point: Point): Boolean {
    return false
  }

  override fun addUpdate(element: BeGrid, lifetime: Lifetime, update: () -> Unit) {
    for (gridElement in element.items.valueOrNull ?: return) {
      ViewRegistry.getInstance(project).getRenderer(gridElement.content, lifetime)?.addUpdate(gridElement.content, lifetime, update)
    }
  }

  override fun reset(
    model: BeGrid,
    enabled: Boolean,
    isHighlighted: Boolean,
    tooltip: String?,
    isEditor: Boolean,
    table: JComponent?
  ): JComponent? {
    removeAll()
    model.items.valueOrNull?.forEach { element ->
      addRenderedControl(
        element.content,
        isHighlighted,
        project,
        isEditor,
        model.orientation == GridOrientation.Horizontal,
        element.size.isStar,
        table
      )
    }
    // A change to the item list only triggers a repaint until the next reset; the
    // children themselves are rebuilt on the next reset.
    model.items.change.advise(myItemsChangeLifetimes.next()) { repaint() }

    return this
  }

  fun reset(
    control: BeControl,
    enabled: Boolean,
    isHighlighted: Boolean,
    isEditor: Boolean,
    table: JComponent?
  ): JComponent? {
    removeAll()
    // A single control is laid out as horizontal and star-sized, so it fills the panel.
    addRenderedControl(control, isHighlighted, project, isEditor, true, true, table)
    return this
  }

  private fun addRenderedControl(
    control: BeControl,
    isHighlighted: Boolean,
    project: Project,
    isEditor: Boolean,
    isHorizontal: Boolean = true,
    isStar: Boolean = true,
    table: JComponent?
  ) {
    val renderer = getByKey(control, project)
    // Each child is reset as enabled with an empty tooltip and centered vertically. It is hidden
    // unless its visibility is missing or Visible.
    renderer?.reset(control, true, isHighlighted, "", isEditor, table)?.apply { alignmentY = 0.5f }?.apply {
      isVisible = (control.visible.valueOrNull ?: ControlVisibility.Visible) == ControlVisibility.Visible
    }?.let {
      val side = if (isHorizontal) "west" else "north"
      val wrap = if (isHorizontal) "" else ", wrap"
      val grow = "grow"
      // For example, a horizontal item gets "push, grow, gap 0, west, " and a vertical one gets
      // "push, grow, gap 0, north, , wrap", which puts each vertical item on its own row.
      add(it, "push, $grow, gap 0, $side, $wrap")
    }
  }

  fun resetCounters() {
    for (keyVal in myCache.entries)
      keyVal.value.resetCounter()
  }
}
