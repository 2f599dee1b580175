/*
 * Embeds a JavaFX WebView inside a Swing panel and reports every change of the page location to a
 * callback as old and new values. The scene and engine are built asynchronously on the JavaFX
 * thread through Platform.runLater, queued from init. Because loadURL queues its work on the same
 * thread afterwards, the engine is already set when a load runs. Load failures reach the user as a
 * Swing error dialog on the event dispatch thread.
 */
package com.jetbrains.rider.nuget.credentials.dialogs

import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.net.MalformedURLException
import java.net.URL
import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.scene.Scene
import javafx.scene.web.WebEngine
import javafx.scene.web.WebView
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.SwingUtilities

class BrowserPanel(private val urlChangedCallback : (String?, String?) -> Unit) : JPanel() {

    private val jfxPanel = JFXPanelWrapper()
    private var engine: WebEngine? = null
    var title: String? = null

    init {
        layout = BorderLayout()
        initLayout()
    }

    /**
     * Keeps the embedded panel's size in step with this panel's size.
     */
    override fun setSize(width: Int, height: Int) {
        jfxPanel.setSize(width, height)
        jfxPanel.minimumSize = Dimension(width, height)
        super.setSize(width, height)
    }

    /**
     * A null dimension is still forwarded to both panels but is never stored as a minimum.
     */
    override fun setSize(d: Dimension?) {
        jfxPanel.setSize(d)
        if (d != null) {
            jfxPanel.minimumSize = d
        }
        super.setSize(d)
    }

    private fun initLayout() {
        createScene()
        add(jfxPanel)
    }

    private fun createScene() {
        Platform.runLater {
            val view = WebView()
            view.zoom = JBUI.scale(1.0f).toDouble()
            engine = view.engine
            engine!!.isJavaScriptEnabled = true
            // Every location change reaches the callback with the previous and new address, which
            // is how callers detect a redirect target.
            engine!!.locationProperty().addListener { _, oldValue, newValue -> urlChangedCallback(oldValue, newValue) }
            engine!!.loadWorker.stateProperty().addListener { _, _, state ->
                val throwable = engine!!.loadWorker.exception
                // The listener fires whenever the load's state changes, and only a load whose
                // state becomes FAILED (its exception is set just before) produces a dialog.
                if (state == Worker.State.FAILED) {
                    // The dialog is a Swing component, so it is shown on the event dispatch thread
                    // rather than the JavaFX thread.
                    SwingUtilities.invokeLater {
                        val message = when {
                            throwable != null -> engine!!.location + "\n" + throwable.message
                            else -> engine!!.location + "\nUnexpected error."
                        }
                        JOptionPane.showMessageDialog(jfxPanel, message, "Loading error...", JOptionPane.ERROR_MESSAGE)
                    }
                }
            }

            jfxPanel.scene = Scene(view)
        }
    }

    fun loadURL(url: String) {
        Platform.runLater {
            var normalizedUrl = normalizeUrl(url);
            if (normalizedUrl == null)
                normalizedUrl = normalizeUrl("https://" + url);

            engine!!.load(normalizedUrl);
        }
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed as a URL.
     */
    private fun normalizeUrl(urlString: String): String? {
        try {
            val url = URL(urlString)
            return url.toExternalForm()
        } catch (e: MalformedURLException) {
            return null
        }

    }
}
