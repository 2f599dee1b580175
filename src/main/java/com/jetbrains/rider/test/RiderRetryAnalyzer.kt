/*
 * Tells TestNG to rerun a failed test up to two times, keyed by method name plus its first
 * parameter. The key lives in the companion object, so it is shared across analyzer instances. The
 * counter belongs to each instance and is reset whenever the key changes.
 */
package com.jetbrains.rider.test

import com.jetbrains.rider.test.framework.frameworkLogger
import org.testng.IRetryAnalyzer
import org.testng.ITestResult
import java.util.concurrent.atomic.AtomicInteger

class RiderRetryAnalyzer : IRetryAnalyzer {
    private companion object{
        private var maxRetryCount  = 2
        private var testMethod = ""
    }

    var count = AtomicInteger(maxRetryCount)

    override fun retry(result: ITestResult?): Boolean {
        if (result != null) {
            val description = "${result.name}${if (result.parameters.isNotEmpty()) "_" + result.parameters[0] else ""}"
            if(testMethod != description )
                resetForTestMethod(description)

            // getAndDecrement returns the old value, so 2 and 1 allow retries, logged as attempts
            // 1 and 2, and 0 stops; the counter then goes negative.
            val retryCounter = count.getAndDecrement()
            if (retryCounter > 0) {
                frameworkLogger.info("Retry test method: '${description}', attempt: ${maxRetryCount - count.get()}")
                return true
            }
       }
       return false
    }

    private fun resetForTestMethod(description: String){
        count = AtomicInteger(maxRetryCount)
        testMethod = description
    }
}
