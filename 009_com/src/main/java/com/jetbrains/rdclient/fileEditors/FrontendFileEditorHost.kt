/*
 * Mirrors file editor composites that the backend publishes over the protocol into the frontend's
 * editor manager, and reports frontend editor selection back. MyProtocolListener watches the
 * backend's composite map; each openWithFocus signal goes to openComposite, which either reopens a
 * composite already bound to that id or builds editors through model handlers, opens them, and
 * hands the result to bindComposite. bindComposite links the composite's lifetime both ways, keeps
 * names, pinned and visible state and top/bottom components in sync, and records the composite in
 * compositeToId. Editors carry their protocol id in user data, which MyFileEditorManagerListener
 * reads to send selection changes.
 */
package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.diagnostic.startUpPerformanceReporter.FUSProjectHotStartUpMeasurer
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.containers.CollectionFactory
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.FileEditorCompositeModel
import com.jetbrains.rd.ide.model.FileEditorIdAndModel
import com.jetbrains.rd.ide.model.FileEditorManagerEventModel
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.ide.model.FileEditorsModel
import com.jetbrains.rd.ide.model.OpenModeModel
import com.jetbrains.rd.ide.model.OriginKind
import com.jetbrains.rd.ide.model.RdFileEditorCompositeId
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.TopBottomComponentUpdate
import com.jetbrains.rd.ide.model.TopBottomComponentUpdateType
import com.jetbrains.rd.ide.model.fileEditorsModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.noReenter
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.ui.bedsl.extensions.UpdateFlag
import com.jetbrains.rd.ui.bedsl.extensions.ignoreOnReentrancy
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.showingProperty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.adviseUntil
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rdclient.vfs.FrontendVirtualFileManager

import java.util.concurrent.atomic.AtomicBoolean

import javax.swing.JComponent

import kotlinx.coroutines.launch

/**
 * One instance per client project session, fetched through getInstance; all protocol-driven state
 * for that session lives here.
 */
class FrontendFileEditorHost(private val session: ClientProjectSession) : LifetimedService() {

  companion object {
    private val LOG = Logger.getInstance(FrontendFileEditorHost::class.java)

    fun getInstance(session: ClientProjectSession): FrontendFileEditorHost {
      return session.service()
    }

    /**
     * Set only by createEditorWithProvider and cleared when the editor's lifetime ends, so editors
     * not created from a backend model read null here.
     */
    var FileEditor.fileEditorId: RdFileEditorId? by userData("frontendModelId")
      private set

    private fun getEditor(composite: EditorComposite, fileEditorId: RdFileEditorId): FileEditor? {
      return composite.allEditors.find { it.fileEditorId == fileEditorId }
    }
  }

  /**
   * Keys are compared by identity and held weakly; entries are added in bindComposite and removed
   * when the composite lifetime ends, and openComposite reads this map to find an already open
   * composite for an id.
   */
  private val compositeToId = CollectionFactory.createConcurrentWeakIdentityMap<EditorComposite, RdFileEditorCompositeId>()

  /**
   * Keyed by component id alone, across every composite and editor of the session; an ADD with an
   * id already present replaces the stored entry.
   */
  private val topComponentsStorage = mutableMapOf<String, ComponentInfo>()
  private val bottomComponentsStorage = mutableMapOf<String, ComponentInfo>()

  /**
   * Raised while sendSelection fires, so a selection change that happens during that fire is
   * dropped instead of being sent again.
   */
  private val selectionChange = UpdateFlag()

  private val fileEditorsModel: FileEditorsModel
    get() = session.getProtocolModel().fileEditorsModel

  /**
   * A file id that cannot be resolved to a virtual file is ignored; the cast throws if the
   * project's manager is not a FileEditorManagerImpl.
   */
  private fun closeFileWithCopies(fileId: RdFileId) {
    if (LOG.isTraceEnabled) {
      LOG.trace("[service] closeFileWithCopies: fileId=${fileId}")
    }
    val file = FrontendVirtualFileManager.getInstance().getVirtualFile(fileId) ?: return
    (FileEditorManager.getInstance(session.project) as FileEditorManagerImpl).closeFile(file, true, true)
  }

