// Stand-in for the rd protocol model of the file editors the backend opens on the client: its composites by id.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdserver.core.NoWireSerializer
import com.jetbrains.rdserver.core.extModel

class FileEditorsModel {
  val composites = ViewableMap<RdFileEditorCompositeId, FileEditorCompositeModel>()
  val selectionChanged = Signal<FileEditorManagerEventModel>()
  val requestComposite: RdCall<RdFileId, RdFileEditorCompositeId?> = RdCall(NoWireSerializer(), NoWireSerializer())
  val editorsRestored = Property(false)
  val closeFileWithCopies = Signal<RdFileId>()
}

val IProtocol.fileEditorsModel: FileEditorsModel get() = extModel(FileEditorsModel::class.java) { FileEditorsModel() }
