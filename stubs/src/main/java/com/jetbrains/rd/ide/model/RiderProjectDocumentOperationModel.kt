// Stand-in for the rd protocol model of a project's document operations: whether the backend is ready to take the
// project's document changes.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rdserver.core.extModel

class RiderProjectDocumentOperationModel {
  val isReady: Property<Boolean> = Property(false)
}

val IProtocol.riderProjectDocumentOperationModel: RiderProjectDocumentOperationModel
  get() = extModel(RiderProjectDocumentOperationModel::class.java) { RiderProjectDocumentOperationModel() }
