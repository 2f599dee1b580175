package com.jetbrains.rider.test.teamcity

import com.jetbrains.rider.test.RiderTestsConsoleReporter
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage
import org.testng.ITestResult
import org.testng.TestListenerAdapter

/**
 * Reports TestNG tests to the build server as service messages (started, finished, failed, ignored),
 * each test named by its class, method and first parameter. The last listener made is [instance], so
 * the runner can report a critical failure through it before the process ends.
 */
class RiderTeamCityTestngListener : TestListenerAdapter() {
    companion object {
        var instance: RiderTeamCityTestngListener? = null
            private set

        /** Names a parameterised test `method_param`, as the runner names its test case. */
        fun patchTestName(result: ITestResult?) {
            result ?: return
            val parameter = result.parameters.firstOrNull() as? String
            result.testName = if (parameter == null) result.method.methodName else "${result.method.methodName}_$parameter"
        }

        private fun fullName(result: ITestResult) = "${result.testClass.name}.${result.testName ?: result.method.methodName}"
    }

    init {
        instance = this
    }

    private fun send(name: String, vararg attributes: Pair<String, String>) =
        (RiderTestsConsoleReporter.stdOut ?: System.out).println(ServiceMessage.asString(name, mapOf(*attributes)))

    override fun onTestStart(result: ITestResult) {
        patchTestName(result)
        send("testStarted", "name" to fullName(result))
    }

    override fun onTestSuccess(result: ITestResult) = finish(result)

    override fun onTestFailure(result: ITestResult) {
        val error = result.throwable
        send("testFailed", "name" to fullName(result), "message" to (error?.message ?: ""),
            "details" to (error?.stackTraceToString() ?: ""))
        finish(result)
    }

    override fun onTestSkipped(result: ITestResult) {
        send("testIgnored", "name" to fullName(result), "message" to (result.throwable?.message ?: ""))
        finish(result)
    }

    private fun finish(result: ITestResult) =
        send("testFinished", "name" to fullName(result), "duration" to (result.endMillis - result.startMillis).toString())
}
