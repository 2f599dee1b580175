/*
 * TestNG annotation transformer that makes every test method run a configurable number of times.
 * The count comes from system property "invocationCount" and defaults to 1.
 */
package com.jetbrains.rider.test

import org.testng.IAnnotationTransformer
import org.testng.annotations.ITestAnnotation
import java.lang.reflect.Constructor
import java.lang.reflect.Method

class InvocationCountTransformer : IAnnotationTransformer {
    companion object {
        var invCountParameter: Int

        init {
            val property = System.getProperty("invocationCount")
            // Read once when the class loads; a non-numeric value makes parseInt throw, and class
            // initialization fails.
            invCountParameter = if (property == null) 1 else Integer.parseInt(property)
        }
    }

    override fun transform(annotation: ITestAnnotation?,
                           testClass: Class<*>?,
                           testConstructor: Constructor<*>?,
                           testMethod: Method?) {
        // Overrides any invocationCount written on the test annotation itself.
        annotation!!.invocationCount = invCountParameter
        println("Invocation count is set to ${invCountParameter} for class: ${testClass?.name}, method: ${testMethod?.name}\n")
    }
}
