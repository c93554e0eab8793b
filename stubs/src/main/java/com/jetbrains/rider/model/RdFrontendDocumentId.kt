// Stand-in for the rd protocol model's RdFrontendDocumentId: a document's id, unique within its project.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.RdProjectId

data class RdFrontendDocumentId(val projectId: RdProjectId, val documentId: Int)
