/*
 * Paints each node of the parallel stacks graph by sizing and laying out a Swing panel that is
 * never shown, then painting it into the graph's Graphics at the node's place. The panel holds a
 * header label over a frame table. One mouse handler per view maps pointer positions to graph
 * coordinates, asks every FrameRealizer for a row through rowAt, and updates the view's wide-frame
 * hint. A left click selects the row and calls navigate, which finds the matching frame in the
 * session's stacks and makes it current. After a look-and-feel change, updateUI must run so the
 * table and the size passed to b are rebuilt.
 */
package com.jetbrains.rider.debugger.parallelStacks

import app.graph.ak
import com.intellij.util.ui.JBUI
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.rider.debugger.DotNetExecutionStack
import java.awt.BorderLayout
import java.awt.Container
import java.awt.Graphics2D
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.Collections
import java.util.WeakHashMap
import javax.swing.BorderFactory
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.SwingUtilities
import javax.swing.border.EmptyBorder

/**
 * A parallel stacks node: a header naming its threads over a table of its frames, painted from a
 * detached Swing panel. Hovering a row shows its full text when cropped; clicking a row selects that
 * frame in the session.
 */
class FrameRealizer(val view: ParallelStacksView, val session: XDebugSession, val data: MultipleFramesNode) : ak() {
  /**
   * The renderer must exist before init, because init reads its width and height.
   */
  val renderer = Renderer()

  init {
    b(renderer.width, renderer.height)
    // Runs for every node, but installs a handler only the first time for each view.
    installMouseHandler(view)
  }

  inner class Renderer {
    val label = JLabel(data.title)
    val table = JTable()
    val panel = JPanel(BorderLayout())
    /**
     * Both getters read preferredSize on every access, so they follow the content after
     * setUpTable.
     */
    val width: Double get() = panel.preferredSize.width.toDouble()
    val height: Double get() = panel.preferredSize.height.toDouble()

    init {
      // painted into the graph view's graphics, outside any window: no buffer of its own
      panel.isDoubleBuffered = false
      panel.background = PARALLEL_STACKS_BACKGROUND_COLOR
      panel.border = JBRoundedLineBorder(ARROW_LINE_COLOR, PARALLEL_STACKS_BACKGROUND_COLOR, 10f, 1f)
      label.border = EmptyBorder(JBUI.scale(4), JBUI.scale(6), JBUI.scale(4), JBUI.scale(6))
      panel.add(label, BorderLayout.NORTH)
      panel.add(table, BorderLayout.CENTER)
      setUpTable()
    }

    fun setUpTable() {
      // The model gets the same 300-pixel (scaled) limit as column 1's maxWidth, so rowCropped and
      // the column width use the same bound.
      table.model = FrameTableModel(data, table.getFontMetrics(table.font), JBUI.scale(300))
      table.showHorizontalLines = false
      table.showVerticalLines = false
      table.border = BorderFactory.createEmptyBorder()
      table.foreground = COMMON_TEXT_COLOR
      table.background = PARALLEL_STACKS_BACKGROUND_COLOR
      // Measures the widest frame text in column 1. A node with no frames gives 0.
      val textWidth = (0 until data.frames.size).maxOfOrNull { table.getFontMetrics(table.font).stringWidth(table.getValueAt(it, 1).toString()) } ?: 0
      table.columnModel.getColumn(0).apply { minWidth = JBUI.scale(16); maxWidth = JBUI.scale(16); preferredWidth = JBUI.scale(16) }
      // The preferred width is the text width plus 8, capped at 300 (all scaled). Text 250 wide
      // gives 258; text 320 wide gives 300.
      table.columnModel.getColumn(1).apply { maxWidth = JBUI.scale(300); preferredWidth = minOf(textWidth + JBUI.scale(8), JBUI.scale(300)) }
      table.preferredScrollableViewportSize = table.preferredSize
    }
  }

  /** Refreshes the renderer after a look-and-feel change and takes its new size. */
  fun updateUI() {
    // Applies the current look and feel to the panel tree. setUpTable then rebuilds the model and
    // widths from the possibly new font, and the new preferred size is passed to b.
    SwingUtilities.updateComponentTreeUI(renderer.panel)
    renderer.setUpTable()
    b(renderer.width, renderer.height)
  }

  override fun createCopy(realizer: ak): ak = realizer

