/*
 * Shows a modal dialog with an embedded browser that takes the user through a sign-in page and
 * captures the authorization code from the resulting address. The location callback waits for a
 * URL that starts with the given prefix, compared case-insensitively, and contains code= after its
 * start. The first code query value becomes authorizationCode.
 */
package com.jetbrains.rider.nuget.credentials.dialogs

import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rider.protocol.IPermittedModalities
import java.awt.Dimension
import java.net.URI
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.SwingUtilities
import org.apache.http.client.utils.URIBuilder

class OAuthBrowserDialog(private val url : URI,
                         private val dialogTitle: String,
                         private val startupSize : Dimension,
                         private val authorizationCodeUrlPrefix: String) : DialogWrapper(true) {
    private var browser: BrowserPanel? = null;

    var authorizationCode: String? = null
        private set;

    /**
     * Only Cancel is offered, so the dialog reaches OK solely through a captured code.
     */
    override fun createActions(): Array<Action> = arrayOf<Action>(cancelAction)

    init {
        title = dialogTitle;
        isModal = true;
        init();
        // Lets the protocol keep being pumped while this modal window is open.
        IPermittedModalities.getInstance().allowPumpProtocolForComponent(this.window,this.getDisposable());
    }

    override fun createCenterPanel(): JComponent? {
        title = dialogTitle;
        this.browser = BrowserPanel { _, newValue ->
            if (newValue != null && newValue.startsWith(authorizationCodeUrlPrefix, true) && newValue.indexOf("code=") > 0) {
                authorizationCode = URIBuilder(newValue).queryParams.firstOrNull { it.name == "code" }?.value;
                if (!authorizationCode.isNullOrEmpty()) {
                    // The callback runs on the JavaFX thread, so closing is deferred to the Swing
                    // thread, and an empty code closes with Cancel instead.
                    SwingUtilities.invokeLater { close(OK_EXIT_CODE) }
                }
                else {
                    SwingUtilities.invokeLater { close(CANCEL_EXIT_CODE) }
                }
            }
        }
        browser!!.loadURL(url.toString());
        browser!!.minimumSize = startupSize;
        return browser
    }

    override fun getPreferredFocusedComponent(): JComponent? = browser ?: super.getPreferredFocusedComponent();
}
