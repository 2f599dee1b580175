/*
 * Holds the MSBuild XML namespace and the resource paths of its common-types and core XSD schemas.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight.schema

object MsbuildSchemas {

    val MSBUILD_XML_NAMESPACE = "http://schemas.microsoft.com/developer/msbuild/2003"

    val COMMON_TYPES_SCHEMA_LOCATION = "/schemas/msbuild/Microsoft.Build.Commontypes.xsd"
    val BUILD_CORE_SCHEMA_LOCATION = "/schemas/msbuild/Microsoft.Build.Core.xsd"
}
