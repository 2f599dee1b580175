/*
 * Draws a debugger's parallel stacks as a zoomable, pannable graph of frame nodes inside a Swing
 * layer that can gray out the view and block input. resume turns a StackTreeNode tree into graph
 * nodes and edges, then layoutTree positions them, records treeBounds, and either centers the
 * active frame or keeps the current view point. pause starts a 500 ms timer that freezes the layer
 * unless resume comes first, and stop clears the view and shows the status text. Every pan and
 * zoom, from actions, the mouse wheel or resizing, ends in setBoundedViewPoint2D, which keeps the
 * view inside treeBounds plus a 5% margin.
 */
package com.jetbrains.rider.debugger.parallelStacks

import app.graph.Y
import app.graph.ae
import app.graph.ak
import app.graph.ax
import app.graph.bA
import app.graph.bM
import app.graph.bc
import app.graph.bn
import app.graph.bo
import app.graph.j
import a.f.d

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.LightweightHint
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StatusText
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XSuspendContext
import com.jetbrains.rider.debugger.DotNetStackFrame
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy

import icons.RiderIcons

import java.awt.AWTEvent
import java.awt.AlphaComposite
import java.awt.BasicStroke.CAP_BUTT
import java.awt.BasicStroke.JOIN_MITER
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.JScrollPane
import javax.swing.Timer
import javax.swing.plaf.LayerUI
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@Suppress("EXPERIMENTAL_API_USAGE")
class ParallelStacksView(private val session: XDebugSession) {
  internal val graph = j()
  internal val graphView: UpdatableGraph2DView
  /**
   * Passed to every StackTreeLayouter; it is cleared only when resume decides not to keep the
   * layout, so node order survives steps and quick resumes.
   */
  private val predefinedOrder = HashMap<Int, Int>()
  private val mainPanel = BorderLayoutPanel()
  /**
   * Bounding box of the visible node realizers from the last layoutTree; while it is still
   * zero-sized, fitZoomFactor returns 1.0 for both axes, so the minimum zoom factor is 1.0.
   */
  private var treeBounds: Rectangle2D = Rectangle2D.Double(0.0, 0.0, 0.0, 0.0)
  private var collapseTree = true
  private val layer: JLayer<JComponent>
  private val freezableLayerUI = FreezableLayerUI();
  /**
   * Created with an empty listener; pause and unfreeze swap its listeners, so at most one freeze
   * listener is ever attached.
   */
  private val timer = Timer(500) { }
  /**
   * Read by resume: a resume within 2000 ms of this timestamp keeps the old layout.
   */
  private var lastPauseMillis = 0L
  /**
   * Starts true; while set, the status text is visible and every toolbar action is disabled.
   */
  private var isStopped = true

  val mainComponent: JComponent
    get() = layer
  private var wideFrameHint: WideFrameHint? = null
  internal var threadListHint: LightweightHint? = null
  private var currentSuspendContext: XSuspendContext? = null

  fun pause() {
    // freeze the view unless it is resumed before the timer fires
    lastPauseMillis = System.currentTimeMillis()
    // Old listeners are removed first so a repeated pause does not stack freeze callbacks; the
    // listener stops the timer itself because a Swing Timer repeats by default.
    timer.stop()
    timer.actionListeners.forEach { timer.removeActionListener(it) }
    timer.addActionListener(object : ActionListener {
      override fun actionPerformed(event: ActionEvent) {
        (event.source as? Timer)?.stop()
        freezableLayerUI.isFrozen = true
        mainPanel.repaint()
      }
    })
    timer.start()
  }

  /**
   * Cancels a pending freeze and lifts an active one; it does not repaint, and resume calls it
   * only after the new layout is in place.
   */
  private fun unfreeze() {
    timer.stop()
    timer.actionListeners.forEach { timer.removeActionListener(it) }
    freezableLayerUI.isFrozen = false
  }

  /**
   * Setting isStopped makes the view's status text visible and disables the actions until the next
   * resume.
   */
  fun stop() {
    timer.stop()
    freezableLayerUI.isFrozen = false
    isStopped = true
    graphView.graph.f()
    graphView.repaint()
  }

  /**
   * Returns 1.0 when the tree fits or is under one unit, otherwise the shrink ratio; a view of 800
   * and a tree of 1600 give 0.5.
   */
  private fun fitZoomFactor(viewSize: Int, treeSize: Double) =
    if (abs(treeSize) < abs(viewSize) || abs(treeSize) < 1.0) 1.0 else viewSize / treeSize

