/*
 * A tool-window panel that shows a rendered markup preview image with a zoom toolbar and a status
 * strip for progress, info and error messages. updateMarkupPreview watches the preview's status
 * and switches the panel between the processing, image, not-supported and error displays. Image
 * bytes are decoded with ImageIO and handed to a ZoomPanel. The message label, spinner and
 * stack-trace button are shared state, and the show and hide methods each set their visibility.
 * The resize listener is attached when an image is displayed and removed on clear or when the
 * panel lifetime ends.
 */
package com.jetbrains.rider.preview.view

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.debugger.stacktrace.IStacktrace
import com.jetbrains.rider.debugger.stacktrace.StacktraceToolWindowFactory
import com.jetbrains.rider.model.MarkupPreview
import com.jetbrains.rider.model.MarkupPreviewState
import com.jetbrains.rider.ui.components.ComponentFactories
import com.jetbrains.rider.ui.components.zoomWindow.ZoomPanel
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.Lifetime
import icons.RiderIcons
import net.miginfocom.swing.MigLayout
import org.intellij.images.editor.ImageZoomModel
import org.intellij.images.ui.ImageComponentDecorator
import java.awt.Dimension
import java.awt.Image
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.ComponentListener
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

class ImagePreview(val project: Project, val lifetime: Lifetime) : SimpleToolWindowPanel(true) {
    /**
     * The init block casts the action registered under this id to ActionGroup, so that action must
     * exist and must be a group.
     */
    private val ACTION_GROUP_ID = "WpfZoomActions"
    private val root = ZoomPanel()
    private val messageLabel: JLabel = JLabel().apply { horizontalTextPosition = SwingConstants.LEFT }
    /**
     * Holds the last error details for the stack-trace button; the click does nothing while this
     * is null, and nothing resets it, so hiding the button is what stops stale details from being
     * shown.
     */
    private var statusDetails: String? = null

    private val stacktraceToolWindowFactory: StacktraceToolWindowFactory =
        project.getComponent(StacktraceToolWindowFactory::class.java)
            ?: throw IllegalStateException("Component ${StacktraceToolWindowFactory::class.java} not found in container $project")
    /**
     * The details string serves as both the tab id and its text, and each click opens the tab with
     * a fresh project lifetime.
     */
    private val stackTraceIcon = ComponentFactories.iconButton(RiderIcons.Actions.Stacktrace, {
        statusDetails?.let { dt ->
            stacktraceToolWindowFactory.showTab(object : IStacktrace {
                override val id: Any get() = dt
                override val text: String get() = dt
                override val title: String get() = "XAML preview error"
            }, project.createLifetime())
        }
    }).apply { toolTipText = "Show Stack Trace in Tool window" }
    private val processingIcon = AsyncProcessIcon("Processing")

    internal val logger: Logger = Logger.getInstance(ImagePreview::class.java)

    private val resizeListener: ComponentListener

    init {
        val group = ActionManager.getInstance().getAction(ACTION_GROUP_ID) as ActionGroup
        val toolbar = ActionManager.getInstance().createActionToolbar("", group, myVertical)
        toolbar.setTargetComponent(this)

        // The push column puts the action toolbar on the left and the status strip on the right,
        // with a 10 scaled-pixel right inset; hidemode 3 makes hidden widgets take no space.
        val wrapper = JPanel(MigLayout("ins 0 0 0 ${JBUI.scale(10)}px, fillx, hidemode 3", "[]push[]"))
        wrapper.background = toolbar.component.background // Same background as the toolbar
        wrapper.add(toolbar.component)
        val imageToolbar = JPanel(MigLayout("ins 0, hidemode 3, gapx ${JBUI.scale(5)}px"))
        // The label takes the spare width but keeps at least 30 scaled pixels, so the spinner and
        // button stay to its right.
        imageToolbar.add(messageLabel, "pushx, wmin ${JBUI.scale(30)}px")
        imageToolbar.add(processingIcon)
        imageToolbar.add(stackTraceIcon)

        wrapper.add(imageToolbar)

        setContent(root.view)
        setToolbar(wrapper)

        // Refresh the toolbar actions whenever the panel is resized
        resizeListener = object : ComponentAdapter() {
            override fun componentResized(e: ComponentEvent?) {
                toolbar.updateActionsImmediately()
            }
        }

        // Detaches the resize listener when the panel lifetime ends, even if clear was never
        // called.
        lifetime.add {
            removeComponentListener(resizeListener)
        }
    }

