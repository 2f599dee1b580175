/*
 * Defines the NAnt inspections page by handing that name to RiderInspectionsConfigurable.
 */
package com.jetbrains.rider.settings.inspections

class RiderNAntInspectionsPage : RiderInspectionsConfigurable("NAnt")
