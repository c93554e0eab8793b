package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.projectView.workspace.FileSystemEntity

/** The stored fields of a [FileSystemEntity]; recursive and exclude default to false. */
internal class FileSystemEntityData : WorkspaceEntityData<FileSystemEntity>() {
    lateinit var url: VirtualFileUrl
    var recursive: Boolean = false
    var exclude: Boolean = false

    fun isUrlInitialized(): Boolean = ::url.isInitialized

    override fun createEntity(): FileSystemEntity = FileSystemEntityImpl(this)
}
