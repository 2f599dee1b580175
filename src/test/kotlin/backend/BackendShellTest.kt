package backend

import com.intellij.idea.onUiThread
import com.jetbrains.rider.inTests.openOnBackendStandIn
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.test.framework.assertMemoryUsage
import org.testng.annotations.Test

class BackendShellTest {
    @Test
    fun theSuiteEndMemoryCheckReadsTheBackendsMemoryAfterItsStaticCachesAreCleared() = withBackendStandIn {
        val shell = openOnBackendStandIn().protocolHost.components.filterIsInstance<ShellHost>().single().model
        onUiThread {
            shell.clearStaticCaches.sync(Unit)
            // the framework's check after a suite: 700 Mb expected, so a reading of 0 fails it
            shell.assertMemoryUsage("AfterSuite", 700, "AfterSuite")
        }
    }
}
