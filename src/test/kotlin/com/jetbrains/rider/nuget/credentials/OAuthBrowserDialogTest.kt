package com.jetbrains.rider.nuget.credentials

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.testFramework.TestRunnerUtil
import com.jetbrains.rider.nuget.credentials.dialogs.OAuthBrowserDialog
import com.sun.net.httpserver.HttpServer
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Dimension
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import javax.swing.SwingUtilities

class OAuthBrowserDialogTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theSignInDialogOpensAtTheSizeItsBrowserAsksFor() {
        TestApplication.boot()
        // the host's event queue takes over, as in the IDE: the modal dialog's loop runs on it
        TestRunnerUtil.replaceIdeEventQueueSafely()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/signin") { exchange ->
            val page = "<html><body>Sign in</body></html>".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong()); exchange.responseBody.use { it.write(page) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            val dialog = onUiThread { OAuthBrowserDialog(URI("$base/signin"), "Sign in", Dimension(500, 400), "$base/done") }
            SwingUtilities.invokeLater { dialog.show() }
            // the window system may report the packed size first: wait for the size it settles at
            val deadline = System.currentTimeMillis() + 10_000
            fun size() = onUiThread { dialog.window.takeIf { it.isShowing }?.size }
            while (size().let { it == null || it.width < 500 || it.height < 400 } && System.currentTimeMillis() < deadline) Thread.sleep(50)
            val size = size()
            onUiThread { dialog.close(1) }
            assertTrue(size != null && size.width >= 500 && size.height >= 400, "the dialog opens at $size")
        } finally {
            server.stop(0)
        }
    }
}
