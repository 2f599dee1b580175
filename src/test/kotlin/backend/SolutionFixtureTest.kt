package backend

import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.run.useBackendStandIn
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.TestListenerAdapter
import org.testng.TestNG
import org.testng.annotations.Test
import org.testng.xml.XmlSuite
import java.io.File
import java.nio.file.Files
import java.util.Properties

/** The per-test solution fixture runs a job test on the backend stand-in in a suite of its own (its suite steps boot the application). */
class SolutionFixtureTest {
    @Test
    fun aJobTestOpensItsSolutionComparesGoldAndClosesItAlsoAfterAnOpenThatTimedOut() {
        // the framework finds testData from the working directory upwards: a copy of the test's own
        val work = Files.createTempDirectory("job").toFile()
        File(javaClass.getResource("/testData")!!.toURI()).copyRecursively(File(work, "testData"))
        val properties = System.getProperties().clone() as Properties
        System.setProperty("user.dir", work.path)
        System.setProperty("idea.home.path", File(work, "home").path)
        useBackendStandIn()
        val results = TestListenerAdapter()
        try {
            TestNG().apply {
                setUseDefaultListeners(false)
                setConfigFailurePolicy(XmlSuite.FailurePolicy.CONTINUE)
                setTestClasses(arrayOf(DemoSolutionJob::class.java))
                addListener(results)
            }.run()
        } finally {
            // the framework's settings (its test application's, its logs', its Mono debugging's) stay with its suite
            System.setProperties(properties)
            ProtocolManager.setOnlyOneProcess(false)
        }
        assertEquals(results.skippedTests.map { it.name }, listOf("anOpenThatTimesOut"))
        assertEquals(results.passedTests.map { it.name }, listOf("projectModel"))
        assertEquals(results.failedTests.map { it.name }, listOf("projectModelWithAWrongGold"))
        val goldMismatch = results.failedTests.single().throwable
        assertTrue(goldMismatch is AssertionError && goldMismatch.message!!.contains("gold/projectModelWithAWrongGold"), goldMismatch.toString())
    }
}
