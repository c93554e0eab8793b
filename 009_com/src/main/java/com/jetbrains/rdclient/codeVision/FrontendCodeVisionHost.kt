/*
 * Merges code vision providers and lenses from a backend protocol model with those of the frontend
 * host. Initialization subscribes to text-control binding events, and for each qualifying editor
 * subscribeForBackendEditor tracks code-vision-tagged highlighters and pokes the editor. A poke
 * notifies the lens context at once and queues a debounced pass that calls onMarkupChanged for
 * every tracked highlighter. Lens clicks and extra actions go to the backend provider with the
 * matching id, and provider lookup, listing and anchor choice consult frontend providers before
 * the settings model. The per-editor lens list and queue are captured in closures and tied to that
 * editor's lifetime.
 */
package com.jetbrains.rdclient.codeVision

import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.CodeVisionEntry
import com.intellij.codeInsight.codeVision.CodeVisionHost
import com.intellij.codeInsight.codeVision.CodeVisionProvider
import com.intellij.codeInsight.codeVision.codeVisionEntryOnHighlighterKey
import com.intellij.codeInsight.codeVision.lensContext
import com.intellij.codeInsight.codeVision.settings.CodeVisionSettingsLiveModel
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.impl.text.AsyncEditorLoader
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.TextRange
import com.intellij.util.application
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.CodeVisionExtraActionClickedArguments
import com.jetbrains.rd.ide.model.CodeVisionProviderClickedArguments
import com.jetbrains.rd.ide.model.CodeVisionSettingsModel
import com.jetbrains.rd.ide.model.codeVisionSettingsModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlLocation
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.firstOrNull
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterListener
import com.jetbrains.rdclient.daemon.FrontendMarkupContributor
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost
import com.jetbrains.rdclient.document.getDocumentId
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.toRdTextRange

abstract class FrontendCodeVisionHost(project: Project) : CodeVisionHost(project) {
  /**
   * Resolved from the project's backend protocol on first access, and initialize reads it, so the
   * protocol must be reachable when the host initializes.
   */
  protected val settingsModel: Lazy<CodeVisionSettingsModel> = lazy { IdeBackend.getInstance(project).protocol.codeVisionSettingsModel }

  override fun initialize() {
    super.initialize()
    val currentProject = project
    // The subscription lives on the intersection of the host and project lifetimes, so it ends as
    // soon as either one ends.
    application.messageBus.subscribe(codeVisionLifetime.intersect(currentProject.lifetime), FrontendTextControlHostListener.TOPIC,
      object : FrontendTextControlHostListener {
        override fun beforeEditorBound(lifetime: Lifetime, textControlId: TextControlId, editor: Editor) {
          // The topic is application-wide, so editors belonging to other projects are skipped
          // here.
          if (editor.project != currentProject) return
          subscribeForBackendEditor(textControlId, lifetime, editor)
        }
      })
    // Any change to the backend provider map re-runs rearrangeProviders for the lifetime of the
    // host.
    settingsModel.value.providers.advise(codeVisionLifetime) {
      rearrangeProviders()
    }
  }

  val lifeSettingsModel: CodeVisionSettingsLiveModel get() = lifeSettingModel

  /**
   * Uses the same editor kinds check that subscribeForBackendEditor applies before subscribing.
   */
  protected fun isEditorApplicable(editor: Editor): Boolean {
    return editor.editorKind == EditorKind.MAIN_EDITOR || editor.editorKind == EditorKind.UNTYPED
  }

  override fun handleLensClick(editor: Editor, range: TextRange, entry: CodeVisionEntry) {
    super.handleLensClick(editor, range, entry)
    // Lenses whose providerId is not a key in the backend map get only the base handling; the !!
    // operators throw if the editor has no project or its document has no id.
    val backendProvider = settingsModel.value.providers.entries.firstOrNull { it.key == entry.providerId } ?: return
    backendProvider.value.clicked.fire(CodeVisionProviderClickedArguments(editor.document.getDocumentId(editor.project!!)!!, range.toRdTextRange()))
  }

  override fun handleLensExtraAction(editor: Editor, range: TextRange, entry: CodeVisionEntry, actionId: String) {
    super.handleLensExtraAction(editor, range, entry, actionId)
    // Same lookup as handleLensClick, with the action id passed along to the backend provider.
    val backendProvider = settingsModel.value.providers.entries.firstOrNull { it.key == entry.providerId } ?: return
    backendProvider.value.extraActionClicked.fire(CodeVisionExtraActionClickedArguments(editor.document.getDocumentId(editor.project!!)!!, range.toRdTextRange(), actionId))
  }

