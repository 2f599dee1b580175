/*
 * Declares a runtime-kept annotation on test classes or methods that describes the environment a
 * test needs: platforms, toolset, solution name and performance agent, IIS or Xamarin flags.
 */
package com.jetbrains.rider.test.annotations

import com.jetbrains.rider.test.enums.PlatformType
import com.jetbrains.rider.test.enums.ToolsetVersion
import java.lang.annotation.ElementType
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Both Kotlin and Java targets are given, so Java code also sees it on types and methods.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@java.lang.annotation.Target(ElementType.TYPE , ElementType.METHOD)
annotation class TestEnvironment(
    val platform: Array<PlatformType> = [PlatformType.ALL],
    val toolset: ToolsetVersion = ToolsetVersion.DEFAULT,
    val solution: String = "",
    val performanceAgent: Boolean = false,
    val requireIIS: Boolean = false,
    val requireXamarin: Boolean = false
)
