/*
 * Handles activation of a hyperlink inside rendered inline documentation: it finds the editor's
 * project and its DocumentationManager, then either navigates the link or activates it with a
 * popup placed from the event location.
 */
package com.jetbrains.rdclient.quickDoc.mixproj

import com.intellij.codeInsight.documentation.render.DocRenderLinkActivationHandler
import com.intellij.codeInsight.documentation.render.DocRenderer
import com.intellij.lang.documentation.ide.impl.DocumentationManager

import javax.swing.event.HyperlinkEvent

object MixingProjectingDocRenderLinkActivationHandler : DocRenderLinkActivationHandler {
  override fun activateLink(event: HyperlinkEvent, renderer: DocRenderer) {
    val editor = renderer.item.editor
    // With no location or no project the click is silently ignored, because the popup position and
    // the manager both depend on them.
    val location = getLocation(event) ?: return
    val url = event.description
    val project = editor.project ?: return
    val documentationManager = DocumentationManager.getInstance(project)
    if (isGotoDeclarationEvent()) {
      documentationManager.navigateInlineLink(url) {
        renderer.item.inlineDocumentationTarget
      }
    }
    else {
      documentationManager.activateInlineLink(url, renderer.item::inlineDocumentationTarget, editor, popupPosition(location, renderer))
    }
  }
}
