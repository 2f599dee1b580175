/*
 * Prints a line to standard output when each TestNG test starts, passes or fails, naming the test
 * and its parameters and giving the elapsed whole seconds. Before printing a start line, it passes
 * the result to RiderTeamCityTestngListener.patchTestName. Each construction stores the current
 * System.out in the companion, so stdOut gives the stream captured by the most recently created
 * reporter, or null before any exists.
 */
package com.jetbrains.rider.test

import com.jetbrains.rider.test.teamcity.RiderTeamCityTestngListener
import org.testng.ITestResult
import org.testng.TestListenerAdapter
import java.io.PrintStream

public class RiderTestsConsoleReporter : TestListenerAdapter() {

    companion object {

        private var sdtOut: PrintStream? = null

        public val stdOut: PrintStream?
            get() = sdtOut
    }

    init {
        sdtOut = System.out
    }

    override fun onTestStart(tr: ITestResult?) {

        RiderTeamCityTestngListener.patchTestName(tr)
        println("Run test: ${if (tr != null) describeResult(tr) else null}")
        super.onTestStart(tr)
    }

    override public fun onTestSuccess(tr: ITestResult?) {
        // Integer division truncates, so a test that runs 2,999 ms reports 2 sec; a null result
        // reports 0.
        println("Test \"${if (tr != null) describeResult(tr) else null}\" success, time: ${((tr?.endMillis ?: 0) - (tr?.startMillis ?: 0))/1000} sec")
        super.onTestSuccess(tr)
    }

    override public fun onTestFailure(tr: ITestResult?) {
        println("Test \"${if (tr != null) describeResult(tr) else null}\" fail, time: ${((tr?.endMillis ?: 0) - (tr?.startMillis ?: 0))/1000} sec")
        super.onTestFailure(tr)
    }

    private fun describeResult(result: ITestResult): String {
        // Prefers the TestNG test name over the class's real name, each followed by the method
        // name, as in MyTests.checkSomething.
        var describedResult = getTestNameWithMethod(result) ?: result.getTestClass().getRealClass().getName() + "." + result.getMethod().getMethodName()

        val parameters = result.getParameters()
        // Parameters are appended in parentheses only when there are any, giving for example
        // Suite.run("a", 3, null).
        if (parameters != null && parameters.isNotEmpty()) {
            describedResult += "(" + formatParameters(parameters)+ ")"
        }

        return describedResult
    }

    private fun getTestNameWithMethod(result: ITestResult): String? {
        val testName = result.getTestName()
        if (testName != null) {
            return testName + "." + result.getMethod().getMethodName()
        } else
            return null
    }

    private fun formatParameters(parameters: Array<Any?>): String {
        val builder = StringBuilder()

        var i = 0

        while (i < parameters.size) {
            if (i > 0) {
                builder.append(", ")
            }

            val param = parameters[i]
            // Strings are quoted to set them apart from other values, null becomes the literal
            // text null, and anything else uses toString.
            if (param == null) {
                builder.append("null")
            } else if (param is String) {
                builder.append("\"").append(param).append("\"")
            } else {
                builder.append(param.toString())
            }

            ++i
        }

        return builder.toString()
    }
}
