/*
 * Pairs a display name with a request type bounded by RdEntityFrameworkRequestBase; toString
 * returns only the name, so list renderers show the name.
 */
package com.jetbrains.rider.entityFramework

import com.jetbrains.rider.model.RdEntityFrameworkRequestBase
import kotlin.reflect.KClass

data class EntityFrameworkActionDescription<T>(val name: String, val type: KClass<T>)
    where T : RdEntityFrameworkRequestBase {
    override fun toString(): String {
        return name
    }
}
