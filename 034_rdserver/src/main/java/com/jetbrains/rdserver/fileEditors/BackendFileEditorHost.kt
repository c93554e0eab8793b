package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.jetbrains.rd.ide.model.RdFileId
import java.util.WeakHashMap

/**
 * The file editor composites of one guest's project session by the ids of their files, and the openings asked of
 * the guest's client.
 */
class BackendFileEditorHost private constructor() {
    private val composites = LinkedHashMap<RdFileId, MutableList<EditorComposite>>()
    private val openingRequests = ArrayList<Pair<EditorComposite, FileEditorOpenOptions>>()

    @Synchronized
    fun bindComposite(fileId: RdFileId, composite: EditorComposite) {
        composites.getOrPut(fileId) { ArrayList() } += composite
    }

    /** Asks the client to show [composite] as [options] say. */
    @Synchronized
    fun requestEditorOpeningOnClient(composite: EditorComposite, options: FileEditorOpenOptions) {
        openingRequests += composite to options
    }

    /** Forgets [composite] and every other composite of the same file. */
    @Synchronized
    fun closeFileWithCopies(composite: EditorComposite) {
        composites.entries.removeIf { (_, list) -> list.any { it.file == composite.file } }
        openingRequests.removeIf { it.first.file == composite.file }
    }

    @Synchronized
    fun getComposites(fileId: RdFileId): List<EditorComposite> = composites[fileId]?.toList() ?: emptyList()

    companion object {
        private val instances = WeakHashMap<ClientProjectSession, BackendFileEditorHost>()

        @JvmStatic
        fun getInstance(session: ClientProjectSession): BackendFileEditorHost =
            synchronized(instances) { instances.getOrPut(session) { BackendFileEditorHost() } }
    }
}