  /**
   * Takes the smaller of the width and height fit ratios, both computed with a 5% margin, capped
   * at 1.0 and floored at 0.1; with a 2000x500 tree in a 1000x600 view the width gives 1000/2100 ≈
   * 0.476, the height fits (1.0), so 0.476 is returned.
   */
  private fun getMinZoomFactor(viewWidth: Int = graphView.width, viewHeight: Int = graphView.height) =
    max(min(fitZoomFactor(viewWidth, treeBounds.width * 1.05), min(fitZoomFactor(viewHeight, treeBounds.height * 1.05), 1.0)), 0.1)

  /**
   * The allowed area is treeBounds grown by 5%, 2.5% on each side; sizes may be passed in
   * explicitly because setBounds calls this before the component takes its new size.
   */
  private fun setBoundedViewPoint2D(x: Double, y: Double, viewWidth: Int = graphView.width, viewHeight: Int = graphView.height) {
    val treeWidth = treeBounds.width
    val treeHeight = treeBounds.height
    val minX = treeBounds.x - treeWidth * (1.05 - 1) / 2
    val minY = treeBounds.y - treeHeight * (1.05 - 1) / 2
    val maxWidth = treeWidth * 1.05
    val maxHeight = treeHeight * 1.05

    // The value from o() is clamped into [getMinZoomFactor, 2.0] and passed to e before the
    // visible span is computed, so the lines below see the clamped value.
    graphView.e(min(max(graphView.o(), getMinZoomFactor(viewWidth, viewHeight)), 2.0))

    val zoom = graphView.o()
    // Visible span in graph units; at o() = 0.5 a 1000-pixel view spans 2000 units.
    val servedWidth = viewWidth / zoom
    val servedHeight = viewHeight / zoom

    val viewPointX: Double
    val viewPointY: Double

    // If the allowed area is wider than the visible span, x is clamped so the view stays inside
    // it; otherwise the area is centered, e.g. maxWidth 500 and servedWidth 800 give minX - 150.
    if (maxWidth >= servedWidth)
      viewPointX = Math.min(max(x, minX), minX + (maxWidth - servedWidth))
    else
      viewPointX = minX - (servedWidth - maxWidth) / 2

    if (maxHeight >= servedHeight)
      viewPointY = Math.min(max(y, minY), minY + (maxHeight - servedHeight))
    else
      viewPointY = minY - (servedHeight - maxHeight) / 2

    graphView.a(viewPointX, viewPointY)
  }

  /** Merges the frames collected from every stack of the suspended context into a tree and shows it. */
  fun update(frames: Collection<DotNetStackFrame>, context: ExecutionContextProxy) {
    val root = StackTreeNode(null)
    for (stack in frames.map { it.stack }.distinct()) {
      val ordered = if (stack.initializationFinished.isDone) stack.initializationFinished.get().filter { it in frames } else frames.filter { it.stack === stack }
      root.add(stack.stackProxy, ordered.map { it.frameProxy }.asReversed())
    }
    resume(context.activeThreadId, root, context.onStepCompleted)
  }

