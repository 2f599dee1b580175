/*
 * Turns any text into an identifier: characters that cannot be part of one become '_', and a
 * leading digit gets a '_' in front.
 */
package com.jetbrains.rider.utils

fun String.toValidIdentifier(): String {
    val body = map { if (Character.isJavaIdentifierPart(it)) it else '_' }.joinToString("")
    return if (body.isEmpty() || !Character.isJavaIdentifierStart(body[0])) "_$body" else body
}
