/*
 * Draws a call tree as rows of rectangles, one row per depth, scaling each node's start and end
 * into pixels through the visible horizontal range xRange, with yRange.min as a vertical scroll
 * offset. Every paint walks the tree from the root's children, skips nodes that fall outside the
 * range or are under one pixel wide, and records what it drew in visibleNodes. Keyboard, drag and
 * wheel handlers only replace xRange or yRange and call repaint. Mouse movement then hit-tests
 * visibleNodes to describe the hovered node in the shared text area, so hover results reflect the
 * last paint.
 */
package com.intellij.ide.profiler.ui

import com.intellij.ide.profiler.ui.model.AbstractRenderableCallUsage
import com.intellij.ide.profiler.ui.model.ChartNode
import com.intellij.ide.profiler.ui.model.Range
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.containers.isNullOrEmpty

import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.Point
import java.awt.RenderingHints
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.geom.Rectangle2D
import java.util.Stack

import javax.swing.JTextArea

/**
 * Renders tree chart.
 *
 * ```
 * +-----------------------+
 * |A                      |
 * +-----------------------+
 * |B                  |C  |
 * +-----------------------+
 * |D         |E      |F   |
 * +-----------------------+
 * |D'        |E'     |F'  |
 * +-----------------------+
 * ```
 */
