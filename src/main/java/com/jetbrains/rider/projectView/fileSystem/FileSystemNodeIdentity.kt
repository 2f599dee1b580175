/*
 * Serves as the equality key for file-system nodes: two identities are equal exactly when their
 * URL strings match. As a result, nodes recreated for the same file compare equal.
 */
package com.jetbrains.rider.projectView.fileSystem

import com.intellij.openapi.vfs.VirtualFile

/**
 * Identity of a file system node, keyed by the virtual file URL.
 */
open class FileSystemNodeIdentity(private val virtualFileUrl: String) {
    constructor(virtualFile: VirtualFile) : this(virtualFile.url)


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes must match exactly, so a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false
        return virtualFileUrl == (other as FileSystemNodeIdentity).virtualFileUrl
    }

    override fun hashCode() = virtualFileUrl.hashCode()

    override fun toString() = "FileSystemKey '$virtualFileUrl'"
}
