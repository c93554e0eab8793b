/*
 * Shows a local completion popup that mirrors a custom lookup published in an editor's lookup
 * model, and hides it when that model is cleared. The public showLookup resolves the editor,
 * project and lookup model, then listens to the customLookup property until a lookup with the
 * awaited or a newer id arrives. On a match the private showLookup builds a LookupImpl, wraps it
 * and the protocol model, and mirrors the model into the popup. Only the client whose ClientId
 * owns the lookup mirrors popup events back and reports item choice to the patch engine. Other
 * clients get a popup whose hiding is vetoed. One lookupEventMask is shared by all lookups of this
 * service.
 */
package com.jetbrains.rdclient.completion

import com.intellij.codeInsight.lookup.CharFilter
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupImplVetoPolicy
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.completion.LookupImplWrapper
import com.jetbrains.rd.ide.completion.LookupModelWrapper
import com.jetbrains.rd.ide.completion.LookupWrapperListener
import com.jetbrains.rd.ide.completion.removeMouseListeners
import com.jetbrains.rd.ide.model.CustomLookupModel
import com.jetbrains.rd.ide.model.LookupModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.getLookupModel
import com.jetbrains.rd.ide.model.RdFakeLookupChooseItemStep
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.ui.completion.SelectionAwareDummyArranger
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.patches.getEngine
import org.jetbrains.concurrency.Promises

class CustomLookupHost : LifetimedService() {
  companion object {
    fun getInstance(session: ClientAppSession): CustomLookupHost {
      // Fails with an error, rather than returning null, when the session has no such service.
      return (session as ClientSession).getService(CustomLookupHost::class.java) ?: error("Can't find service for ${session}")
    }

    fun getInstance(project: Project): CustomLookupHost {
      // Goes through the project's frontend session to its app session, so project and session
      // lookups reach the same instance.
      return getInstance(project.getFrontendProjectSession().appSession)
    }

    private val LOG = logger<CustomLookupHost>()
  }

  /**
   * Passed to every owner's mirror; its ignoreHiding field is rewritten by hideCustomLookup,
   * showLookup and the selection listener, so the last write wins.
   */
  internal val lookupEventMask: LookupWrapperListener.EventMask = LookupWrapperListener.EventMask(true, false, false, true, false, true)

  fun showLookup(editorId: TextControlId, lookupId: Int) {
    LOG.trace { "createCustomLookup called. lookupId=${lookupId}" }

    // Returns silently if the editor, its project or its synchronized model cannot be found.
    val editor = editorId.toEditorOrNull() ?: return
    val project = editor.project ?: return
    val textControlModel = editor.getEditorSynchronizer()?.editorModel ?: return
    val lookupModel = textControlModel.getLookupModel()

    // Without an editor synchronizer the subscription lives as long as the service.
    val textControlLifetime = editor.getEditorSynchronizer()?.textControlLifetime ?: serviceLifetime
    // The handler returns true to stop listening. Example: waiting for id 5, a lookup with id 3
    // keeps it listening, id 5 shows the popup and stops it, and id 7 stops it without showing
    // anything.
    lookupModel.customLookup.adviseUntil(textControlLifetime) { createdCustomLookup ->
      if (createdCustomLookup != null && createdCustomLookup.id == lookupId) {
        LOG.trace { "textControlModel.lookupModel\$advise: creating custom lookup. lookupId=$lookupId" }
        showLookup(editor, createdCustomLookup, lookupModel, project)

        // Stays subscribed while the model is non-null and ends on the first null.
        lookupModel.customLookup.adviseUntil(textControlLifetime) { model: CustomLookupModel? ->
          val lookupModelProperty = lookupModel.customLookup
          when {
            // a locally made reset needs no local hiding
            lookupModelProperty is RdProperty<*> && lookupModelProperty.isLocalChange && model == null -> {
              return@adviseUntil true
            }

            // A null model coming from elsewhere closes the local popup.
            model == null -> {
              LOG.trace { "textControlModel.lookupModel.customLookup\$advise: new model is `null`. So hide local lookup" }
              locallyHideCustomLookup(project)
              return@adviseUntil true
            }

            else -> return@adviseUntil false
          }
        }
      }

      // stop listening once a lookup with this or a newer id has arrived
      createdCustomLookup != null && createdCustomLookup.id >= lookupId
    }
  }

