package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.util.lifetime.Lifetime

/** What the frontend holds of one document's backend markup: the highlighters by id and their adapter. */
open class FrontendMarkupContributor(val lifetime: Lifetime, val document: Document) {
  val storage: HighlighterStorage = HighlighterStorage(lifetime)

  open val markupAdapter: FrontendMarkupAdapter? = FrontendMarkupAdapter(document, storage)
}