  override fun paintNode(g: Graphics2D) {
    val panel = renderer.panel
    // A panel that is never shown gets no size or layout of its own, so it is sized from d() and
    // c() and laid out by hand before every paint.
    panel.setSize(d().toInt(), c().toInt())
    layOut(panel)
    // Works on a copy, so translate does not change the caller's Graphics. The copy is disposed in
    // finally even if painting throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.translate(a(), b())
      panel.paint(g2)
    }
    finally {
      g2.dispose()
    }
  }

  override fun paintSloppy(g: Graphics2D) = paintNode(g)

  /** The frame row at graph point (x, y), or -1. */
  fun rowAt(x: Double, y: Double): Int {
    // A point outside the box that starts at (a(), b()) and spans d() across and c() down gives
    // -1.
    if (x < a() || x > a() + d() || y < b() || y > b() + c()) return -1
    val table = renderer.table
    // Turns the point into panel coordinates, then into table coordinates by subtracting the
    // table's offset below the label. For example, with table.y at 24 and y - b() at 40, the table
    // receives y 16. rowAtPoint returns -1 below the last row.
    return table.rowAtPoint(Point((x - a()).toInt() - table.x, (y - b()).toInt() - table.y))
  }

  /** Makes the frame of row the session's current frame, in the stack that holds it. */
  fun navigate(row: Int) {
    // A row outside the frames does nothing.
    val proxy = data.frames.getOrNull(row) ?: return
    // Without a suspend context there are no stacks, and nothing happens.
    val stacks = session.suspendContext?.executionStacks?.filterIsInstance<DotNetExecutionStack>() ?: return
    // Only stacks whose thread id belongs to one of the node's stacks are searched.
    for (stack in stacks.filter { s -> data.stacks.any { it.threadId == s.stackProxy.threadId } }) {
      stack.initializationFinished.done { frames ->
        val frame = frames.firstOrNull { it.frameProxy === proxy } ?: return@done
        // The done callback may run off the event thread, so the frame is set through invokeLater.
        SwingUtilities.invokeLater { session.setCurrentStackFrame(stack, frame) }
      }
    }
  }

  /**
   * Recurses because doLayout lays out only the direct children of a container.
   */
  private fun layOut(container: Container) {
    container.doLayout()
    container.components.forEach { if (it is Container) layOut(it) }
  }

  companion object {
    /**
     * Weak keys let views be garbage collected. add returns false for a view already in the set.
     */
    private val viewsWithHandler = Collections.newSetFromMap(WeakHashMap<ParallelStacksView, Boolean>())

    /** One mouse handler per view finds the node and row under the pointer. */
    private fun installMouseHandler(view: ParallelStacksView) {
      if (!viewsWithHandler.add(view)) return
      val graphView = view.graphView
      val handler = object : MouseAdapter() {
        private fun hit(e: MouseEvent, pressed: Boolean): Pair<FrameRealizer, Int>? {
          // Adds the mouse offset, divided by o(), to the point given by C() to get graph
          // coordinates.
          val x = graphView.C().x + e.x / graphView.o()
          val y = graphView.C().y + e.y / graphView.o()
          for (node in view.graph.u()) {
            val realizer = view.graph.c_7(node) as? FrameRealizer ?: continue
            val row = realizer.rowAt(x, y)
            // The first node with a hit wins. The hint is set with pressed so a click and a hover
            // can be told apart.
            if (row >= 0) return (realizer to row).also { view.setWideFrameHintIndex(realizer, row, pressed) }
          }
          // With no row under the pointer, the hint is cleared.
          view.clearWideFrameHint()
          return null
        }

        // Repaints on every move so hint changes show at once.
        override fun mouseMoved(e: MouseEvent) {
          hit(e, false)
          graphView.repaint()
        }

        override fun mouseClicked(e: MouseEvent) {
          if (!SwingUtilities.isLeftMouseButton(e)) return
          val (realizer, row) = hit(e, true) ?: return
          // Selects the row so the painted table shows it highlighted.
          realizer.renderer.table.setRowSelectionInterval(row, row)
          realizer.navigate(row)
          graphView.repaint()
        }
      }
      // Registering both listener kinds is needed: clicks arrive as mouse events, moves as motion
      // events.
      graphView.addMouseListener(handler)
      graphView.addMouseMotionListener(handler)
    }
  }
}
