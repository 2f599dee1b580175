/*
 * A row of the smart package list: a section header, a package, or an empty placeholder that
 * keeps a section's size when fewer packages arrive. A package row answers copy requests with its
 * package id.
 */
package com.jetbrains.rider.nuget.management.smart

import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.ide.CopyPasteManager
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import java.awt.datatransfer.StringSelection

sealed class RiderNuGetSmartItem {
    companion object {
        val fake: RiderNuGetSmartItem = Fake()
    }

    class Header(var title: String) : RiderNuGetSmartItem()

    class Fake : RiderNuGetSmartItem()

    class Package(val meta: RdNuGetSmartMetadata) : RiderNuGetSmartItem(), DataProvider, CopyProvider {
        override fun getData(dataId: String?): Any? = if (dataId == PlatformDataKeys.COPY_PROVIDER.name) this else null

        override fun performCopy(dataContext: DataContext) = CopyPasteManager.getInstance().setContents(StringSelection(meta.id))

        override fun isCopyEnabled(dataContext: DataContext) = true

        override fun isCopyVisible(dataContext: DataContext) = true
    }
}
