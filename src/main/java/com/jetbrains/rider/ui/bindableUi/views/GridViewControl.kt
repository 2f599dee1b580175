/*
 * Turns a BeGrid model into a Swing panel laid out with MigLayout, and rebuilds the panel's
 * children each time the grid's items change. bind picks one of two layouts. Grids made only of
 * checkboxes, radio buttons and label/control pairs go into a single merged panel. Other grids
 * place each element with constraints built from the grid's orientation and the element's size.
 * getRenderer supplies a renderer for showing a BeGrid in tree or grid cells.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeGridElement
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeRadioButton
import com.jetbrains.rider.model.uiautomation.GridOrientation
import com.jetbrains.rider.model.uiautomation.MarginType
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdPanelRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.valueOrThrow
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import net.miginfocom.swing.MigLayout

class GridViewControl(val project: Project) : ViewBinder<BeGrid>, IRendererOwner<BeGrid> {

  override fun getRenderer(lifetime: Lifetime, viewModel: BeGrid): ITreeGridRenderer<BeGrid> {
    // Looks up the project's IconHost component and throws IllegalStateException when it is not
    // registered, so no renderer is built without one.
    val iconHost = project.getComponent(IconHost::class.java)
      ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")
    return RdPanelRenderer(iconHost, lifetime, project)
  }

  override fun bind(gridAutomation: BeGrid, lifetime: Lifetime): JComponent {
    // The layout is chosen once, from the items present when bind runs.
    if (gridAutomation.isSimpleGrid()) {
      return createMergedGridPanel(gridAutomation, lifetime)
    }
    val layout = MigLayout("fill, left,  insets 0, hidemode 2, novisualpadding")
    val panel = JPanel(layout)
    // Horizontal defaults: with no wrap, all elements share one row. Each element docks west,
    // stretches vertically and puts its gap on the right. The vertical overrides end each
    // element's row, dock it north, stretch it horizontally and put the gap below.
    var wrap = ""
    var grow = "growy"
    var dock = "west"
    var gap = "gapright"
    if (gridAutomation.orientation == GridOrientation.Vertical) {
      wrap = ", wrap"
      grow = "growx"
      dock = "north"
      gap = "gapbottom"
    }
    // Runs for every non-null items value; clearing the panel first keeps the new list from being
    // appended after the old children.
    val itemsLifetimes = SequentialLifetimes(lifetime)
    gridAutomation.items.adviseNotNull(lifetime) { it ->
      val itemsLifetime = itemsLifetimes.next()
      panel.removeAll()
      it.forEachIndexed { i, be ->
        addElement(be, itemsLifetime, i, gridAutomation, gap, wrap, dock, grow, panel)
      }
      panel.revalidate()
      panel.repaint()
    }
    return panel
  }

  // A grid made only of checkboxes, radio buttons and label/control pairs is laid out in one merged panel
  private fun BeGrid.isSimpleGrid(): Boolean {
    val elements = items.valueOrNull
    // An unset or empty list does not count as simple, so bind takes the general layout path.
    if (elements.isNullOrEmpty()) {
      return false
    }
    return elements.all { it.content.isSimpleControl() }
  }

  private fun BeControl.isSimpleControl(): Boolean = when (this) {
    is BeCheckbox, is BeRadioButton -> true
    is BeGrid -> {
      // A label/control pair is a horizontal grid of exactly two items whose first content is a
      // BeLabel; the second item may hold any control.
      orientation == GridOrientation.Horizontal &&
      items.valueOrNull
        ?.takeIf { it.size == 2 }
        ?.let { it[0].content is BeLabel }
      ?: false
    }
    else -> false
  }

  private fun createMergedGridPanel(grid: BeGrid, lifetime: Lifetime): JComponent {
    val layout = MigLayout("fill, left,  insets 0, hidemode 2, novisualpadding")
    val panel = JPanel(layout)
    val itemsLifetimes = SequentialLifetimes(lifetime)
    grid.items.adviseNotNull(lifetime) { it ->
      val itemsLifetime = itemsLifetimes.next()
      panel.removeAll()
      it.forEach {
        val controlContent = it.content
        // For a pair, the label gets its own cell without wrap, indented by the label element's
        // left margin, and the control goes in the next cell of the same row. valueOrThrow relies
        // on isSimpleControl having seen the pair's items set.
        val content = if (controlContent is BeGrid) {
          val labelGridElements = controlContent.items.valueOrThrow
          val label = labelGridElements[0].content as BeLabel
          val toMigGap = toMigGap(labelGridElements[0].size.leftMargin)

          val view = ViewRegistry.getInstance(project).getView(label, itemsLifetime)
          panel.add(view, toMigGap ?: "")
          val content = labelGridElements[1].content
          content
        }
        else controlContent
        val view = ViewRegistry.getInstance(project).getView(content, itemsLifetime)
        // Checkboxes and radio buttons have no label cell, so they span the whole row; in both
        // cases each entry ends its row and grows to fill it.
        val base = if(controlContent is BeGrid) "" else "span,"
        panel.add(view, "$base wrap, push, grow")
      }
      panel.revalidate()
      panel.repaint()
    }
    return panel
  }

  private fun addElement(be: BeGridElement,
                         lifetime: Lifetime,
                         i: Int, myGrid: BeGrid,
                         gap: String,
                         wrap: String,
                         dock: String,
                         grow: String,
                         panel: JPanel) {
    val txtViewModel = be.content
    // getView may return null, and then this element adds nothing to the panel.
    val labelView = ViewRegistry.getInstance(project).getView((txtViewModel), lifetime)
    if (labelView != null) {
      // The last element gets a zero gap and all others get 5, so no trailing space follows the
      // grid. For example, the middle item of a three-item vertical grid starts as "gapbottom 5 ,
      // wrap, north".
      val gapValue = if (i == myGrid.items.valueOrNull!!.count() - 1) "0" else "5"
      var constraintToText = "$gap $gapValue $wrap, $dock"
      var defaultGrow = grow
      // Star-sized elements take the leftover space: push claims it, and grow stretches in both
      // directions in place of the orientation's single-axis grow. A star-sized middle item ends
      // as "gapbottom 5 , wrap, north, push, grow".
      if (be.size.isStar) {
        constraintToText += ", push"
        defaultGrow = "grow"
      }
      constraintToText += ", $defaultGrow"

      val toMigGap = toMigGap(be.size.leftMargin)
      toMigGap?.let { constraintToText += ", $it" }

      panel.add(labelView, constraintToText)
    }
  }
}

/**
 * Computed once, on first use, from a fresh JCheckBox, and shared by the margins of every grid.
 */
val checkboxMarginSize: Int by lazy { UIUtil.getCheckBoxTextHorizontalOffset(JCheckBox()) }

/**
 * Maps a margin type to a MigLayout left gap. None gives null, so callers add no constraint; radio
 * buttons reuse the checkbox offset.
 */
private fun toMigGap(type: MarginType) = when (type) {
  MarginType.None -> null
  MarginType.Checkbox -> "gapleft ${checkboxMarginSize}px"
  MarginType.RadioButton -> "gapleft ${checkboxMarginSize}px"
}
