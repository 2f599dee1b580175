/*
 * Extension functions that let tests write checks as value.shouldBe(expected), each passing its
 * receiver to a TestNG Assert call that fails the test on mismatch.
 */
package com.jetbrains.rider.test.asserts

import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import org.testng.Assert

/**
 * The receiver goes first as TestNG's actual value, so the failure message shows it as actual.
 */
fun <T> T.shouldBe(expectedValue: T, message: String? = null) {
    Assert.assertEquals(this, expectedValue, message)
}

fun <T, X : IProperty<T>> X.shouldBe(expectedValue: T) {
    Assert.assertEquals(value, expectedValue)
}

/**
 * Compares valueOrNull, so an unset optional property passes when the expected value is null.
 */
fun <T, X : IOptProperty<T>> X.shouldBe(expectedValue: T?) {
    Assert.assertEquals(valueOrNull, expectedValue)
}

fun Boolean.shouldBeTrue(message: String? = null) {
    Assert.assertTrue(this, message)
}

fun Boolean.shouldBeFalse(message: String? = null) {
    Assert.assertFalse(this, message)
}

fun String.shouldBeEmpty() {
    Assert.assertTrue(length == 0)
}

/**
 * Returns the receiver as non-null so callers can chain; assertNotNull fails first, so the !! is
 * reached only for non-null values.
 */
fun <T : Any> T?.shouldNotBeNull(message: String? = null): T {
    Assert.assertNotNull(this, message)
    return this!!
}

fun <T> T?.shouldBeNull(message: String? = null) {
    Assert.assertNull(this, message)
}

fun <X, T : Collection<X>> T.shouldBeEmpty() {
    Assert.assertTrue(isEmpty())
}

fun <X, T : Collection<X>> T.shouldNotBeEmpty() {
    Assert.assertTrue(!isEmpty())
}

// The same checks called as plain functions (actual value first) and in infix form.
@JvmName("shouldBeValue") fun <T> shouldBe(actual: T, expectedValue: T, message: String?) = actual.shouldBe(expectedValue, message)
@JvmName("shouldBeNullValue") fun <T> shouldBeNull(actual: T?, message: String?) = actual.shouldBeNull(message)
@JvmName("shouldBeTrueValue") fun shouldBeTrue(actual: Boolean, message: String?) = actual.shouldBeTrue(message)
@JvmName("shouldBeFalseValue") fun shouldBeFalse(actual: Boolean, message: String?) = actual.shouldBeFalse(message)
@JvmName("shouldNotBeNullValue") fun <T : Any> shouldNotBeNull(actual: T?, message: String? = null): T = actual.shouldNotBeNull(message)
@JvmName("shouldBeTrueInfix") infix fun Boolean.shouldBeTrue(message: String) = shouldBeTrue(message as String?)
