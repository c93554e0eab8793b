/*
 * Keeps the RdPatch a request produced and replays it through the frontend patch handler registry
 * to roll its changes back, reapply them or record them again. Each operation builds a
 * FrontendRdPatchHandlerContext tagged with an operation type and runs its registry calls inside
 * withHandlerContext. Rollbacks apply the changes in reverse and restore the expected item
 * versions, while forward operations apply them in order and move items to the updated versions.
 * The stored patch is the shared state: softPerform, softRedo and redo replace it through
 * updatePatchAfterRedo.
 */
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItemVersion
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.isIntersecting
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.engine.handlers.FrontendRdPatchHandlerContext
import com.jetbrains.rdclient.engine.handlers.withHandlerContext
import com.jetbrains.rdclient.patches.FrontendRdPatchHandlerRegistry
import com.jetbrains.rdclient.patches.getEngine

private val logger = Logger.getInstance(FrontendAsyncRequestWithImmediateResult::class.java)

abstract class FrontendAsyncRequestWithImmediateResult(
  val session: ClientAppSession,
  initialPatch: RdPatch?,
  protected val resetUndoHistoryToken: ResetUndoHistoryToken?
) : FrontendAsyncRequest() {

  // Null means there is nothing to roll back; undo, softUndo and softRedo then return at once,
  // while redo fails with an error.
  var patch: RdPatch? = initialPatch
    private set

  // With no stored patch the request never conflicts.
  override fun conflictWith(other: RdPatch): Boolean {
    return patch?.let {
      isIntersecting(it, other)
    } ?: false
  }

  override fun undo(rebaseSession: FrontendRebaseSession) {
    val patchSnapshot = patch ?: return

    if (patchSnapshot.features.isNotEmpty()) {
      if (logger.isTraceEnabled) logger.trace("Patch contains features: ${patchSnapshot.printToString()}")
    }

    val ctx = FrontendRdPatchHandlerContext(session, patchSnapshot, this, PatchItemOperationType.Rollback, rebaseSession)
    val registry = FrontendRdPatchHandlerRegistry.getInstance()
    withHandlerContext(ctx) {
      // Reversed so the last change is rolled back first; the update afterwards returns the items
      // to the versions they had before the patch.
      registry.apply(patchSnapshot.changes.asReversed(), ctx)
      registry.update(patchSnapshot.expectedItemVersions, ctx)
    }

    // Runs only after the rollback has gone through the registry.
    resetUndoHistoryToken?.resetHistory()
  }

  fun softUndo() {
    val patchSnapshot = patch ?: return
    val ctx = FrontendRdPatchHandlerContext(session, patchSnapshot, this, PatchItemOperationType.SoftRollback)
    val registry = FrontendRdPatchHandlerRegistry.getInstance()
    withHandlerContext(ctx) {
      // Checks that the items are still at the versions the patch left them at, rolls back, then
      // checks they reached the expected versions.
      registry.validate(patchSnapshot.updatedItemVersions, ctx)
      registry.apply(patchSnapshot.changes.asReversed(), ctx)
      registry.update(patchSnapshot.expectedItemVersions, ctx)
      registry.validate(patchSnapshot.expectedItemVersions, ctx)
    }
  }

  fun softPerform(patch: RdPatch) {
    val ctx = FrontendRdPatchHandlerContext(session, patch, this, PatchItemOperationType.SoftPerform)
    val registry = FrontendRdPatchHandlerRegistry.getInstance()
    withHandlerContext(ctx) {
      // Validation brackets every step, and the given patch becomes the stored patch afterwards.
      registry.validate(patch.expectedItemVersions, ctx)
      registry.apply(patch.changes, ctx)
      registry.validate(patch.updatedItemVersions, ctx)
      registry.update(patch.updatedItemVersions, ctx)
      registry.validate(patch.updatedItemVersions, ctx)
    }
    updatePatchAfterRedo(patch)
  }


  fun softRedo() {
    val oldPatch = patch ?: return
    val ctx = FrontendRdPatchHandlerContext(session, oldPatch, this, PatchItemOperationType.SoftRedo)
    val registry = FrontendRdPatchHandlerRegistry.getInstance()

    // Versions the registry cannot resolve are dropped, so the rebuilt patch may list fewer
    // versions than the old one.
    val newExpectedVersion: List<RdPatchItemVersion> = oldPatch.expectedItemVersions.mapNotNull {
      registry.getActualVersion(it, session)
    }


    val newPatch = withHandlerContext(ctx) {
      registry.validate(newExpectedVersion, ctx)

      registry.apply(oldPatch.changes, ctx)

      val newUpdatedVersions = oldPatch.updatedItemVersions.mapNotNull {
        registry.getActualVersion(it, session)
      }

      registry.validate(newUpdatedVersions, ctx)
      registry.update(newUpdatedVersions, ctx)
      registry.validate(newUpdatedVersions, ctx)

      // Keeps the old changes, features and extensions but carries the freshly resolved versions,
      // so a later undo restores the current versions.
      RdPatch(
        oldPatch.changes,
        oldPatch.features,
        oldPatch.extensions,
        newExpectedVersion,
        newUpdatedVersions
      )
    }

    updatePatchAfterRedo(newPatch)
  }


  override fun redo(rebaseSession: FrontendRebaseSession): Boolean {
    val patchSnapshot = patch ?: error("patch is null")

    resetUndoHistoryToken?.refresh()
    val registry = FrontendRdPatchHandlerRegistry.getInstance()
    val ctx = FrontendRdPatchHandlerContext(session, patchSnapshot, this, PatchItemOperationType.Redo, rebaseSession)
    val engine = session.getEngine()
    val description = "Redoing $this"

    // This assertion does not stop the call: when a patch is already active, takeIf yields null,
    // redo returns false and the stored patch is cleared.
    engine.softAssertThereIsNoActivePatch("recordChanges must no be called under another patch, because it leads to recording and  sending the same patch multiple times")

    val newPatch = engine.takeIf { !it.hasActivePatch }?.let {
      try {
        // Changes applied inside the accumulating session are recorded into its patch; runCatching
        // only logs a failure, so whatever was recorded is still returned.
        return@let it.openAccumulatingSession(false, description).use {
          (runCatching {
            it.session.changeScope.run {
              withHandlerContext(ctx) {
                registry.apply(patchSnapshot.changes, ctx)
              }
            }
          } getOrLogException Logger.getInstance(FrontendAsyncRequestWithImmediateResult::class.java))
          it.session.patch
        }
      } finally {
        // Leftover sessions are closed one at a time until none is active.
        if (engine.hasActivePatch) {
          Logger.getInstance(PatchEngine::class.java)
            .error(
              "There are unclosed accumulating sessions after recordChanges. Close them forcibly",
            )

          while (engine.hasActivePatch) {
            engine.closeCurrentSession("Wrong dispose ordering: $description")
          }
        }
      }
    }
    // True only when recording produced a patch.
    return updatePatchAfterRedo(newPatch) != null
  }

  protected fun updatePatchAfterRedo(patchAfterRedo: RdPatch?): RdPatch? {
    // Compared by equality, so an equal patch keeps the existing instance; the stored patch is
    // returned either way.
    if (patch != patchAfterRedo) {
      if (logger.isTraceEnabled) logger.trace("Patch after redo: ${patchAfterRedo.printToString()}")
      patch = patchAfterRedo
    }
    return patch
  }
}
