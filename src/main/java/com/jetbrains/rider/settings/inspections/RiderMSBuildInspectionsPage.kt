/*
 * Defines the MSBuild inspections page by handing that name to RiderInspectionsConfigurable.
 */
package com.jetbrains.rider.settings.inspections

class RiderMSBuildInspectionsPage : RiderInspectionsConfigurable("MSBuild")