  protected fun subscribeForBackendEditor(textControlId: TextControlId, editorLifetime: Lifetime, editor: Editor) {
    if(editor.editorKind != EditorKind.MAIN_EDITOR && editor.editorKind != EditorKind.UNTYPED) {
      // We accept only main editors and untyped editors.
      return
    }

    // Only editor tabs and text controls of unknown location get backend lens tracking.
    if(textControlId.kind != TextControlLocation.EditorTab && textControlId.kind != TextControlLocation.Unknown){
      return
    }

    // Merges requests over 100 ms and is disposed with the editor lifetime; isPassThrough is false
    // so queued updates are delayed and merged instead of running at once.
    val mergingQueueBack = MergingUpdateQueue("${CodeVisionHost::class.simpleName!!} for ${textControlId.documentId}", 100, true, null, editorLifetime.createNestedDisposable()).apply { isPassThrough = false }

    // Shared by the markup listener, the initial population and every poke for this editor.
    val editorLenses = ArrayList<RangeHighlighter>()

    // Runs later and only once the editor has loaded, so liveness is checked again inside.
    ApplicationManager.getApplication().invokeLater {
      AsyncEditorLoader.performWhenLoaded(editor) {
        if (editor.isDisposed || editorLifetime.isNotAlive || codeVisionLifetime.isNotAlive) {
          return@performWhenLoaded
        }

        val markupContributor = findMarkupContributor(editor)

        // EditorModel markup changed

        markupContributor?.markupAdapter?.addListener(editorLifetime, object : FrontendMarkupAdapterListener {
          override fun afterAdded(highlighter: RangeHighlighterEx) {
            // Only highlighters carrying a code vision entry are tracked.
            if (highlighter.getUserData(codeVisionEntryOnHighlighterKey) == null) return
            editorLenses += highlighter
            onMarkupChanged(editor, highlighter)
            pokeEditor(editor, mergingQueueBack, editorLifetime, editorLenses)
          }

          override fun beforeRemoved(highlighter: RangeHighlighterEx) {
            // Removals of highlighters that were never tracked cause no poke.
            if (!editorLenses.remove(highlighter)) return
            onMarkupChanged(editor, highlighter)
            pokeEditor(editor, mergingQueueBack, editorLifetime, editorLenses)
          }
        })

        // populate editor lenses from the existing code vision highlighters, then the first poke

        editorLenses += markupContributor?.markupAdapter?.allHighlighters?.filter {
          it.getUserData(codeVisionEntryOnHighlighterKey) != null
        } ?: emptySet()

        // When no markup contributor is found, the list stays empty but this first poke still
        // happens.
        pokeEditor(editor, mergingQueueBack, editorLifetime, editorLenses)
      }
    }

    // External invalidation requests for all providers

    invalidateProviderSignal.advise(editorLifetime) {
      // Only invalidations with no provider ids that target this editor or every editor (null)
      // cause a poke; requests for specific providers are ignored here.
      if ((it.editor == null || it.editor == editor) && it.providerIds.isEmpty()) {
        pokeEditor(editor, mergingQueueBack, editorLifetime, editorLenses)
      }
    }
  }

  open fun findMarkupContributor(editor: Editor): FrontendMarkupContributor? {
    // Overridable lookup by project and document; a null result disables markup tracking for the
    // editor.
    return FrontendMarkupHost.getMarkupContributor(project, editor.document)
  }

  /**
   * No-op hook, called for each tracked highlighter that is added or removed and again for every
   * tracked one in the debounced pass.
   */
  open fun onMarkupChanged(editor: Editor, highlighter: RangeHighlighterEx) {
  }

  override fun getProviderById(id: String): CodeVisionProvider<*>? {
    val frontendProvider = super.getProviderById(id)
    // A frontend provider wins; otherwise the first backend entry with this key is converted and
    // its provider half returned.
    if (frontendProvider != null) return frontendProvider

    return settingsModel.value.providers.filter {
      it.key == id
    }.firstOrNull()?.convert()?.second
  }

  open fun getAnchorForEntry(entry: CodeVisionEntry): CodeVisionAnchorKind {
    val provider = getProviderById(entry.providerId)
    //1. find in settings, use that
    //2. else use the anchor of the backend provider
    //3. else use default

    val anchor = lifeSettingModel.codeVisionGroupToPosition[provider?.groupId ?: entry.providerId]
                 ?: settingsModel.value.providers[entry.providerId]?.anchor?.toIdeaModel()
    // nullIfDefault may turn the found anchor into null, and both lookups may yield null; either
    // way the live default position is used.
    val result = anchor.nullIfDefault()
                 ?: lifeSettingModel.defaultPosition.value
    return result
  }

  override fun collectAllProviders(): List<Pair<String, CodeVisionProvider<*>>> {
    // Frontend pairs come first, then every converted backend pair; ids present on both sides are
    // not deduplicated.
    return super.collectAllProviders() + settingsModel.value.providers.map {
      it.convert()
    }
  }

  /**
   * If the lens context is not a FrontendEditorCodeVisionContext, only a warning is logged and
   * nothing is queued.
   */
  private fun pokeEditor(editor: Editor, mergingQueueBack: MergingUpdateQueue, editorLifetime: Lifetime, editorLenses: ArrayList<RangeHighlighter>) {
    val lensContext = editor.lensContext
    if (!(lensContext is FrontendEditorCodeVisionContext)) {
      logger<FrontendCodeVisionHost>().warn("Can't get ${FrontendEditorCodeVisionContext::class.simpleName} to notify backend lenses")
      return
    }

    lensContext.notifyPendingBackendLenses()

    // Cancelling before queueing means a burst of pokes leaves one pending pass, which runs after
    // the queue's 100 ms span.
    mergingQueueBack.cancelAllUpdates()
    mergingQueueBack.queue(object : Update(editor) {
      override fun run() {
        // The pass runs after a delay, so the editor or its lifetime may have ended meanwhile.
        if (editorLifetime.isNotAlive || editor.isDisposed) return
        for (lens in editorLenses) {
          // The list is typed as RangeHighlighter, so entries that are not RangeHighlighterEx are
          // skipped.
          if (lens is RangeHighlighterEx) onMarkupChanged(editor, lens)
        }
      }
    })
  }
}
