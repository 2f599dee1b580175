// Stand-in for the host platform's Kotlin helpers on stored credentials.
package com.intellij.credentialStore

fun Credentials?.hasOnlyUserName(): Boolean = this != null && userName != null && password.isNullOrEmpty()
