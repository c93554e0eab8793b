// Stand-in for the remote-development backend's sender of one document's markup to a client: the document version
// the markup belongs to.
package com.jetbrains.rdserver.daemon

import com.jetbrains.rd.ide.model.RdDocumentVersion

interface BackendMarkupModelContributor {
  val documentVersion: RdDocumentVersion?
}
