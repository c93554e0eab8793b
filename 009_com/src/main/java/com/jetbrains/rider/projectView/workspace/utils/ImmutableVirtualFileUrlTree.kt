package com.jetbrains.rider.projectView.workspace.utils

import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * The read side of a [VirtualFileUrlTree].
 */
interface ImmutableVirtualFileUrlTree {
    fun findRoot(url: VirtualFileUrl): VirtualFileUrl?

    fun collectAll(): List<VirtualFileUrl>

    fun collectUnder(root: VirtualFileUrl): List<VirtualFileUrl>
}