    fun updateMarkupPreview(markupLifetime: Lifetime, markupPreview: MarkupPreview) {
        // The nested subscriptions are bound to the state's lifetime, so they end when the next
        // state change arrives.
        markupPreview.status.view(markupLifetime) { stateLifetime, state ->
            when (state) {
                MarkupPreviewState.Processing -> { showProcessing() }
                MarkupPreviewState.Success -> {
                    logger.info("Active preview: '${markupPreview.presentableName}'")
                    // A null image is ignored and leaves the previous image on screen; a non-null
                    // image must carry bytes, or the !! throws.
                    markupPreview.previewImage.view(stateLifetime) { _, image ->
                        if (image != null) {
                            hideMessage()
                            showImage(image.bytes!!, image.height, image.width)
                        }
                    }
                }
                MarkupPreviewState.NotSupported -> {
                    clear()
                    showInfoMessage("Preview is not available")
                }
                MarkupPreviewState.Error -> {
                    // showErrorMessage hides the stack-trace button, so the button stays visible
                    // only if the details arrive after the message.
                    markupPreview.statusMessage.view(stateLifetime) { _, error -> if (error != null) showErrorMessage(error) }
                    markupPreview.statusDetails.view(stateLifetime) { _, error -> if (error != null) showStatusDetails(
                        error
                    ) }
                }
            }
        }
    }

    /**
     * Reveals only the button; the label and its current text are left unchanged.
     */
    internal fun showStatusDetails(statusDetails: String) {
        this.statusDetails = statusDetails
        stackTraceIcon.isVisible = true
    }

    internal fun showErrorMessage(message: String) = showMessage(AllIcons.General.Error, message)
    private fun showInfoMessage(message: String) = showMessage(AllIcons.General.Information, message)

    private fun showMessage(icon: Icon, message: String) {
        stackTraceIcon.isVisible = false
        messageLabel.text = message
        messageLabel.icon = icon
        messageLabel.isVisible = true
        processingIcon.isVisible = false
    }

    internal fun showProcessing() {
        // The spinner replaces the label, and the tooltip is cleared so that no old hint remains.
        messageLabel.isVisible = false
        processingIcon.isVisible = true
        stackTraceIcon.isVisible = false
        messageLabel.toolTipText = null
    }

    internal fun hideMessage() {
        stackTraceIcon.isVisible = false
        messageLabel.text = ""
        messageLabel.icon = null
        messageLabel.isVisible = false
        processingIcon.isVisible = false
    }

    /**
     * On any failure, the exception message (if there is one) is shown as an error, and then its
     * toString becomes the details. This order matters because showErrorMessage hides the button
     * that showStatusDetails then shows again.
     */
    internal fun showImage(bytes: List<Byte>, height: Double, width: Double) {
        try {
            val size = Dimension(width.toInt(), height.toInt())
            displayImage(decodeImage(bytes.toByteArray()), size)
        }
        catch (e : Exception) {
             e.message?.let { showErrorMessage(it) }
             showStatusDetails(e.toString())
        }
    }

    /**
     * The listener refreshes the zoom actions while an image is shown, and hideMessage then clears
     * the status strip.
     */
    private fun displayImage(image: Image, size: Dimension) {
        root.showImage(image, size)
        addComponentListener(resizeListener)
        hideMessage()
    }

    /**
     * Empties the zoom panel and the status strip, and stops the toolbar refresh on resize.
     */
    fun clear() {
        root.clear()
        hideMessage()
        removeComponentListener(resizeListener)
    }

    private fun decodeImage(bytes: ByteArray): BufferedImage {
        return ImageIO.read(ByteArrayInputStream(bytes))
    }

    /**
     * Lets the zoom actions in the toolbar group find an image decorator for this panel; any other
     * key returns null.
     */
    override fun getData(dataId: String?): Any? {
        if (ImageComponentDecorator.DATA_KEY.`is`(dataId)) {
            // A new decorator is created on every call, so its chessboard and grid flags start
            // false each time; only the zoom model, taken from root, is shared.
            return object : ImageComponentDecorator {
                var transparencyVisible = false
                var gridVisibility = false

                override fun setTransparencyChessboardVisible(visible: Boolean) {
                    transparencyVisible = visible
                }

                override fun isTransparencyChessboardVisible() = transparencyVisible
                /**
                 * Reports itself as enabled for every action place, so the zoom actions never skip
                 * this panel.
                 */
                override fun isEnabledForActionPlace(place: String?) = true
                override fun getZoomModel(): ImageZoomModel = root.zoomModel

                override fun setGridVisible(visible: Boolean) {
                    gridVisibility = visible
                }
                override fun isGridVisible() = gridVisibility
            }
        }
        return null
    }
}
