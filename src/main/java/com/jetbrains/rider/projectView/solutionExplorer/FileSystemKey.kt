/*
 * Solution explorer node key that identifies a node by its virtual file URL.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.jetbrains.rider.projectView.fileSystem.FileSystemNodeIdentity

internal class FileSystemKey constructor(virtualFileUrl: String) : FileSystemNodeIdentity(virtualFileUrl), ISolutionExplorerNodeKey