  /**
   * Rebuilds the whole graph from root on every call and does nothing if the session has no
   * suspend context.
   */
  fun resume(activeThreadId: Int, root: StackTreeNode, isStepCompleted: Boolean) {
    currentSuspendContext = session.suspendContext
    if (currentSuspendContext == null)
      return

    // Keep the previous tree layout after a completed step or if less than two seconds passed since the pause
    val currentTimeMillis = System.currentTimeMillis()
    val keepTreeLayout = isStepCompleted || currentTimeMillis - lastPauseMillis < 2000

    if (!keepTreeLayout) {
      // Remove predefined node order to build the new tree.
      predefinedOrder.clear()
    }

    graph.f()

    // Walks down while a node has exactly one child that holds all of this node's stacks, merging
    // that chain into one graph node; frames are collected top-down and reversed, so the deepest
    // frame comes first in the node's list.
    fun buildNode(tree: StackTreeNode): d {
      val list = arrayListOf(tree.frame!!)
      var deepest = tree
      while (deepest.next.size == 1 && deepest.next.values.first().stacks.containsAll(deepest.stacks)) {
        // use most deep node
        deepest = deepest.next.values.first()
        list.add(deepest.frame!!)
      }

      // gather thread ids of the next nodes
      val nextThreadIds = deepest.next.flatMap { it.value.stacks.map { it.threadId } }

      val node = graph.a(FrameRealizer(
        this, session, MultipleFramesNode(activeThreadId, tree.stacks, nextThreadIds, list.asReversed())))
      // When the node contains the active thread, it gets the active header color and a thick
      // rounded border, and the renderer's new size is passed to b.
      val realizer = graph.c_7(node) as? FrameRealizer
      if (realizer != null) {
        if (realizer.data.stacks.asSequence().map { it.threadId }.contains(activeThreadId)) {
          realizer.renderer.label.foreground = ACTIVE_HEADER_TEXT_COLOR
          realizer.renderer.panel.border = JBRoundedLineBorder(ACTIVE_FRAME_LINE_COLOR, PARALLEL_STACKS_BACKGROUND_COLOR, 10f, 3f)
          realizer.b(realizer.renderer.width, realizer.renderer.height)
        }
      }

      // Children are built recursively before their edge is added; an edge into a node that holds
      // the active thread gets the active color and a 3-pixel stroke, so the active path stands
      // out.
      for (next in deepest.next.values) {
        val otherNode = buildNode(next)
        val edgeRealizer = graph.d_4().L()
        val otherRealizer = graph.c_7(otherNode) as? FrameRealizer
        if (otherRealizer != null && otherRealizer.data.stacks.asSequence().map { it.threadId }.contains(activeThreadId)) {
          edgeRealizer.c(ACTIVE_FRAME_LINE_COLOR)
          edgeRealizer.a(createStroke(3f))
        }
        graph.a(node, otherNode, edgeRealizer)
      }
      return node
    }

    // The root node carries no frame; only its children become graph nodes.
    val nodes = root.next.values.map { buildNode(it) }

    // an invisible root node joins the top-level frames into one tree
    val graphRoot = graph.a(InvisibleNodeRealizer())
    nodes.forEach { topNode ->
      graph.a(graphRoot, topNode, InvisibleEdgeRealizer())
    }

    // unfreeze runs after the layout so the overlay is lifted only once the new tree is placed.
    layoutTree(activeThreadId, keepTreeLayout)
    unfreeze()

    isStopped = false
  }

  /**
   * A negative activeThreadId, the default used by updateUI and the collapse toggle, is recovered
   * from the first FrameRealizer in the graph, and the method then recurses once with it.
   */
  private fun layoutTree(activeThreadId: Int = -1, keepTreeLayout: Boolean) {
    if (graph.h())
      return

    if (activeThreadId < 0) {
      // restore activeThreadId from graph
      val threadId = graph.u().asSequence().mapNotNull {
        graph.c_7(it) as? FrameRealizer
      }.first().data.activeThreadId
      layoutTree(threadId, keepTreeLayout)
      return
    }
    graphView.b(StackTreeLayouter(graph, predefinedOrder, collapseTree))

    // The invisible root is skipped so it cannot stretch treeBounds.
    var minX = Double.POSITIVE_INFINITY
    var minY = Double.POSITIVE_INFINITY
    var maxX = Double.NEGATIVE_INFINITY
    var maxY = Double.NEGATIVE_INFINITY

    for (node in graph.u().asSequence()) {
      val realizer = graph.c_7(node)
      if (realizer is InvisibleNodeRealizer)
        continue
      minX = min(minX, realizer.a())
      minY = min(minY, realizer.b())
      maxX = max(maxX, realizer.a() + realizer.d())
      maxY = max(maxY, realizer.b() + realizer.c())
    }
    treeBounds = Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY)

    for (node in graph.u().asSequence()) {
      // move active arrow
      val realizer = graph.c_7(node)
      // Nodes holding the active thread get 2 scaled pixels added to their b() value, and every
      // item reached through a_4 and graph.h gets the same (0, 2 × scale) offset passed to a;
      // treeBounds was computed before this shift.
      if (realizer is FrameRealizer) {
        if (realizer.data.stacks.asSequence().map { it.threadId }.contains(activeThreadId)) {
          realizer.b(realizer.b() + 2 * JBUI.pixScale())

          for (layout in node.a_4().asSequence().map { graph.h(it) }) {
            layout.a(layout.a().a(0.0, 2.0 * JBUI.pixScale()))
          }
        }
      }
    }

