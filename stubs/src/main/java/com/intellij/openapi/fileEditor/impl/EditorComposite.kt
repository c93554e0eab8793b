// Stand-in for the host platform's EditorComposite: the editors of one file, one of them selected. It takes the
// editors of a model that is known at once (a PrecomputedFlow); disposing it disposes them.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow

open class EditorComposite(val file: VirtualFile, model: Flow<EditorCompositeModel>, val project: Project,
                           val coroutineScope: CoroutineScope) : FileEditorComposite, Disposable {
  /** A composite of [editors] known at once, with a scope of its own. */
  constructor(file: VirtualFile, editors: List<FileEditorWithProvider>, project: Project) :
    this(file, PrecomputedFlow(EditorCompositeModel(editors), true), project, kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob()))

  private val editorsWithProviders = java.util.concurrent.CopyOnWriteArrayList((model as? PrecomputedFlow)?.model?.fileEditorAndProviderList ?: emptyList())

  val allEditorsWithProviders: List<FileEditorWithProvider> get() = editorsWithProviders

  private val displayNames = java.util.concurrent.ConcurrentHashMap<FileEditor, String>()
  private val topComponents = javax.swing.JPanel().apply { layout = javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS) }
  private val bottomComponents = javax.swing.JPanel().apply { layout = javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS) }

  /** The composite's panel: the components above the editors, the editors' components, the components below. */
  val component: javax.swing.JComponent = javax.swing.JPanel(java.awt.BorderLayout()).apply {
    add(topComponents, java.awt.BorderLayout.NORTH)
    allEditors.firstOrNull()?.component?.let { add(it, java.awt.BorderLayout.CENTER) }
    add(bottomComponents, java.awt.BorderLayout.SOUTH)
  }

  fun addEditor(editor: FileEditor, provider: FileEditorProvider) {
    editorsWithProviders += FileEditorWithProvider(editor, provider)
  }

  /** Sets the name of [editor]'s tab; an empty name leaves the editor's own. */
  fun setDisplayName(editor: FileEditor, name: String) {
    if (name.isEmpty()) displayNames.remove(editor) else displayNames[editor] = name
  }

  fun addTopComponent(editor: FileEditor, component: javax.swing.JComponent) { topComponents.add(component); topComponents.revalidate() }

  fun removeTopComponent(editor: FileEditor, component: javax.swing.JComponent) { topComponents.remove(component); topComponents.revalidate() }

  fun addBottomComponent(editor: FileEditor, component: javax.swing.JComponent) { bottomComponents.add(component); bottomComponents.revalidate() }

  fun removeBottomComponent(editor: FileEditor, component: javax.swing.JComponent) { bottomComponents.remove(component); bottomComponents.revalidate() }

  @Volatile var selectedWithProvider: FileEditorWithProvider? = allEditorsWithProviders.firstOrNull()
    private set

  override val allEditors: List<FileEditor> get() = allEditorsWithProviders.map { it.fileEditor }

  override val allProviders: List<FileEditorProvider> get() = allEditorsWithProviders.map { it.provider }

  fun setSelectedEditor(providerId: String) {
    allEditorsWithProviders.firstOrNull { it.provider.editorTypeId == providerId }?.let { selectedWithProvider = it }
  }

  fun setSelectedEditor(editorWithProvider: FileEditorWithProvider) {
    if (editorWithProvider in allEditorsWithProviders) selectedWithProvider = editorWithProvider
  }

  override fun dispose() {
    coroutineScope.cancel()
    allEditors.forEach { Disposer.dispose(it) }
  }
}