  /**
   * Returns the opened composite; when one already bound to compositeId exists for the file, only
   * requestFocus is applied and the other open flags are ignored.
   */
  private fun openComposite(
    compositeModelLifetime: Lifetime,
    compositeId: RdFileEditorCompositeId,
    compositeModel: FileEditorCompositeModel,
    file: VirtualFile,
    requestFocus: Boolean,
    selectAsCurrent: Boolean,
    openMode: FileEditorManagerImpl.OpenMode?,
    isSingletonEditorInWindow: Boolean,
    isPinned: Boolean,
  ): FileEditorComposite {
    val project = session.project
    val fileEditorManager = FrontendFileEditorManager.getInstance(project)
    
    // Reuse path: the composite is reopened in the window that holds it, or with a null window if
    // no window lists it.
    fileEditorManager.getAllComposites(file).find { compositeToId[it] == compositeId }?.let { existingComposite ->
      val existingWindow = fileEditorManager.windows.find { it.composites().contains(existingComposite) }
      if (LOG.isTraceEnabled) {
        LOG.trace("[file] openComposite: opening existing editor. file.name=${file.name}, compositeId=${compositeId.toDebugString()}")
      }
      return fileEditorManager.openFile(
        /* file = */ file,
        /* window = */ existingWindow,
        /* options = */ FileEditorOpenOptions(requestFocus = requestFocus)
      )
    }

    if (LOG.isTraceEnabled) {
      LOG.trace("[file] openComposite: collect `editorsWithProviders` for ${compositeModel.editors.size} editors. file.name=${file.name}, compositeId=${compositeId.toDebugString()}")
    }
    // Editors are created in model order, which bindComposite relies on when it pairs
    // composite.allEditors with compositeModel.editors by position.
    val editorsWithProviders = compositeModel.editors.map {
      if (LOG.isTraceEnabled) {
        LOG.trace("[file] openComposite\$map: call createEditorWithProvider(id=${it.id.toDebugString()}))")
      }
      createEditorWithProvider(file, compositeModelLifetime, it.id, it.model)
    }

    if (LOG.isTraceEnabled) {
      LOG.trace("[file] openComposite: call openFileFromBackend for collected `editorsWithProviders`")
    }
    // Binding runs in the callback, on the composite the manager actually created.
    return fileEditorManager.openFileFromBackend(
      file,
      editorsWithProviders,
      requestFocus,
      selectAsCurrent,
      openMode,
      isSingletonEditorInWindow,
      isPinned
    ) { composite ->
      if (LOG.isTraceEnabled) {
        LOG.trace("[file] openComposite\$openFileFromBackend: call bindComposite(...)")
      }
      bindComposite(compositeModelLifetime, compositeId, compositeModel, composite)
    }
  }

  /**
   * Ties a frontend composite to its backend model so that closing either side closes the other.
   */
  private fun bindComposite(
    lifetime: Lifetime,
    compositeId: RdFileEditorCompositeId,
    compositeModel: FileEditorCompositeModel,
    composite: EditorComposite,
  ) {
    compositeToId[composite] = compositeId

    // Backend-driven close: when the model entry's lifetime ends, the mapping is dropped and a
    // still-live composite is closed inside the lock-release reentrancy guard, in a non-cancelable
    // section so the close is not interrupted.
    lifetime.onTermination {
      compositeToId.remove(composite)
      if (!Disposer.isDisposed(composite)) {
        FrontendTextControlHost.getInstance(session.appSession).editorIsReleasingLock.noReenter {
          Cancellation.executeInNonCancelableSection {
            FrontendFileEditorManager.getInstance(session.project).closeFile(composite)
          }
        }
      }
    }

    // Frontend-driven close: disposing the composite removes its id from the backend map, which
    // ends the composite lifetime; the termination handler above then finds the composite disposed
    // and skips closing it again.
    Disposer.register(composite) {
      fileEditorsModel.composites.remove(compositeId)
    }

    // zip stops at the shorter list, so editors beyond the model's count, or model entries beyond
    // the composite's editors, are left unbound.
    composite.allEditors.zip(compositeModel.editors).forEach { (editor: FileEditor, editorModel: FileEditorIdAndModel) ->
      bindFileEditor(lifetime, composite, editor, editorModel.model)
    }

    // Only additions are acted on; removals and replacements in this list change nothing on the
    // frontend.
    compositeModel.dynamicallyAddedEditors.change.advise(lifetime) { event ->
      if (event !is IViewableList.Event.Add) return@advise
      val editorId = event.newValue.id
      val editorModel = event.newValue.model
      val editorWithProvider = createEditorWithProvider(composite.file, lifetime, editorId, editorModel)
      val editor = editorWithProvider.fileEditor
      val provider = editorWithProvider.provider
      composite.addEditor(editor, provider)
      bindFileEditor(lifetime, composite, editor, editorModel)
    }

    // Not tied to the lifetime; any new value that is not a Boolean true is reported as unpinned.
    composite.component.addPropertyChangeListener {
      if (it.propertyName == JBTabsImpl.PINNED.toString()) {
        compositeModel.pinned.set(it.newValue as? Boolean == true)
      }
    }

    composite.component.showingProperty().advise(lifetime) {
      compositeModel.visible.set(it)
    }
  }

