package com.jetbrains.rider.run.configurations.xamarin.ios

object XamarinIOSUtil {
    /**
     * The string value of a key in the Info.plist of the project, or null if the file or key is missing.
     */
    fun searchInInfoFileForKey(projectFilePath: String, key: String): String? = InfoPlist.ofProject(projectFilePath)[key]
}
