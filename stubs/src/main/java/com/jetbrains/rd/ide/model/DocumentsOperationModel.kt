// Stand-in for the rd protocol model of a client's document operations: it holds the request/response model.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdserver.core.extModel

class DocumentsOperationModel {
  val requestResponse: RequestResponseModel = RequestResponseModel()
  val documents = com.jetbrains.rd.util.reactive.ViewableMap<RdDocumentId, RdDocumentModel>()
  val hostReleasedDocument = com.jetbrains.rd.util.reactive.Signal<RdDocumentId>()
  val allEditors: AllEditorsModel = AllEditorsModel()
  /** Lives as long as the client's protocol. */
  val lifetime: com.jetbrains.rd.util.lifetime.Lifetime get() = com.jetbrains.rd.util.lifetime.Lifetime.Eternal
}

val IProtocol.documentsOperationModel: DocumentsOperationModel get() = extModel(DocumentsOperationModel::class.java) { DocumentsOperationModel() }

val DocumentsOperationModel.requestResponseModel: RequestResponseModel get() = requestResponse
