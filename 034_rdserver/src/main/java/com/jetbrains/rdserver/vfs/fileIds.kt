package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

private val nextFileId = AtomicInteger()
private val fileIds = WeakHashMap<ClientAppSession, MutableMap<VirtualFile, RdFileId>>()

/**
 * The id under which this file is known to the client of [session]; a new one is made where it has none and
 * [create] is set, otherwise null.
 */
fun VirtualFile.bind(session: ClientAppSession, create: Boolean): RdFileId? = synchronized(fileIds) {
    val ids = fileIds.getOrPut(session) { HashMap() }
    ids[this] ?: if (create) RdFileId(nextFileId.incrementAndGet()).also { ids[this] = it } else null
}