  /**
   * The first registered handler that accepts the model creates the editor; if none accepts, the
   * !! throws.
   */
  private fun createEditorWithProvider(
    file: VirtualFile,
    editorLifetime: Lifetime,
    editorId: RdFileEditorId,
    editorModel: FileEditorModel
  ): FileEditorWithProvider {
    val handler = FrontendFileEditorModelHandler.getEP().findFirstSafe {
      it.accept(session.project, file, editorModel)
    }!!
    return handler.createEditorWithProvider(session.project, editorLifetime, file, editorModel).also {
      val editor = it.fileEditor
      // Tagging the editor lets selection events and composite lookups map it back to its protocol
      // id.
      editor.fileEditorId = editorId
      editorLifetime.onTermination {
        editor.fileEditorId = null
      }
    }
  }

  /**
   * Subscriptions are bound to the editor lifetime, so they end together with the composite
   * binding.
   */
  private fun bindFileEditor(
    editorLifetime: Lifetime,
    composite: EditorComposite,
    editor: FileEditor,
    model: FileEditorModel,
  ) {
    model.name.change.advise(editorLifetime) { name ->
      composite.setDisplayName(editor, name)
    }

    // An ADD without a control is skipped and yields null; REMOVE of an unknown id is a no-op in
    // removeComponent.
    fun processUpdate(update: TopBottomComponentUpdate): Any? {
      return when (update.updateType) {
        TopBottomComponentUpdateType.ADD -> {
          update.beControl?.also { beControl ->
            addComponent(editorLifetime, composite, editor, update.componentId, beControl, update.isTop)
          }
        }
        TopBottomComponentUpdateType.REMOVE -> {
          removeComponent(composite, editor, update.componentId, update.isTop)
        }
      }
    }

    // Each batch of updates is applied in its list order, so an ADD followed by a REMOVE of the
    // same id leaves no component.
    model.topBottomComponentsUpdates.view(editorLifetime) { _, updates ->
      updates.forEach(::processUpdate)
    }
  }

  private data class ComponentInfo(val component: JComponent, val lifetime: LifetimeDefinition)

  private fun addComponent(
    lifetime: Lifetime,
    composite: EditorComposite,
    editor: FileEditor,
    componentId: String,
    beControl: BeControl,
    isTop: Boolean,
  ) {
    /**
     * A nested lifetime lets removeComponent end this view on its own, while termination of the
     * editor lifetime still ends it.
     */
    val componentLifetime = lifetime.createNested()
    val component = beControl.getView(componentLifetime)

    val storage = if (isTop) topComponentsStorage else bottomComponentsStorage
    storage[componentId] = ComponentInfo(component, componentLifetime)

    if (isTop) {
      composite.addTopComponent(editor, component)
    }
    else {
      composite.addBottomComponent(editor, component)
    }
  }

  private fun removeComponent(
    composite: EditorComposite,
    editor: FileEditor,
    componentId: String,
    isTop: Boolean
  ) {
    // Storage is chosen by isTop, so a REMOVE must carry the same isTop as its ADD to find the
    // entry.
    val storage = if (isTop) topComponentsStorage else bottomComponentsStorage
    val componentInfo = storage.remove(componentId) ?: return
    val (component, lifetime) = componentInfo

    if (isTop) {
      composite.removeTopComponent(editor, component)
    }
    else {
      composite.removeBottomComponent(editor, component)
    }

    // The view's lifetime ends only after the component is detached from the composite.
    lifetime.terminate()
  }

  /**
   * Example: if firing selectionChanged leads to another selectionChanged on the frontend, the
   * inner sendSelection runs while the flag is raised and is skipped.
   */
  private fun sendSelection(eventModel: FileEditorManagerEventModel) {
    ignoreOnReentrancy(selectionChange) {
      fileEditorsModel.selectionChanged.fire(eventModel)
    }
  }

  /**
   * Blocks the caller until the backend answers requestComposite for the file or the default RPC
   * timeout is reached.
   */
  fun requestCompositeFromBackendSync(fileId: RdFileId, project: Project): RdFileEditorCompositeId? {
    val protocol = IdeBackend.getInstance(project).protocol
    return callSynchronously(fileEditorsModel.requestComposite, fileId, protocol, timeouts = RpcTimeouts.default)
  }

