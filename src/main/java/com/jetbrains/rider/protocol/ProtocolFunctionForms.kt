/*
 * Function forms of the protocol extension properties, and the host of a project as a plain
 * function (a separate file keeps their JVM names apart from the properties').
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.util.reactive.IScheduler

fun Project.getProtocol(): IProtocol = protocol

fun Application.getProtocolManager(): ProtocolManager = protocolManager

fun IScheduler.getBackgroundScheduler(): IScheduler = backgroundScheduler

fun getProtocolHost(project: Project): IProtocolHost = project.protocolHost

fun Application.getWarmProtocol(): IProtocol = warmProtocol
