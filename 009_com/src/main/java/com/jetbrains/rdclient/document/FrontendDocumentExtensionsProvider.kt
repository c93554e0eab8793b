package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Document
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.DocumentExtension

/** Adds extensions to the protocol model of each document that the frontend shares. */
interface FrontendDocumentExtensionsProvider {
  fun getExtensions(document: Document): List<DocumentExtension>

  companion object {
    val EP_NAME: ExtensionPointName<FrontendDocumentExtensionsProvider> =
      ExtensionPointName.create("com.intellij.rdclient.documentExtensionsProvider")
  }
}
