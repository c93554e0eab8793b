// Stand-in for the host platform's EditorCompositeModel: the editors, with their providers, a composite shows.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider

class EditorCompositeModel(val fileEditorAndProviderList: List<FileEditorWithProvider>)