class TreeChartComponent<T : AbstractRenderableCallUsage<out String>>(
  root: ChartNode<T>?,
  renderer: ChartNodeRenderer<in T>,
  private val additionalNodeInfoArea: JTextArea,
  private val orientation: Orientation = Orientation.BOTTOM_UP
) : AbstractDrawGraphics2DComponent() {

  companion object {
    private const val NO_HTREE = "No data available."
    private const val NO_RANGE = "X range width is zero: Please use a wider range."
    /**
     * Used both as the vertical gap between rows and as the amount cut from each rectangle's
     * width, which leaves a gap between siblings.
     */
    private const val BORDER_PLUS_PADDING = 2
    private const val ACTION_MOVEMENT_FACTOR = 5
    private const val ZOOM_FACTOR = 20
    private val LOG = Logger.getInstance("#com.intellij.ide.profiler.ui.TreeChartComponent")
  }

  enum class Orientation {
    TOP_DOWN, BOTTOM_UP
  }

  /**
   * Visible span of node start and end values across the component width; setData resets it to the
   * data's full span.
   */
  private var xRange: Range = Range.ZERO_POINT
  /**
   * Only min is read, as a pixel offset subtracted from each row's y.
   */
  private var yRange: Range = Range.ZERO_POINT

  /**
   * Rebuilt on every paint; mouseMoved hit-tests against these rectangles.
   */
  private val visibleNodes: MutableList<Pair<Rectangle2D.Double, T>> = mutableListOf()

  private var root: ChartNode<T>? = root
  private val renderer: ChartNodeRenderer<in T> = renderer

  /**
   * Resets zoom, scroll and hover text so a new tree opens fully zoomed out.
   */
  fun setData(data: ChartNode<T>) {
    root = data
    visibleNodes.clear()
    additionalNodeInfoArea.text = ""
    xRange = Range(data.start, data.end)
    yRange = Range.ZERO_POINT
  }

  override fun draw(g: Graphics2D, size: Dimension) {

    g.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON)

    // The root itself is never drawn, so a root without children counts as no data.
    if (root?.children.isNullOrEmpty()) {
      g.drawString(
        NO_HTREE,
        size.width / 2 - defaultFontMetrics.stringWidth(NO_HTREE) / 2,
        size.height / 2)
      return
    }

    // A zero-length range would make toPixelX divide by zero.
    if (xRange.length == 0.0) {
      g.drawString(
        NO_RANGE,
        size.width / 2 - defaultFontMetrics.stringWidth(NO_RANGE) / 2,
        size.height / 2)
      return
    }

    visibleNodes.clear()

    // Depth-first walk; children are pushed even when their parent was skipped, so a narrow or
    // off-range parent never hides a wider descendant.
    val stack = Stack<ChartNode<T>>()
    stack.addAll(root!!.children)

    while (!stack.isEmpty()) {
      val node = stack.pop()
      renderNode(g, node)
      stack.addAll(node.children)
    }

    LOG.info("rectangles count: ${visibleNodes.size}, " +
             "with width < 1px: ${visibleNodes.count { it.first.width < 1 }}, " +
             "with width == 1px ${visibleNodes.count { it.first.width == 0.0 }}")
  }

  private fun renderNode(g: Graphics2D, node: ChartNode<T>) {

    // Nodes entirely left or right of the visible range are skipped before any pixel maths.
    if (node.start > xRange.max || node.end < xRange.min) return

    val start = toPixelX(node.start).coerceAtLeast(0.0)
    // Clamping to 0 and the component width keeps partly visible nodes inside the view.
    val end = toPixelX(node.end).coerceAtMost(width.toDouble())
    val frameWidth = end - start
    // Nodes under one pixel wide are skipped.
    if (frameWidth < 1) return

    // Row y is (font height + 2) times depth minus the scroll offset; e.g. height 12, depth 3 and
    // offset 0 give y 42.
    val rect = Rectangle2D.Double(
      start,
      (defaultFontMetrics.height + BORDER_PLUS_PADDING) * node.depth - yRange.min,
      frameWidth - BORDER_PLUS_PADDING,
      defaultFontMetrics.height.toDouble())

    if (orientation == Orientation.BOTTOM_UP) {
      // Flips rows so depth grows upward; with height 400 the same node gets y = 400 - 42 - 12 =
      // 346.
      rect.y = height - rect.y - rect.height
    }

    visibleNodes += Pair(rect, node.data!!)

    renderer.render(g, node.data!!, rect)
  }

  /**
   * Maps a data value to a pixel; e.g. xRange 100..300 on a 400 px wide component maps 150 to (150
   * - 100) * 2 = 100.
   */
  private fun toPixelX(x: Long) = (x + -xRange.min) * (width / (xRange.max - xRange.min))

  init {
    initKeyboardEvents()
    initMouseEvents()
    // Keyboard events only arrive while the component holds focus, which mouseClicked requests.
    isFocusable = true
  }

  private fun initKeyboardEvents() {

    fun updateX(newXRange: Range) {
      xRange = newXRange
      repaint()
    }

    fun updateY(newYRange: Range) {
      yRange = newYRange
      repaint()
    }

    val keyListener: KeyAdapter = object : KeyAdapter() {
      override fun keyReleased(e: KeyEvent) {
        when (e.keyCode) {
          KeyEvent.VK_UP -> updateY(yRange.shift(30.0))
          KeyEvent.VK_DOWN -> updateY(yRange.shift(-30.0))
          // Arrow keys pan by a fifth of the visible length; e.g. a length of 100 shifts by 20.
          KeyEvent.VK_LEFT -> updateX(xRange.shift(-xRange.length / ACTION_MOVEMENT_FACTOR))
          KeyEvent.VK_RIGHT -> updateX(xRange.shift(xRange.length / ACTION_MOVEMENT_FACTOR))
          // Minus and equals pass a fifth of the length to change with opposite signs, so the two
          // keys adjust the range in opposite directions.
          KeyEvent.VK_MINUS -> {
            (xRange.length / ACTION_MOVEMENT_FACTOR)
              .let { updateX(xRange.change(-it, it)) }
          }
          KeyEvent.VK_EQUALS -> {
            (xRange.length / ACTION_MOVEMENT_FACTOR)
              .let { updateX(xRange.change(it, -it)) }
          }
        }
      }
    }
    addKeyListener(keyListener)
  }

  private fun initMouseEvents() {
    val mouseListener = object : MouseAdapter() {

      private var lastPoint = Point()
      private var lastNode: T? = null

      override fun mouseClicked(e: MouseEvent) {
        if (!hasFocus()) {
          requestFocusInWindow()
        }
      }

      override fun mouseMoved(e: MouseEvent) {
        val node = visibleNodes.firstOrNull { e.point in it.first }?.second
        // Skips updating the text while the pointer stays on the same node.
        if (node == lastNode) return

        if (node == null) {
          lastNode = null
          additionalNodeInfoArea.text = ""
          return
        }
        lastNode = node
        // Fractions are shown as percentages with two decimals; e.g. 0.1234 becomes "12.34".
        val parentPercentage = "%.2f".format(node.percentageOfParentCall * 100)
        val allCallsPercentage = "%.2f".format(node.percentageOfAllCalls * 100)
        additionalNodeInfoArea.text =
          "${node.text} ${node.invocationCount} calls " +
          "$parentPercentage% of parent, $allCallsPercentage% of all"
      }

      override fun mousePressed(e: MouseEvent) {
        lastPoint = e.point
      }

      override fun mouseDragged(e: MouseEvent) {

        val diffX = e.point.x - lastPoint.x.toDouble()
        val diffY = e.point.y - lastPoint.y.toDouble()

        yRange = yRange.shift(if (orientation == Orientation.BOTTOM_UP) diffY else -diffY)
        // Converts the pixel drag into data units; e.g. length 100 over 200 px and a 10 px drag
        // right shifts by -5, moving content with the pointer.
        xRange = xRange.shift(xRange.length / width * -diffX)
        // Each drag event applies only the delta since the previous event.
        lastPoint = e.point
        repaint()
      }

      override fun mouseWheelMoved(e: MouseWheelEvent) {

        fun Double.pixelToX() = this / width * xRange.length + xRange.min

        // Data value under the cursor, the inverse of toPixelX.
        val cursorValue = e.x.toDouble().pixelToX()
        // Amounts are proportional to the cursor's distance from each edge; e.g. xRange 0..100,
        // width 200, cursor at 50 px gives cursorValue 25, left 1.25 and right 3.75 for one wheel
        // notch.
        val leftFactor = (cursorValue - xRange.min) / ZOOM_FACTOR * e.wheelRotation
        val rightFactor = (xRange.max - cursorValue) / ZOOM_FACTOR * e.wheelRotation
        xRange = xRange.change(-leftFactor, rightFactor)
        repaint()
      }

    }

    // One adapter serves all three listener kinds, so lastPoint and lastNode are shared between
    // them.
    addMouseWheelListener(mouseListener)
    addMouseListener(mouseListener)
    addMouseMotionListener(mouseListener)
  }
}
