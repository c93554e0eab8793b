// Stand-in for the host platform's code vision ("lenses"): providers, entries and the host that gathers them; no
// lens is drawn by the stand-in.
package com.intellij.codeInsight.codeVision

import com.intellij.codeInsight.codeVision.settings.CodeVisionSettingsLiveModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Signal

/** Where a lens stands relative to its line. */
enum class CodeVisionAnchorKind { Top, Right, NearScroll, Default }

/** One lens: the provider that made it and the text it shows. */
open class CodeVisionEntry(val providerId: String, val longPresentation: String = "")

/** Makes the lenses of one kind. */
interface CodeVisionProvider<T> {
  val id: String
  val name: String
  val groupId: String get() = id
  val defaultAnchor: CodeVisionAnchorKind get() = CodeVisionAnchorKind.Default

  companion object {
    val EP_NAME: ExtensionPointName<CodeVisionProvider<*>> = ExtensionPointName.create("com.intellij.codeInsight.codeVisionProvider")
  }
}

/** The lenses shown on a highlighter. */
val codeVisionEntryOnHighlighterKey: Key<CodeVisionEntry> = Key.create("CodeVisionEntryOnHighlighter")

/** What the lenses of an editor need to be refreshed. */
open class EditorCodeVisionContext(val editor: Editor)

private val LENS_CONTEXT_KEY = Key.create<EditorCodeVisionContext>("EditorCodeVisionContext")

var Editor.lensContext: EditorCodeVisionContext?
  get() = getUserData(LENS_CONTEXT_KEY)
  set(value) = putUserData(LENS_CONTEXT_KEY, value)

open class CodeVisionHost(val project: Project) {
  /** Asks to recompute the lenses of [editor] (all editors when null) from [providerIds] (all when empty). */
  data class LensInvalidateSignal(val editor: Editor?, val providerIds: Collection<String> = emptyList())

  protected val codeVisionLifetime: LifetimeDefinition = Lifetime.Eternal.createNested()
  protected val lifeSettingModel: CodeVisionSettingsLiveModel = CodeVisionSettingsLiveModel()
  val invalidateProviderSignal: Signal<LensInvalidateSignal> = Signal()
  private var providers: List<Pair<String, CodeVisionProvider<*>>> = emptyList()

  open fun initialize() {
    rearrangeProviders()
  }

  /** Gathers the providers again, as [collectAllProviders] gives them. */
  protected fun rearrangeProviders() {
    providers = collectAllProviders()
  }

  open fun collectAllProviders(): List<Pair<String, CodeVisionProvider<*>>> = CodeVisionProvider.EP_NAME.extensionList.map { it.id to it }

  open fun getProviderById(id: String): CodeVisionProvider<*>? = providers.firstOrNull { it.first == id }?.second

  open fun handleLensClick(editor: Editor, range: TextRange, entry: CodeVisionEntry) {}

  open fun handleLensExtraAction(editor: Editor, range: TextRange, entry: CodeVisionEntry, actionId: String) {}
}