  private fun locallyHideCustomLookup(project: Project) {
    hideCustomLookup(project, true)
  }

  private fun hideCustomLookup(project: Project, ignoreHiding: Boolean) {
    // Must run on the event dispatch thread.
    ThreadingAssertions.assertEventDispatchThread()
    // The flag is set before the hide call, so it is already in place when the hide runs.
    lookupEventMask.ignoreHiding = ignoreHiding
    LookupManagerImpl.getInstance(project).hideActiveLookup()
  }

  private fun showLookup(editor: Editor, customLookup: CustomLookupModel, lookupModel: LookupModel, project: Project) {
    // Closes any popup already open before a new one is created.
    locallyHideCustomLookup(project)

    val ownerId = ClientId(customLookup.ownerId)
    val isOwnLookup = ownerId == ClientId.current

    // The popup starts with no items and an empty prefix; items arrive through the mirror below.
    val lookup = LookupManagerImpl.getInstance(project).createLookup(editor, emptyArray(), "", SelectionAwareDummyArranger()) as LookupImpl
    // This flag is read by FrontendDefaultCharFilter.
    lookup.putUserData(CharFilter.CUSTOM_DEFAULT_CHAR_FILTERS, customLookup.suppressDefaultCharFilters)

    // Clears the flag that the preceding hide set, so it does not carry over to the new lookup.
    lookupEventMask.ignoreHiding = false

    Disposer.register(lookup, Disposable {
      // The stack is built only when tracing is on.
      if (LOG.isTraceEnabled) {
        LOG.trace(Throwable("local lookup instance related to custom lookup with id=${customLookup.id} is being disposed"))
      }
    })

    // Ends when the lookup is disposed, so items bound to it below expire with the popup.
    val lookupLifetime = lookup.defineNestedLifetime()

    val lookupImplWrapper = LookupImplWrapper(lookup, false) { SelectionAwareDummyArranger() }
    // Each protocol item becomes a ProtocolLookupItemBase bound to lookupLifetime; the second
    // supplier always resolves to an empty list.
    val lookupModelWrapper = LookupModelWrapper(customLookup, lookupModel.customLookup, lookupLifetime,
                                                { items -> Promises.resolvedPromise(items.map { ProtocolLookupItemBase(it, lookupLifetime, customLookup.suppressJavadoc) }) },
                                                { Promises.resolvedPromise(emptyList()) })
    lookupImplWrapper.mirrorFrom(lookupModelWrapper)

    // Model-to-popup mirroring happens for every client; popup-to-model mirroring only for the
    // owner.
    if (isOwnLookup) {
      lookupModelWrapper.mirrorFrom(lookupImplWrapper, lookupEventMask)

      // report the chosen item to the patch engine before it is inserted
      lookup.addLookupListener(object : LookupListener {
        override fun beforeItemSelected(event: LookupEvent): Boolean {
          if (editor is EditorImpl) {
            // Only EditorImpl editors set the flag here.
            lookupEventMask.ignoreHiding = true
          }

          val textControlId = editor.getTextControlId()
          if (textControlId != null) {
            val engine = project.getFrontendProjectSession().appSession.getEngine()
            // The accumulating session is closed by use once the step is pushed.
            engine.openAccumulatingSession(true, "Lookup item selected").use { rdTextChange ->
              rdTextChange.session.changeScope.pushFeature(RdFakeLookupChooseItemStep(textControlId))
            }
          }

          // Returning true lets the selection go ahead.
          return true
        }
      })
    }
    else {
      // Non-owners cannot click items, and the popup ignores hide requests and change-triggered
      // hides, so it stays until the model turns null.
      removeMouseListeners(lookup)
      LookupImplVetoPolicy.forceVetoHiding(lookup)
      LookupImplVetoPolicy.forceVetoHidingOnChange(lookup)
    }
  }
}
