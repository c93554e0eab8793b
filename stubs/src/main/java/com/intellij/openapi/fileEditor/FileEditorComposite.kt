// Stand-in for the host platform's FileEditorComposite: the editors of one file opened together, with their providers.
package com.intellij.openapi.fileEditor

interface FileEditorComposite {
  val allEditors: List<FileEditor>
  val allProviders: List<FileEditorProvider>

  companion object {
    @JvmField val EMPTY: FileEditorComposite = object : FileEditorComposite {
      override val allEditors: List<FileEditor> get() = emptyList()
      override val allProviders: List<FileEditorProvider> get() = emptyList()
    }
  }
}
