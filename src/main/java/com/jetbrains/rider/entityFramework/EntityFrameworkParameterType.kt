/*
 * Lists the kinds of parameter an Entity Framework operation can take.
 */
package com.jetbrains.rider.entityFramework

enum class EntityFrameworkParameterType {
    STRING,
    BOOL,
    PROJECT,
    TYPE,
    LOG_LEVEL
}
