/*
 * Defines the ASP.NET inspections page by handing that name to RiderInspectionsConfigurable.
 */
package com.jetbrains.rider.settings.inspections

class RiderASPNetInspectionsPage : RiderInspectionsConfigurable("ASP.NET")
