/*
 * Exposes a ConfigurationParametersAccessModel on each Solution, fetched through
 * getOrCreateExtension under a fixed key with a default instance as factory.
 */
package com.jetbrains.rider.model

val Solution.configurationParametersAccessModel: ConfigurationParametersAccessModel
  get() = getOrCreateExtension("configurationParametersAccessModel", ConfigurationParametersAccessModel::class.java)
  {
    ConfigurationParametersAccessModel()
  }