  /**
   * Registered as a platform listener; it resolves the session from the event's project rather
   * than holding one.
   */
  class MyFileEditorManagerListener : FileEditorManagerListener {
    override fun selectionChanged(event: FileEditorManagerEvent) {
      // Editors without a protocol id give null on either side of the event.
      val oldEditorId = event.oldEditor?.let { it.fileEditorId }
      val newEditorId = event.newEditor?.let { it.fileEditorId }
      val eventModel = FileEditorManagerEventModel(OriginKind.Frontend, oldEditorId, newEditorId)
      getInstance(event.manager.project.getFrontendProjectSession()).sendSelection(eventModel)
    }
  }

  class MyProtocolListener : SolutionExtListener<FileEditorsModel> {
    /**
     * Runs once per created protocol extension; every subscription below ends with the given
     * lifetime.
     */
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: FileEditorsModel) {
      if (LOG.isTraceEnabled) {
        LOG.trace("[service] MyProtocolListener\$extensionCreated: before launchOnEdtAndStartImmediatelyIfEdt")
      }

      // Document subscriptions are made ready before any composite is opened, since editors are
      // built on top of those documents.
      FrontendDocumentHost.getInstance(session.appSession).ensureProtocolSubscriptionsReady()

      // Shared by every composite of this extension, so the follow-up launch below happens at most
      // once.
      val firstEditorOpened = AtomicBoolean(false)
      val fusContext = FUSProjectHotStartUpMeasurer.getContextElementToPass()

      if (LOG.isTraceEnabled) {
        LOG.trace("[service] MyProtocolListener\$extensionCreated\$launchOnEdtAndStartImmediatelyIfEdt: subscribe on `fileEditorsModel.composites` model")
      }
      // Each composite entry gets its own lifetime that ends when the backend removes the entry or
      // the extension lifetime ends.
      model.composites.view(lifetime) { compositeLifetime, (compositeId, compositeModel) ->
        if (LOG.isTraceEnabled) {
          LOG.trace("[service] MyProtocolListener\$extensionCreated\$launchOnEdtAndStartImmediatelyIfEdt: subscribe on `compositeModel.openWithFocus` signal")
        }
        compositeModel.openWithFocus.advise(compositeLifetime) { openWithFocus ->
          WriteIntentReadAction.run {
            val fileId = compositeId.fileId
            // The file id must already be known to the frontend file manager, otherwise the !!
            // throws.
            val file = FrontendVirtualFileManager.getInstance().getVirtualFile(fileId)!!
            val composite = getInstance(session).openComposite(
              compositeLifetime,
              compositeId,
              compositeModel,
              file,
              openWithFocus.requestFocus,
              openWithFocus.selectAsCurrent,
              openWithFocus.openMode?.fromModel(),
              openWithFocus.isSingletonEditorInWindow,
              openWithFocus.isPinned
            )

            // Only the first opened composite triggers the text editor follow-up
            if (firstEditorOpened.compareAndSet(false, true)) {
              // The flag is already set when no text editor for this file is found, so later
              // composites do not retry the launch.
              val editor = composite.allEditors
                             .filterIsInstance<FrontendTextFileEditor>()
                             .find { it.file == file}
                           ?: return@run
              lifetime.coroutineScope.launch(fusContext, block = FrontendFileEditorHostMyProtocolListenerExtensionCreatedClosure3x2x1x1(editor))
            }
          }
        }
      }

      // adviseUntil stops listening once the handler returns true, so the launch runs for the
      // first true value only; false values keep the subscription.
      model.editorsRestored.adviseUntil(lifetime) { editorsRestored ->
        if (editorsRestored) {
          lifetime.coroutineScope.launch(fusContext, block = FrontendFileEditorHostMyProtocolListenerExtensionCreatedClosure4x1())
        }
        return@adviseUntil editorsRestored
      }

      if (LOG.isTraceEnabled) {
        LOG.trace("[service] MyProtocolListener\$extensionCreated\$launchOnEdtAndStartImmediatelyIfEdt: subscribe on `fileEditorsModel.closeFileWithCopies` model")
      }
      // The backend may ask to close a file with all its copies at any time during the extension
      // lifetime.
      model.closeFileWithCopies.advise(lifetime) { fileId ->
        getInstance(session).closeFileWithCopies(fileId)
      }
    }

    /**
     * A one-to-one mapping of the three protocol open modes onto the platform's open modes.
     */
    private fun OpenModeModel.fromModel(): FileEditorManagerImpl.OpenMode = when (this) {
      OpenModeModel.NEW_WINDOW -> FileEditorManagerImpl.OpenMode.NEW_WINDOW
      OpenModeModel.RIGHT_SPLIT -> FileEditorManagerImpl.OpenMode.RIGHT_SPLIT
      OpenModeModel.DEFAULT -> FileEditorManagerImpl.OpenMode.DEFAULT
    }
  }
}
