/*
 * Keeps an IDE editor in step with a protocol text-control model through a patch engine, adding
 * scrolling, visibility and focus flags, caret state and change batching to the base synchronizer.
 * Outside code can build instances only through the companion factory, which calls init() before
 * returning the instance. Opening an editor suppresses protocol pumping on each frontend session
 * while the base open runs inside RdCommandService. Caret actions and document changes each run
 * inside an accumulating patch-engine session that is pushed on a shared stack before the base
 * handler and popped and finished after it, so before/after calls must pair and nest.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.editor.PatchEngineEditorSynchronizer
import com.jetbrains.rd.ide.editor.createModelCaret
import com.jetbrains.rd.ide.editor.getId
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.ScrollingInfo
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.ide.requests.PatchEngine.ChangeAccumulatingSessionToken
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.rdclient.client.forEachFrontendAppSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.patches.engine
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rider.document.RdCommandService
import java.util.Stack
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RiderPatchEngineEditorSynchronizer private constructor(
    textControlLifetime: Lifetime,
    session: ClientAppSession,
    editor: Editor,
    editorId: TextControlId,
    editorModel: TextControlModel,
    documentSynchronizer: PatchEngineDocumentSynchronizer,
    engine: RdPatchEngine,
) : PatchEngineEditorSynchronizer(textControlLifetime, session, editor, editorId, editorModel, documentSynchronizer, engine) {


    companion object {
        fun create(session : ClientAppSession,
            textControlLifetime: Lifetime,
            editorId: TextControlId,
            editorModel: TextControlModel,
            editor: Editor,
            documentSynchronizer: PatchEngineDocumentSynchronizer,
            engine: RdPatchEngine): RiderPatchEngineEditorSynchronizer {
            // The factory takes the session first, but the constructor takes the lifetime first,
            // so the arguments are reordered here; init() runs on the new instance before any
            // caller can use it.
            return RiderPatchEngineEditorSynchronizer(textControlLifetime, session, editor, editorId, editorModel, documentSynchronizer, engine).also { viewSynchronizer -> viewSynchronizer.init() }
        }
    }


    fun receiveScrollingRequest(request: ScrollingInfo) {
        // Subscribers to scrollingReceived are notified before the scroll is applied, so they see
        // the request before its effect.
        scrollingReceived.fire(request)
        performScrollingRequest(request)
    }

    override fun receiveVisibleRequestFromModel() {
        super.receiveVisibleRequestFromModel()

        // A visibility request marks the editor visible but not focused, while a focus request
        // below sets only focused and leaves visible unchanged.
        focused = false
        visible = true
    }

    override fun receiveFocusRequestFromModel(descriptor: RdOpenFileDescriptor) {
        super.receiveFocusRequestFromModel(descriptor)

        focused = true
    }


    // fixme: cover with test
    override fun openEditor(focus: Boolean, descriptor: RdOpenFileDescriptor) {
        // The lifetime ends when this block returns or throws, which lifts the pumping suppression
        // and cancels coroutines launched in its scope.
        Lifetime.using { lifetime ->
            // Protocol pumping of every frontend session stays suppressed while the editor is opened
            application.forEachFrontendAppSession { frontendSession ->
                logger<ClientSessionsManager>().runAndLogException {
                    frontendSession.protocol.scheduler.asRdDispatcher.suppressPumping(lifetime)
                    if (isPatchEngineEnabled()) {
                        // UNDISPATCHED runs the block on the calling thread up to its first
                        // suspension, before openEditor continues; it runs only when the patch
                        // engine is enabled.
                        lifetime.coroutineScope.launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED,
                            TextControlUtilsSuspendProtocolProcessingCookieClosure1x1x1(frontendSession))
                    }
                }
            }

            val service = RdCommandService.getInstance(session)
            // The base open runs as this service call's block and still runs within the
            // suppressed-pumping lifetime.
            service.startSessionIfThereIsCommandFromBackend {
                super.openEditor(focus, descriptor)
            }
        }
    }



    override fun createModelCaretState(): RdCaretState {
        return editor.caretModel.let(::createModelCaretState)
    }

    private fun createModelCaretState(model: CaretModel): RdCaretState {
        // All carets are reported, the first caret's id as the primary one; an editor without
        // carets fails here instead of sending an empty state.
        val carets = model.allCarets.firstOrNull() ?: error("Carets not found")
        val id = carets.getId() ?: error("Caret id is null")
        // Carets whose createModelCaret returns null are dropped, so with three carets where the
        // second yields null, two states are sent and the primary id still comes from the first
        // caret.
        val caretStates = model.allCarets.mapNotNull { it.createModelCaret() }
        return RdCaretState(id, caretStates)
    }

    //todo check performance for pushing-popping change sessions

    // Accumulating sessions opened before a caret action or document change and finished after it
    private val stack = Stack<ChangeAccumulatingSessionToken>()
    override fun beforeAllCaretsAction() {
        // The session is pushed before the base handler, so changes that the handler makes are
        // gathered into it.
        stack.push(session.engine.openAccumulatingSession(true, "RiderPatchEngineEditorSynchronizer::allCaretActions"))
        super.beforeAllCaretsAction()
    }

    override fun afterAllCaretsAction() {
        super.afterAllCaretsAction()
        // Pop is last-in-first-out: a document change inside a caret action finishes its own
        // session first, and an unpaired call makes java.util.Stack throw EmptyStackException.
        stack.pop().finish()
    }

    override fun beforeDocumentChange(event: DocumentEvent) {
        stack.push(session.engine.openAccumulatingSession(true, "RiderPatchEngineEditorSynchronizer::documentChange"))
        super.beforeDocumentChange(event)
    }

    override fun documentChanged(event: DocumentEvent) {
        super.documentChanged(event)
        // This finishes the session opened in beforeDocumentChange only after the base handler has
        // run.
        stack.pop().finish()
    }



}
