/*
 * Gives Solution a unitTestModel property, fetched under that key and built by UnitTestModel's
 * no-argument constructor.
 */
package com.jetbrains.rider.model

val Solution.unitTestModel get() = getOrCreateExtension("unitTestModel", ::UnitTestModel)
@JvmName("unitTestModelOf") fun Solution.getUnitTestModel() = unitTestModel
