/*
 * Abstract request carrying migration and config project ids, optional connection and
 * configuration settings, and a log level passed up to the base.
 */
package com.jetbrains.rider.model

abstract class RdEntityFrameworkRequestWithDatabase(
  val migrationsProjectId: Int,
  val configFileProjectId: Int,
  val connectionName: String?,
  val connectionString: String?,
  val connectionProviderName: String?,
  val force: Boolean?,
  val configurationTypeFQN: String?,

  logLevel: RdEntityFrameworkLogLevel
) : RdEntityFrameworkRequestBase(logLevel) {
}
