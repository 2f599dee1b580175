/*
 * Tests the OAuth sign-in dialog on the IDE's event queue. The first test serves a sign-in page
 * from a loopback HTTP server and checks that the dialog reaches the size it was asked for. The
 * second points the page's connection at a closed proxy port. It checks that a loading error box
 * appears, and that cancelling the dialog answers the backend's credentials call with a user
 * cancel. Each test boots the application, which is disposed after every method.
 */
package com.jetbrains.rider.nuget.credentials

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.testFramework.TestRunnerUtil
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialStatus
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialsArgs
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.nuget.credentials.dialogs.OAuthBrowserDialog
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import com.sun.net.httpserver.HttpServer
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Dimension
import java.awt.Window
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JOptionPane
import javax.swing.SwingUtilities

class OAuthBrowserDialogTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theSignInDialogOpensAtTheSizeItsBrowserAsksFor() {
        TestApplication.boot()
        // the host's event queue takes over, as in the IDE: the modal dialog's loop runs on it
        TestRunnerUtil.replaceIdeEventQueueSafely()
        // Port 0 lets the system pick a free port, which the base URL then reads back.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val served = AtomicBoolean()
        // served is set only after the page body has been written, and the test waits for it
        // before closing the dialog.
        server.createContext("/signin") { exchange ->
            val page = "<html><body>Sign in</body></html>".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong()); exchange.responseBody.use { it.write(page) }; served.set(true)
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            // Built on the UI thread and shown through invokeLater, so the test thread can keep
            // polling while the dialog is up.
            val dialog = onUiThread { OAuthBrowserDialog(URI("$base/signin"), "Sign in", Dimension(500, 400), "$base/done") }
            SwingUtilities.invokeLater { dialog.show() }
            // the window system may report the packed size first: wait for the size it settles at
            val deadline = System.currentTimeMillis() + 10_000
            fun size() = onUiThread { dialog.window.takeIf { it.isShowing }?.size }
            // Polls every 50 ms, for up to 10 seconds, until the window shows at least 500 by 400,
            // the Dimension passed in; if time runs out, the assertion below fails.
            while (size().let { it == null || it.width < 500 || it.height < 400 } && System.currentTimeMillis() < deadline) Thread.sleep(50)
            val size = size()
            // served before the server stops, the page's load ends well: no loading error box after the test
            waitFor("the page served") { served.get() }
            // Closes with exit code 1 before asserting, so a failed size check doesn't leave the
            // dialog open.
            onUiThread { dialog.close(1) }
            assertTrue(size != null && size.width >= 500 && size.height >= 400, "the dialog opens at $size")
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aSignInPageThatCannotLoadIsReportedInALoadingErrorBox() {
        TestApplication.boot()
        TestRunnerUtil.replaceIdeEventQueueSafely()
        // the page's connection goes through the proxy that the JDK's proxy settings name: a loopback port where nothing listens
        val closedPort = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        // These are JVM-wide properties, so they are cleared in finally.
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().hostAddress)
        System.setProperty("https.proxyPort", closedPort.toString())
        try {
            WiredProtocols { RdDispatcher(it) }.use { wire ->
                val (_, backSolution) = wire.openSolution(boot = false)
                val feed = URI("https://www.myget.org/F/team-feed/api/v3/index.json")
                // Started on the back end's scheduler; its result is only read after the dialog
                // has been cancelled.
                val answer = wire.onBack { backSolution.nuGetHost.credentialProvider.getProviderCredentials.start(RdCredentialProviderGetCredentialsArgs(feed, false)) }
                var box: JDialog? = null
                // Polls on the UI thread for a showing dialog titled "Loading error...".
                waitFor("the loading error box") { box = onUiThread { Window.getWindows().firstOrNull { it.isShowing && it is JDialog && it.title == "Loading error..." } as JDialog? }; box != null }
                onUiThread {
                    val message = find<JOptionPane>(box)!!.message.toString()
                    // The message must be the authorize URL, then a newline, then the connection
                    // error text.
                    assertTrue(message.startsWith("https://www.myget.org/oauth/authorize?") && message.endsWith("\nConnection refused by server"), message)
                    box!!.dispose()
                    // Cancels the sign-in dialog found by the ending of its title, which must
                    // produce the USERCANCELED answer checked below.
                    find<JButton>(Window.getWindows().first { it.isShowing && (it as? JDialog)?.title?.endsWith("MyGet") == true }) { it.text == "Cancel" }!!.doClick()
                }
                waitFor("the backend's answer") { answer.result.valueOrNull != null }
                assertEquals(answer.result.valueOrNull!!.unwrap().status, RdCredentialProviderGetCredentialStatus.USERCANCELED)
            }
        } finally {
            // Removes both proxy properties even if the test failed.
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
    }
}
