package backend

import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.annotations.TestEnvironment
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.scriptingApi.dumpSolutionExplorerTree
import org.testng.IConfigureCallBack
import org.testng.ITestResult
import org.testng.annotations.Test

/**
 * A job test on the per-test solution fixture, run by [SolutionFixtureTest]: each method gets its own copy of
 * testData/solutions/Demo and compares the Solution Explorer with its gold.
 */
class DemoSolutionJob : BaseTestWithSolution() {
    override val solutionDirectoryName = "Demo"

    /** The suite's toolset step needs Ubuntu 14.04 or 16.04 (checkOsRequirement): it is skipped, the test .NET Core CLI left unset. */
    override fun run(callBack: IConfigureCallBack?, testResult: ITestResult?) {
        if (testResult?.method?.methodName == "initEnvironment") dotnetCoreCliPath = "" else super.run(callBack, testResult)
    }

    @Test(priority = 0)
    @TestEnvironment(solution = "NoSolutionFile")
    fun anOpenThatTimesOut() {}

    @Test(priority = 1)
    fun projectModel() = executeWithGold(getTestGoldFile()) { it.print(dumpSolutionExplorerTree(project)) }

    @Test(priority = 1)
    fun projectModelWithAWrongGold() = executeWithGold(getTestGoldFile()) { it.print(dumpSolutionExplorerTree(project)) }
}
