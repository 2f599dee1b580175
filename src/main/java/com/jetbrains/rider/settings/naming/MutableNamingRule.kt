/*
 * Editable copy of a naming rule: the rule editor changes its fields in place, and toNamingRule gives
 * the backend's immutable rule back.
 */
package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingRule
import com.jetbrains.rider.model.NamingStyleKinds

class MutableNamingRule(var kind: NamingStyleKinds, var prefix: String, var suffix: String) {
    constructor(rule: NamingRule) : this(rule.kind, rule.prefix, rule.suffix)

    fun toNamingRule(): NamingRule = NamingRule(kind, prefix, suffix)
}