    if (!keepTreeLayout) {
      val activeNode = zoomToActiveFrame()
      // setBounds() centers the view on this point once the view gets its size
      graphView.activePoint = Point2D.Double(activeNode.r(), activeNode.v())
    }
    else {
      // When the layout is kept, the current view point is clamped again against the new
      // treeBounds.
      setBoundedViewPoint2D(graphView.C().x, graphView.C().y)
    }
  }

  /**
   * Passes 1.0 to e, then picks the first FrameRealizer marked isLastActiveNode, falling back to
   * the realizer of graph.u().a(), and offsets the view point by half the view size from that
   * node's r() and v(); the node is returned so layoutTree can store its point for setBounds.
   */
  private fun zoomToActiveFrame(): ak {
    graphView.e(1.0)

    val activeNode = graph.u()
                       .asSequence()
                       .map { graph.c_7(it) }
                       .firstOrNull {
                         when (it) {
                           is FrameRealizer -> it.data.isLastActiveNode
                           else -> false
                         }
                       } ?: graph.c_7(graph.u().a())

    setBoundedViewPoint2D(activeNode.r() - graphView.width / 2, activeNode.v() - graphView.height / 2)
    return activeNode
  }

  /**
   * The width is scaled by the screen's pixel scale; the cap and join are those of
   * java.awt.BasicStroke, with a miter limit of 1.45 and no dash.
   */
  private fun createStroke(width: Float): ae = ae.a(width * JBUI.pixScale(), CAP_BUTT, JOIN_MITER, 1.45f, null, 0.0f)

  /**
   * Repaints the old hint area before dropping the hint, so its pixels do not stay on screen.
   */
  internal fun clearWideFrameHint() {
    wideFrameHint?.let {
      graphView.repaint(it.bounds)
    }
    wideFrameHint = null
  }

  /**
   * Rows outside the frame list clear the hint; otherwise the label is the last segment of the
   * type name, a dot, then the last segment of the method name, e.g. "Ns.Foo" and "Bar" give
   * "Foo.Bar", while an empty type gives just "Bar".
   */
  internal fun setWideFrameHintIndex(realizer: FrameRealizer, rowIndex: Int, isPressed: Boolean = false) {
    val frameCount = realizer.data.frames.size
    if (rowIndex < 0 || rowIndex >= frameCount) {
      clearWideFrameHint()
      return
    }

    val table = realizer.renderer.table
    val rect = table.getCellRect(rowIndex, 1, true)

    // The last row is shifted by half a scaled pixel.
    val offsetY = if (rowIndex == frameCount - 1) JBUI.pixScale(0.5f).toDouble() else 0.0

    val insetsX = table.x
    val insetsY = table.y

    val node = realizer.data.frames[rowIndex]

    val text = mutableListOf<Pair<String, SimpleTextAttributes>>()

    val type = node.typeName.substringAfterLast('.')
    val method = node.methodName.substringAfterLast('.')

    val qualifiedName = "$type${if (type.isNotEmpty()) "." else ""}$method"

    if (node.isExternalCode)
      text.add(qualifiedName to SimpleTextAttributes(SimpleTextAttributes.STYLE_ITALIC, SYSTEM_TEXT_COLOR))
    else
      text.add(qualifiedName to SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, COMMON_TEXT_COLOR))

    val isSelected = table.selectedRow == rowIndex || isPressed

    // The old hint area is repainted before the hint is replaced, since the new one may lie
    // elsewhere.
    wideFrameHint?.let {
      graphView.repaint(it.bounds)
    }

    // A hint is kept only when the table model reports the row as cropped; its position is in
    // graph units: node origin plus cell offset plus table offset.
    if ((table.model as? FrameTableModel)?.rowCropped(rowIndex) == true) {
      val x = realizer.a() + rect.x + insetsX
      val y = realizer.b() + rect.y + insetsY + offsetY
      wideFrameHint = WideFrameHint(x, y, text, isSelected, table.columnModel.getColumn(1).maxWidth)
    }
    else {
      wideFrameHint = null
    }
  }

  /**
   * While frozen, consumes every input event except mouse releases and paints a 70% background
   * overlay with a centered message over the view.
   */
  private class FreezableLayerUI : LayerUI<JComponent>() {
    var isFrozen = false

    override fun eventDispatched(e: AWTEvent, l: JLayer<out JComponent>) {
      if(isFrozen) {
        // Events that are not input events pass through untouched even while frozen.
        val inputEvent = e as? InputEvent ?: return
        if(inputEvent.id == MouseEvent.MOUSE_RELEASED) {
          // do nothing
        } else {
          inputEvent.consume()
        }
      }
    }

    override fun paint(g: Graphics, component: JComponent) {
      super.paint(g, component)
      if (isFrozen) {
        val graphics = g.create()

        try {
          val g2d = graphics as? Graphics2D
          if (g2d != null) {
            // The translucent composite is for the overlay only; it is reset to plain SrcOver so
            // the message text is drawn opaque.
            g2d.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f)
            g2d.color = PARALLEL_STACKS_BACKGROUND_COLOR
            g2d.fillRect(0, 0, component.width, component.height)
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.composite = AlphaComposite.SrcOver
            g2d.color = DISABLED_TREE_HINT_TEXT_COLOR
            drawCenteredString(g2d, component, "Press pause to work with tree")
          }

        } finally {
          graphics.dispose()
        }
      }
    }

    /**
     * The baseline is the top plus half of the free height plus the font ascent, which centers the
     * text box vertically.
     */
    private fun drawCenteredString(g: Graphics, component: JComponent, text: String) {
      val metrics = g.fontMetrics
      val rect = component.bounds
      val x = (rect.width - metrics.stringWidth(text)) / 2
      val y = (rect.height - metrics.height) / 2 + metrics.ascent
      g.drawString(text, x, y)
    }

  }

  /**
   * paintSloppy just calls paint, so edges are drawn the same way in both paths; createCopy
   * returns an instance of this class so copies keep that override, carrying three values over
   * from other.
   */
  private class NoSloppyPolyLineEdgeRealizer : bM() {
    override fun paintSloppy(g: Graphics2D?) {
      super.paint(g) // disable sloppy drawing
    }

    override fun createCopy(other: bn?): bn {
      val edgeRealizer = NoSloppyPolyLineEdgeRealizer()
      if (other != null) {
        edgeRealizer.a(other.G())
        edgeRealizer.c(other.x())
        edgeRealizer.c(other.g())
      }
      return edgeRealizer
    }
  }

  /**
   * Paints nothing in either path, and createCopy hands back the given realizer itself instead of
   * a new one; layoutTree skips it when measuring bounds.
   */
  private class InvisibleNodeRealizer : ak() {

    override fun createCopy(realizer: ak): ak = realizer
    override fun paintSloppy(gfx: Graphics2D?) {}
    override fun paintNode(gfx: Graphics2D?) {}
  }

  /**
   * Both paint paths are empty, so edges from the invisible root are never drawn.
   */
  private class InvisibleEdgeRealizer : bM() {
    override fun paint(gfx: Graphics2D?) {
    }

    override fun paintSloppy(gfx: Graphics2D?) {
    }
  }

  /**
   * Every scroll-bar policy setter and getter is pinned to NEVER, so panning happens only through
   * setBoundedViewPoint2D; the status text is shown only while parentView is stopped.
   */
  internal class UpdatableGraph2DView(val graph: j, val parentView: ParallelStacksView) : ax(graph), ComponentWithEmptyText {

    private val statusText: StatusText
    var activePoint : Point2D? = null

    init {
      statusText = object : StatusText(this) {
        override fun isStatusVisible() = parentView.isStopped
      }

      setScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER, JScrollPane.VERTICAL_SCROLLBAR_NEVER)
    }

    override fun getEmptyText(): StatusText = statusText

    /**
     * The view point is clamped for the new size before super.setBounds, so the new width and
     * height are passed in explicitly; a pending activePoint is centered once and then cleared,
     * e.g. point (500, 300) with width 1000, height 600 and o() = 1 gives (0, 0).
     */
    override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
      val activePoint = activePoint
      if(activePoint != null) {
        parentView.setBoundedViewPoint2D(activePoint.x - width / o() / 2, activePoint.y - height / o() / 2, width, height)
        this.activePoint = null
      } else {
        parentView.setBoundedViewPoint2D(C().x, C().y, width, height)
      }
      super.setBounds(x, y, width, height)
    }

    /**
     * Order matters: graph first, the wide-frame hint over it, the status text on top.
     */
    override fun paint(g: Graphics) {
      super.paint(g)
      paintWideFrameHint(g)
      statusText.paint(this, g)
    }

    private fun paintWideFrameHint(g: Graphics) {
      val g2d = g.create()

      try {
        if (g2d !is Graphics2D) return
        val hint = parentView.wideFrameHint ?: return

        // Maps the hint from graph units to screen pixels: scale by o(), then translate by the
        // hint position minus C().
        g2d.scale(parentView.graphView.o(), parentView.graphView.o())
        g2d.translate(hint.x - parentView.graphView.C().x, hint.y - parentView.graphView.C().y)
        hint.component.paint(g2d)
      }
      finally {
        g2d.dispose()
      }
    }

    /**
     * Repaints only the node's screen rectangle, derived with C() and o() as for the hint, and
     * also the hint area, since the hint can lie over the node.
     */
    internal fun repaintNode(nodeRealizer: ak) {
      val x = ((nodeRealizer.a() - C().x) * o()).toInt()
      val y = ((nodeRealizer.b() - C().y) * o()).toInt()
      val w = (nodeRealizer.d() * o()).toInt()
      val h = (nodeRealizer.c() * o()).toInt()
      repaint(Rectangle(x, y, w, h))

      val hint = parentView.wideFrameHint ?: return
      repaint(hint.bounds)
    }

    override fun getHorizontalScrollBarPolicy() = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    override fun getVerticalScrollBarPolicy() = JScrollPane.VERTICAL_SCROLLBAR_NEVER
    override fun setHorizontalScrollBarPolicy(mode: Int) = super.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER)
    override fun setVerticalScrollBarPolicy(mode: Int) = super.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER)
    override fun setScrollBarPolicy(horizontalMode: Int, verticalMode: Int) = super.setScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER, JScrollPane.VERTICAL_SCROLLBAR_NEVER)
    /**
     * After a look-and-feel change, node renderers and the hint component are refreshed, and the
     * tree is laid out again because node sizes may change.
     */
    override fun updateUI() {
      graph.u().asSequence().map {
        (graph.c_7(it) as? FrameRealizer)
      }.filterNotNull().forEach {
        it.updateUI()
      }

      parentView.wideFrameHint?.component?.updateUI()
      parentView.layoutTree(keepTreeLayout = true)
    }
  }

  init {
    // Sets up the default edge drawing with a 1.5-pixel stroke; the edit mode object gets every
    // listed flag set to false before it is registered.
    graph.a(NoSloppyPolyLineEdgeRealizer())
    graph.d_4().a(createStroke(1.5f))
    graph.d_4().c(Y.Q)

    graphView = UpdatableGraph2DView(graph, this)
    graphView.a(bA().apply { d(true) })
    val editMode = object : bo(graphView) {}.apply {
      g(false)
      w(false)
      i(false)
      h(false)
      l(false)
      n(false)
      A(false)
      r(false)
      x(false)
      o(false)
      m(false)
    }
    graphView.c(true)
    graphView.a(bc(graphView).apply {
      a(PARALLEL_STACKS_BACKGROUND_COLOR)
    })

    graph.d_4().c(ARROW_LINE_COLOR)
    graphView.a(editMode)
    editMode.d(true)

    // zoom around the mouse pointer
    graphView.addMouseWheelListener(object : MouseWheelListener {
      override fun mouseWheelMoved(event: MouseWheelEvent) {
        threadListHint?.hide()
        val relX = 1.0 * event.point.x / graphView.width
        val tx = graphView.C().x + graphView.Q().width * relX -
                 graphView.Q().width / 2
        val relY = 1.0 * event.point.y / graphView.height
        val ty = graphView.C().y + graphView.Q().height * relY -
                 graphView.Q().height / 2
        graphView.a(tx, ty)

        if (event.wheelRotation < 0) {
          graphView.e(min(graphView.o() * 1.1, 2.0))
        }
        else {
          graphView.e(max(graphView.o() / 1.1, getMinZoomFactor()))
        }

        setBoundedViewPoint2D(
          graphView.C().x + (.5 - relX) * graphView.Q().width,
          graphView.C().y + (.5 - relY) * graphView.Q().height)

        graphView.repaint()
      }
    })

    // ZOOM BUTTONS ------------------------------------------------------------
    val zoomInAction = object : DumbAwareAction("Zoom In", "Increase graph view", AllIcons.Graph.ZoomIn) {
      override fun actionPerformed(e: AnActionEvent) {
        // Zooms by 1.3; setBoundedViewPoint2D then clamps the result to at most 2.0 and at least
        // the minimum factor.
        graphView.e(graphView.o() * 1.3)
        setBoundedViewPoint2D(graphView.C().x, graphView.C().y)
        graphView.repaint()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = graphView.o() < 2.0 && session.isSuspended && !isStopped
      }
    }
    val zoomOutAction = object : DumbAwareAction("Zoom Out", "Decrease graph view", AllIcons.Graph.ZoomOut) {
      override fun actionPerformed(e: AnActionEvent) {
        graphView.e(graphView.o() / 1.3)
        setBoundedViewPoint2D(graphView.C().x, graphView.C().y)
        graphView.repaint()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = graphView.o() > getMinZoomFactor() && session.isSuspended && !isStopped
      }
    }
    val actualZoomAction = object : DumbAwareAction("Actual Size", "Resize graph to actual size", AllIcons.Graph.ActualZoom) {
      override fun actionPerformed(e: AnActionEvent) {
        graphView.e(1.0)
        setBoundedViewPoint2D(graphView.C().x, graphView.C().y)
        graphView.repaint()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = graphView.o() != 1.0 && session.isSuspended && !isStopped
      }
    }
    // Uses the same 5% margin as getMinZoomFactor: a 2000x1000 tree becomes 2100x1050, so a
    // 1050x1050 view gives min(0.5, 1.0) = 0.5, never below 0.1; a tree that fits is shown at 1.0.
    val fitZoomAction = object : DumbAwareAction("Fit Content", "Resize graph to fit window", AllIcons.Graph.FitContent) {
      override fun actionPerformed(e: AnActionEvent) {
        val viewW = graphView.width.toDouble()
        val viewH = graphView.height.toDouble()

        val treeW = treeBounds.width * 1.05
        val treeH = treeBounds.height * 1.05

        if (treeW <= viewW && treeH <= viewH)
          graphView.e(1.0)
        else
          graphView.e(max(0.1, min(viewW / treeW, viewH / treeH)))

        // center tree vertically and horizontally
        val treeCenterX = treeBounds.x + treeBounds.width / 2
        val treeCenterY = treeBounds.y + treeBounds.height / 2
        // Half the view size is converted to graph units so the tree's center lands at the view's
        // center.
        setBoundedViewPoint2D(treeCenterX - graphView.width / 2 / graphView.o(), treeCenterY - graphView.height / 2 / graphView.o())
        graphView.repaint()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }
    // The layout is rebuilt only when the state really changes, and the text then names the
    // opposite action.
    val toggleCollapseTreeAction = object : ToggleAction("Expand Tree", "Collapse / expand tree layout", AllIcons.Graph.Layout), DumbAware {
      override fun isSelected(e: AnActionEvent) = collapseTree

      override fun setSelected(e: AnActionEvent, state: Boolean) {
        val change = collapseTree != state
        collapseTree = state
        if (change) {
          layoutTree(keepTreeLayout = true)
        }
        e.presentation.setText(if (collapseTree) "Expand Tree" else "Collapse Tree")
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }
    val zoomToActiveFrameAction = object : DumbAwareAction("Zoom to Active Frame", "Set zoom to 100% and center the active frame", RiderIcons.Graph.FitSelected) {
      override fun actionPerformed(e: AnActionEvent) {
        zoomToActiveFrame()
        graphView.repaint()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }
    // ARROW KEY NAVIGATION BUTTONS --------------------------------------------
    val rightAction = object : DumbAwareAction() {
      init {
        templatePresentation.isVisible = false
      }
      override fun actionPerformed(e: AnActionEvent) {

        // One step is 100 scaled screen pixels expressed in graph units, so at o() = 0.5 the view
        // moves 200 scaled units.
        val arrowSize = JBUI.pixScale(100.0f / graphView.o().toFloat()).toInt()
        setBoundedViewPoint2D(graphView.C().x + arrowSize, graphView.C().y)
        graphView.repaint()
      }
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }
    val leftAction = object : DumbAwareAction() {
      init {
        templatePresentation.isVisible = false
      }
      override fun actionPerformed(e: AnActionEvent) {
        val arrowSize = JBUI.pixScale(100.0f / graphView.o().toFloat()).toInt()
        setBoundedViewPoint2D(graphView.C().x - arrowSize, graphView.C().y)
        graphView.repaint()
      }
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }
    val downAction = object : DumbAwareAction() {
      init {
        templatePresentation.isVisible = false
      }
      override fun actionPerformed(e: AnActionEvent) {
        val arrowSize = JBUI.pixScale(100.0f / graphView.o().toFloat()).toInt()
        setBoundedViewPoint2D(graphView.C().x, graphView.C().y + arrowSize)
        graphView.repaint()
      }
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }
    val upAction = object : DumbAwareAction() {
      init {
        templatePresentation.isVisible = false
      }
      override fun actionPerformed(e: AnActionEvent) {
        val arrowSize = JBUI.pixScale(100.0f / graphView.o().toFloat()).toInt()
        setBoundedViewPoint2D(graphView.C().x, graphView.C().y - arrowSize)
        graphView.repaint()
      }
      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = session.isSuspended && !isStopped
      }
    }

    zoomInAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control ADD"), KeyboardShortcut.fromString("control EQUALS")), mainPanel)
    zoomOutAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control SUBTRACT"), KeyboardShortcut.fromString("control MINUS")), mainPanel)
    actualZoomAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control DIVIDE"), KeyboardShortcut.fromString("control SLASH")), mainPanel)
    fitZoomAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control 0"), KeyboardShortcut.fromString("control NUMPAD0")), mainPanel)
    toggleCollapseTreeAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control alt MULTIPLY"), KeyboardShortcut.fromString("control alt 8")), mainPanel)
    zoomToActiveFrameAction.registerCustomShortcutSet(CustomShortcutSet(KeyboardShortcut.fromString("control SPACE")), mainPanel)
    // Raw key codes with no modifiers, active only while focus is inside mainPanel.
    rightAction.registerCustomShortcutSet(KeyEvent.VK_RIGHT, 0, mainPanel)
    leftAction.registerCustomShortcutSet(KeyEvent.VK_LEFT, 0, mainPanel)
    downAction.registerCustomShortcutSet(KeyEvent.VK_DOWN, 0, mainPanel)
    upAction.registerCustomShortcutSet(KeyEvent.VK_UP, 0, mainPanel)
    // The toolbar and the popup menu share this group; the four navigation actions have hidden
    // presentations, so only their shortcuts take effect.
    val toolGroup = DefaultActionGroup(
      *arrayOf(
        zoomInAction, zoomOutAction, actualZoomAction, fitZoomAction, zoomToActiveFrameAction, Separator(), toggleCollapseTreeAction,
        rightAction, leftAction, downAction, upAction))
    val toolbar = ActionManager.getInstance().createActionToolbar("toolbar", toolGroup, true)
    // POPUP MENU ---------------------------------------------------------------
    val popupMenu = ActionManager.getInstance().createActionPopupMenu(PARALLEL_STACKS_POPUP, toolGroup)
    graphView.componentPopupMenu = popupMenu.component

    mainPanel.addToCenter(graphView)
    mainPanel.addToTop(toolbar.component)

    // An all-ones event mask makes the layer's eventDispatched receive every event kind, so
    // freezing can block all input.
    val layer = JLayer<JComponent>(mainPanel, freezableLayerUI)
    layer.layerEventMask = 0.inv()
    this.layer = layer
  }

  /**
   * x and y are in graph units; the component is widened to at least minWidth, and selected rows
   * use the table selection foreground.
   */
  private inner class WideFrameHint(val x: Double, val y: Double, attributedText: MutableList<Pair<String, SimpleTextAttributes>>, isSelected: Boolean, minWidth: Int) {
    val component = SimpleColoredComponent().apply {
      background = if (isSelected) ITEM_SELECTED_COLOR else HOVERED_OVER_COLOR

      attributedText.forEach {
        append(it.first, it.second.derive(-1, if (isSelected) UIUtil.getTableSelectionForeground() else null, null, null))
      }

      val w = max(minWidth, preferredSize.width)
      val size = preferredSize
      size.setSize(w, size.height)
      setSize(size)
    }

    /**
     * Screen rectangle of the hint, grown by one pixel on each side, so a repaint covers its
     * edges.
     */
    val bounds: Rectangle
      get() = Rectangle((x - graphView.C().x).times(graphView.o()).toInt() - 1,
                        (y - graphView.C().y).times(graphView.o()).toInt() - 1,
                        component.width.times(graphView.o()).toInt() + 2,
                        component.height.times(graphView.o()).toInt() + 2)
  }

}
