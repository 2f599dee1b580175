/*
 * Holder pairing a project template with its default parameter map.
 */
package com.jetbrains.rider.test.scriptingApi

import com.jetbrains.rider.model.RdProjectTemplate

data class TemplateWithParameters(val template: RdProjectTemplate, val defaultParameters : HashMap<String, String>)
