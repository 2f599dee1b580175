/*
 * One ProxyJump target: optional user, port and extra text around a required host.
 */
package com.intellij.ssh.config

data class ProxyJumpOptions(val user: String?, val host: String, val port: Int?, val extra: String?)
