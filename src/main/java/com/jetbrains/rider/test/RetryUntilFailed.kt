/*
 * Reruns a test while its RETRY attribute is YES, up to 500 reruns.
 */
package com.jetbrains.rider.test

import org.testng.IRetryAnalyzer
import org.testng.ITestResult

class RetryUntilFailed : IRetryAnalyzer {

  companion object {
    /**
     * Companion state: the count is shared by every test.
     */
    private var retryCount = 0
    private var maxRetryCount = 500
  }

  override fun retry(result: ITestResult?): Boolean {
    if (result!!.getAttribute("RETRY") == "NO") return false

    if (result.getAttribute("RETRY") == "YES" && retryCount < maxRetryCount) {
      retryCount++
      return true
    }

    return false
  }
}
