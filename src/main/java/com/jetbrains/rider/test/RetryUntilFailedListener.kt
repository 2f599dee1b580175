/*
 * Makes TestNG rerun each test until it fails. Every test without its own analyzer gets
 * RetryUntilFailed, and after each run a success is turned into a failure tagged for retry.
 */
package com.jetbrains.rider.test

import java.lang.reflect.Constructor
import java.lang.reflect.Method
import org.testng.IAnnotationTransformer
import org.testng.IInvokedMethod
import org.testng.IInvokedMethodListener
import org.testng.ITestResult
import org.testng.annotations.ITestAnnotation

class RetryUntilFailedListener : IInvokedMethodListener, IAnnotationTransformer {

  override fun transform(annotation: ITestAnnotation?, testClass: Class<*>?, testConstructor: Constructor<*>?, testMethod: Method?) {
      if (annotation?.retryAnalyzerClass.let { it == null || it == org.testng.internal.annotations.DisabledRetryAnalyzer::class.java }) {
          annotation!!.setRetryAnalyzer(RetryUntilFailed::class.java)
      }
  }

  override fun afterInvocation(method: IInvokedMethod?, testResult: ITestResult?) {
    if (method!!.isTestMethod) {
      if (testResult!!.status == ITestResult.SUCCESS) {
        println("SUCCESS. NEED TO RETRY")
        // Reported as a failure so TestNG consults the retry analyzer; YES lets it rerun.
        testResult.status = ITestResult.FAILURE
        testResult.setAttribute("RETRY", "YES")
      } else if (testResult.status == ITestResult.FAILURE) {
        // A real failure stops the loop.
        testResult.setAttribute("RETRY", "NO")
      }
    }
  }

  override fun beforeInvocation(method: IInvokedMethod?, testResult: ITestResult?) {
  }
}
