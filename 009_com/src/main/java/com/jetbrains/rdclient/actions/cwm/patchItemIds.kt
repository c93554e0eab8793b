package com.jetbrains.rdclient.actions.cwm

import com.jetbrains.rd.ide.document.localPath
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.FilePathsTimestampModel
import com.jetbrains.rd.ide.model.RdDocumentChangeBase
import com.jetbrains.rd.ide.model.RdEditorChange
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchDocumentVersion
import com.jetbrains.rd.ide.model.RdPatchEditorVersion

/** The files that an action's timestamps were taken on. */
internal fun patchItemIds(timestamps: ActionTimestampSetModel): Set<String> =
  timestamps.timestamps.filterIsInstance<FilePathsTimestampModel>().flatMapTo(HashSet()) { it.paths }

/** The files whose documents or editors [patch] changes. */
internal fun patchItemIds(patch: RdPatch): Set<String> {
  val changed = patch.changes.mapNotNull {
    when (it) {
      is RdDocumentChangeBase -> it.documentId
      is RdEditorChange -> it.editorId.documentId
      else -> null
    }
  }
  val versioned = (patch.expectedItemVersions + patch.updatedItemVersions).mapNotNull {
    when (it) {
      is RdPatchDocumentVersion -> it.id
      is RdPatchEditorVersion -> it.id.documentId
      else -> null
    }
  }
  return (changed + versioned).mapNotNullTo(HashSet()) { it.localPath() }
}
