package com.jetbrains.rdclient.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Turns one kind of backend highlighter model into an editor highlighter: [accept] picks the models it handles,
 * [initialize] sets up the highlighter made for one, [compare] tells whether a highlighter still shows a model, and
 * [move] gives the model at other offsets (null when it can't be moved).
 */
interface IProtocolHighlighterModelHandler {
  fun accept(model: HighlighterModel): Boolean

  fun initialize(model: HighlighterModel, highlighter: RangeHighlighter)

  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean

  fun move(startOffset: Int, endOffset: Int, model: HighlighterModel): HighlighterModel?
}

/** Makes the handler of a document's backend markup, or none. */
interface IProtocolHighlighterModelSupport {
  fun createHandler(lifetime: Lifetime, project: Project?, session: ClientAppSession, markupModel: RdMarkupModel,
                    document: Document): IProtocolHighlighterModelHandler?
}
