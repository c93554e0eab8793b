/*
 * Manages the editor composites that one guest client session has open in a project, and reports
 * opens, closes and selection changes to the project's shared file editor manager and its
 * listeners. openFile and openFileAsync first check visibility, file size and available providers,
 * then bind the file's document. They then switch to the EDT, where doOpenInEdt reuses or
 * registers a composite, selects it if asked, asks the client to show it and publishes the open
 * events. closeFile and dispose remove composites between a before-closed event and a deferred
 * closed event. Selection changes go through changeSelection, which moves the focus mark and
 * updates the selected-composite flow. Log and error texts are fetched from a companion table that
 * decodes each entry on first use and caches it.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.DocumentEx
import com.intellij.openapi.editor.impl.ad.v2.AdTheManagerV2
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.fileEditor.impl.PrecomputedFlow
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.isTooLarge
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdEditorAreaFocusLocation
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.ui.BackendUserFocusHost
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The service lifetime inherited from LifetimedService is checked inside deferred notifications,
 * so callbacks that run after the service is gone publish nothing. The shared FileEditorManagerEx
 * is passed as the source of every event this class publishes.
 */
class GuestFileEditorManager(internal val session: ClientProjectSession) : LifetimedService(), ClientFileEditorManager {
  /**
   * A copy-on-write list: dispose iterates it while removeComposite removes from it, and the
   * iterator works on a snapshot, so that loop does not fail with a concurrent modification.
   * Insertion order decides which copy getComposite returns when several composites show the same
   * file.
   */
  private val composites = CopyOnWriteArrayList<EditorComposite>()
  /**
   * Null means nothing is selected. As a state flow it backs getSelectedEditorWithProviderFlow.
   * removeComposite clears it with compareAndSet, so removing an unselected composite leaves the
   * selection alone.
   */
  internal val selectedComposite = MutableStateFlow<EditorComposite?>(value = null)
  /**
   * The editor that currently carries the focus mark. updateFocusedEditor reads it to unmark the
   * previous editor before storing the new one, and dispose drops it.
   */
  private var selectedEditor: FileEditor? = null

  /**
   * Creates a new composite for the file and returns null only when the file cannot be bound to an
   * id for the application session. Callers treat that null as a failure to open.
   */
  @RequiresEdt
  private fun registerComposite(file: VirtualFile, providers: List<FileEditorProvider>): EditorComposite? {
    ThreadingAssertions.assertEventDispatchThread()
    // The id returned here is the key under which the composite is later bound in
    // BackendFileEditorHost.
    val fileId = file.bind(session.appSession, true) ?: return null
    LOG.info(decryptString(-374768473, 374794968, 89949125302118L.toInt()) + file.presentableUrl +
             decryptString(-374768476, 374799937, 89949125302118L.toInt()) + session.clientId)
    val editorsWithProviders = ArrayList<FileEditorWithProvider>()
    // A provider gets an editor only if at least one model creator accepts it, so the composite
    // can end up with fewer editors than providers, or with none.
    for (provider in providers) {
      // If one provider throws while creating or tagging its editor, the error is logged and the
      // loop moves on to the remaining providers.
      runCatching {
        // an editor is created only for a provider that some model creator accepts
        if (BackendFileEditorModelCreator.EP.findFirstSafe { it.accept(session, file, provider) } != null) {
          val editor = provider.createEditor(session.project, file)
          // The editor records whether its provider is dumb-aware, so code holding only the editor
          // can decide whether it may be used during indexing.
          editor.putUserData(FileEditorManagerKeys.DUMB_AWARE, DumbService.isDumbAware(provider))
          editorsWithProviders.add(FileEditorWithProvider(editor, provider))
        }
      }.getOrLogException(LOG)
    }
    // The editors already exist at this point, so the model is handed over as a precomputed flow
    // holding a single model.
    val model = PrecomputedFlow(EditorCompositeModel(editorsWithProviders), false)
    val scopeHolder = session.project.service<GuestFileEditorManagerScopeHolder>()
    // The composite's coroutine scope is a child of the project-level scope holder, so cancelling
    // that holder also cancels every composite's scope.
    val composite = createComposite(
      file,
      scopeHolder.coroutineScope.childScope(decryptString(-374768478, 374794054, 89949125302118L.toInt())),
      model
    )
    // The composite is added to the local list first and then bound in the host under the file id.
    // From here on, getComposite and the host can both find it.
    composites.add(composite)
    BackendFileEditorHost.getInstance(session).bindComposite(fileId, composite)
    return composite
  }

  /**
   * Every composite this manager makes is a BackendEditorComposite, whether it comes from
   * registerComposite or from any other caller of this override.
   */
  override fun createComposite(file: VirtualFile, coroutineScope: CoroutineScope, model: Flow<EditorCompositeModel>): EditorComposite {
    return BackendEditorComposite(file, model, session.project, coroutineScope)
  }

  /**
   * Looks in the same composite that getComposite picks: the selected one if it shows this file,
   * otherwise the first copy.
   */
  override fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider? {
    return getComposite(file)?.selectedWithProvider
  }

  override fun getSelectedEditor(): FileEditor? {
    return selectedComposite.value?.selectedWithProvider?.fileEditor
  }

  override fun getSelectedEditorWithProvider(): FileEditorWithProvider? {
    return selectedComposite.value?.selectedWithProvider
  }

  /**
   * transformLatest restarts the transformation on each new value of the selected composite and
   * cancels the work begun for the previous one.
   */
  override fun getSelectedEditorWithProviderFlow(): Flow<FileEditorWithProvider?> {
    return selectedComposite.transformLatest(GuestFileEditorManagerGetSelectedEditorWithProviderFlowInlinedFlatMapLatestClosure())
  }

  /**
   * A guest has at most one selected composite, so this list is either empty or holds exactly one
   * editor.
   */
  override fun getSelectedEditors(): List<FileEditor> {
    return getSelectedEditor()?.let { listOf(it) } ?: emptyList()
  }

  /**
   * Returns null when nothing is selected or when the selected editor is not a TextEditor.
   */
  override fun getSelectedTextEditor(): Editor? {
    return (getSelectedEditor() as? TextEditor)?.editor
  }

  /**
   * Includes the editors of every copy of the file, not only the selected one.
   */
  override fun getEditors(file: VirtualFile): List<FileEditor> {
    return getEditorsWithProviders(file).map { it.fileEditor }
  }

  /**
   * Prefers the selected composite when it shows this file. Otherwise it returns the first copy in
   * insertion order. For example, with copies A then B and B selected, this returns B; with
   * nothing selected, it returns A.
   */
  override fun getComposite(file: VirtualFile): EditorComposite? {
    val selected = selectedComposite.value
    if (selected?.file == file) {
      return selected
    }
    return getAllComposites(file).firstOrNull()
  }

  /**
   * The selected composite is returned only if it shows the editor's file and actually contains
   * the editor. Otherwise the first composite containing the editor is returned, whatever file it
   * shows.
   */
  override fun getComposite(editor: FileEditor): EditorComposite? {
    val selected = selectedComposite.value
    if (selected != null && selected.file == editor.file && selected.allEditors.contains(editor)) {
      return selected
    }
    return composites.firstOrNull { it.allEditors.contains(editor) }
  }

  /**
   * filter and toList return new lists, so callers may remove composites while they loop over the
   * result.
   */
  override fun getAllComposites(file: VirtualFile): List<EditorComposite> {
    return composites.filter { it.file == file }
  }

  override fun getAllComposites(): List<EditorComposite> {
    return composites.toList()
  }

  /**
   * Joins the editors and providers of all copies of the file, in insertion order.
   */
  override fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider> {
    return getAllComposites(file).flatMap { it.allEditorsWithProviders }
  }

  /**
   * Removes a composite without publishing any events. closeFile and dispose publish the before
   * and after close events around their calls. The steps run in this order: clear the selection if
   * this composite holds it, drop it from the list, then dispose it.
   */
  override fun removeComposite(composite: EditorComposite) {
    LOG.info(decryptString(1294501434, -1294523892, 29632273886705L.toInt()) + composite.file.presentableUrl +
             decryptString(1294501437, -1294521743, 29632273886705L.toInt()) + session.clientId)
    selectedComposite.compareAndSet(composite, null)
    composites.remove(composite)
    Disposer.dispose(composite)
  }

  override fun getSelectedFile(): VirtualFile? {
    return selectedComposite.value?.file
  }

  override fun getSelectedFiles(): List<VirtualFile> {
    return getSelectedFile()?.let { listOf(it) } ?: emptyList()
  }

  /**
   * Does nothing if the file is not open. Otherwise it acts on the composite getComposite picks.
   */
  override fun setSelectedEditor(file: VirtualFile, providerId: String) {
    getComposite(file)?.setSelectedEditor(providerId)
  }

  /**
   * Blocking variant. Each check returns FileEditorComposite.EMPTY: a file the client may not see
   * is refused with only a warning log, while a file that is too large or has no providers also
   * shows the user a notification.
   */
  override fun openFile(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val key = 38919050490222L.toInt()
    LOG.debug { decryptString(-1943151967, 1943174968, key) + file.canonicalPath }
    if (!ClientPermissionManager.getInstance(session).isVisible(file)) {
      LOG.warn(decryptString(-1943151938, -1943155017, key) + session.clientId +
               decryptString(-1943151937, -1943159135, key) + file)
      return FileEditorComposite.EMPTY
    }
    if (file.isTooLarge()) {
      LOG.info(decryptString(-1943151940, -1943151463, key) + file.name +
               decryptString(-1943151939, -1943147666, key) + session.clientId +
               decryptString(-1943151942, -1943150678, key) + file.length)
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(-1943151941, -1943164674, key)))
      return FileEditorComposite.EMPTY
    }
    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProviderList(project, file)
    if (providers.isEmpty()) {
      LOG.info(decryptString(-1943151944, -1943170955, key) + file +
               decryptString(-1943151943, 1943174529, key) + session.clientId +
               decryptString(-1943151946, 1943160979, key))
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(-1943151945, -1943164198, key)))
      return FileEditorComposite.EMPTY
    }
    // The document entity is bound before the EDT step, so its id exists by the time the client is
    // asked to open the editor.
    bindDocEntity(file)
    var result: FileEditorComposite = FileEditorComposite.EMPTY
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // invokeAndWait blocks the calling thread until doOpenInEdt has run on the EDT. The composite
    // is passed out through the captured variable.
    ApplicationManager.getApplication().invokeAndWait {
      result = doOpenInEdt(this, file, options, project, providers, fileEditorManager)
    }
    return result
  }

  /**
   * Suspending variant of openFile with the same checks and early returns. The visibility check
   * runs inside a read action, and providers and the shared manager are fetched with suspending
   * calls before the EDT step.
   */
  override suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite {
    val key = 77815108706366L.toInt()
    LOG.debug { decryptString(-1108767772, -1108745464, key) + file.canonicalPath }
    if (!readAction { ClientPermissionManager.getInstance(session).isVisible(file) }) {
      LOG.warn(decryptString(-1108767771, 1108752323, key) + session.clientId +
               decryptString(-1108767774, 1108745099, key) + file)
      return FileEditorComposite.EMPTY
    }
    if (file.isTooLarge()) {
      LOG.info(decryptString(-1108767768, -1108754139, key) + file.name +
               decryptString(-1108767767, 1108749521, key) + session.clientId +
               decryptString(-1108767773, -1108754221, key) + file.length)
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(-1108767776, -1108743313, key)))
      return FileEditorComposite.EMPTY
    }
    val project = session.project
    val providers = FileEditorProviderManager.getInstance().getProvidersAsync(project, file)
    if (providers.isEmpty()) {
      LOG.info(decryptString(-1108767768, -1108754139, key) + file +
               decryptString(-1108767767, 1108749521, key) + session.clientId +
               decryptString(-1108767775, -1108744145, key))
      showUnableToOpenFileNotification(session, file, SplitBackendBundle.message(decryptString(-1108767778, -1108768780, key)))
      return FileEditorComposite.EMPTY
    }
    bindDocEntity(file)
    val fileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx
    // The opening step runs in the EDT dispatcher, and the composite it produces is returned from
    // the suspending call.
    return withContext(
      Dispatchers.EDT,
      GuestFileEditorManagerOpenFileAsyncClosure4(this, file, options, project, providers, fileEditorManager)
    )
  }

  /**
   * Must run on the EDT, because registerComposite asserts that. An existing composite is reused
   * only when options.reuseOpen is set. Otherwise a further copy is registered even if the file is
   * already open. For example, with the file open and reuseOpen false, getAllComposites(file) goes
   * from one to two and isNewEditor is true.
   */
  internal fun doOpenInEdt(
    guestFileEditorManager: GuestFileEditorManager,
    file: VirtualFile,
    options: FileEditorOpenOptions,
    project: Project,
    providers: List<FileEditorProvider>,
    sharedFileEditorManager: FileEditorManagerEx,
  ): FileEditorComposite {
    val key = 14516696344807L.toInt()
    val bus = project.messageBus
    val existingComposite = guestFileEditorManager.getComposite(file)
    // isNewEditor decides below whether the open events are published. A reused composite is only
    // selected, sent to the client again and noted in the document history.
    val (composite, isNewEditor) = if (existingComposite != null && options.reuseOpen) {
      existingComposite to false
    }
    else {
      // A null here means the file could not be bound to an id. The user sees the default
      // unable-to-open notification, and no events are published.
      val newComposite = guestFileEditorManager.registerComposite(file, providers)
      if (newComposite == null) {
        LOG.info(decryptString(-293125327, -293139972, key) + file +
                 decryptString(-293125328, 293135368, key) + guestFileEditorManager.session.clientId +
                 decryptString(-293125373, 293130971, key))
        showUnableToOpenFileNotification(guestFileEditorManager.session, file)
        return FileEditorComposite.EMPTY
      }
      LOG.info(decryptString(-293125374, 293140988, key) + options +
               decryptString(-293125375, -293111427, key) + (existingComposite == null))
      // beforeFileOpened is published only for new composites, and only after registration has
      // succeeded.
      bus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileOpened(sharedFileEditorManager, file)
      newComposite to true
    }

    // Without selectAsCurrent, the composite is opened or reused but the current selection stays
    // as it is.
    if (options.selectAsCurrent) {
      guestFileEditorManager.setSelectedComposite(composite)
    }
    // The client is asked to open the editor every time, whether the composite is new or reused.
    BackendFileEditorHost.getInstance(guestFileEditorManager.session).requestEditorOpeningOnClient(composite, options)
    IdeDocumentHistory.getInstance(project).onSelectionChanged()

    if (isNewEditor) {
      val editorsWithProviders = composite.allEditorsWithProviders
      // The synchronous open notifications go out at once on both topics, carrying the editors
      // just created.
      bus.syncPublisher(FileOpenedSyncListener.TOPIC).fileOpenedSync(sharedFileEditorManager, file, editorsWithProviders)
      bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpenedSync(sharedFileEditorManager, file, editorsWithProviders)
      // fileOpened is deferred through the shared manager's notifyPublisher and sent only if the
      // file is still open when it runs, since it may have been closed in between.
      sharedFileEditorManager.notifyPublisher {
        if (guestFileEditorManager.isFileOpen(file)) {
          bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(sharedFileEditorManager, file)
        }
      }
    }
    return composite
  }

  /**
   * Returns early without any event when the file has no composites. The loop below removes every
   * composite of the file, and closeAllCopies only adds the host call that closes the copies
   * through the first composite.
   */
  override fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    LOG.debug { decryptString(-1554522252, 1554525039, 76350079104157L.toInt()) + file.canonicalPath }
    val allComposites = getAllComposites(file)
    if (allComposites.isEmpty()) return
    if (closeAllCopies) {
      BackendFileEditorHost.getInstance(session).closeFileWithCopies(allComposites[0])
    }
    val project = session.project
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // The finally block makes sure the deferred fileClosed is queued even if beforeFileClosed or a
    // removal throws. It is published only while the service lifetime is alive.
    try {
      project.messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileClosed(fileEditorManager, file)
      for (composite in allComposites) {
        removeComposite(composite)
      }
    }
    finally {
      fileEditorManager.notifyPublisher {
        if (serviceLifetime.isAlive) {
          project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(fileEditorManager, file)
        }
      }
    }
  }

  /**
   * True as long as any copy of the file is registered, whether or not it is selected.
   */
  override fun isFileOpen(file: VirtualFile): Boolean {
    return getComposite(file) != null
  }

  /**
   * Does nothing if the composite is already selected. Passing null clears the selection, because
   * the new side becomes null.
   */
  private fun setSelectedComposite(composite: EditorComposite?) {
    if (composite == selectedComposite.value) return
    changeSelection(selectedComposite.value?.selectedWithProvider, composite?.selectedWithProvider)
  }

  /**
   * Does nothing when both sides are equal. The rest runs inside the shared manager's
   * notifyPublisher and is dropped if the service lifetime has ended by then. The new composite is
   * found from the new editor, so an editor that belongs to no composite leaves the selection
   * null.
   */
  fun changeSelection(oldEditorWithProvider: FileEditorWithProvider?, newEditorWithProvider: FileEditorWithProvider?) {
    if (oldEditorWithProvider == newEditorWithProvider) return
    val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
    fileEditorManager.notifyPublisher {
      if (serviceLifetime.isNotAlive) return@notifyPublisher
      val oldEditor = oldEditorWithProvider?.fileEditor
      val newEditor = newEditorWithProvider?.fileEditor
      val newComposite = newEditor?.let { getComposite(it) }
      // Focus marks move before the selection state, so the old editor is unmarked even on the
      // command path.
      updateFocusedEditor(newEditor)
      // the controller changes the selection inside an undoable command
      if (session.isController) {
        CommandProcessor.getInstance().executeCommand(
          null,
          GuestFileEditorManagerChangeSelectionLambdaInlinedExecuteAsCommandIfDefaultClosure19x1(
            this, oldEditor, newEditor, newEditorWithProvider, newComposite, oldEditorWithProvider, fileEditorManager
          ),
          null,
          null
        )
      }
      else {
        val key = 68906977190964L.toInt()
        LOG.info(decryptString(-1478111270, -1478130373, key) + session.clientId +
                 decryptString(-1478111269, -1478130861, key) + oldEditor +
                 decryptString(-1478111292, -1478117754, key) + newEditor)
        // The chosen editor is made the selected tab inside its composite before the flow changes,
        // so subscribers read the right selectedWithProvider.
        if (newEditorWithProvider != null && newComposite != null) {
          newComposite.setSelectedEditor(newEditorWithProvider)
        }
        if (oldEditorWithProvider != newEditorWithProvider) {
          // The flow is updated before selectionChanged is published, so listeners that query
          // getSelectedEditor see the new value. For example, going from nothing selected to
          // editor X stores X's composite, and the event carries null as old and X as new.
          selectedComposite.value = newComposite
          val event = FileEditorManagerEvent(fileEditorManager, oldEditorWithProvider, newEditorWithProvider)
          session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(event)
          (IdeDocumentHistory.getInstance(session.project) as IdeDocumentHistoryImpl).onSelectionChanged()
        }
      }
    }
  }

  /**
   * A LinkedHashSet removes files that are open in several copies and keeps the order in which
   * they were first opened.
   */
  override fun getAllFiles(): List<VirtualFile> {
    return composites.mapTo(LinkedHashSet()) { it.file }.toList()
  }

  /**
   * Includes the editors of every copy, so an editor list may repeat files.
   */
  override fun getAllEditors(): List<FileEditor> {
    return composites.flatMap { it.allEditors }
  }

  /**
   * Clears the selection and the focus reference first, without unmarking the focused component.
   * Then it closes each composite with its own before and after events, so a file open in two
   * copies gets two pairs. The after event is skipped if the project is already disposed.
   */
  override fun dispose() {
    LOG.debug(decryptString(-1343849523, 1343866785, 116302075547686L.toInt()))
    selectedComposite.value = null
    selectedEditor = null
    for (composite in composites) {
      val fileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
      session.project.messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(fileEditorManager, composite.file)
      removeComposite(composite)
      fileEditorManager.notifyPublisher {
        if (!session.project.isDisposed) {
          session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(fileEditorManager, composite.file)
        }
      }
    }
  }

  /**
   * Applies the focus mark again for the current editor: unmarks it, then marks it again only if
   * the client's focus is in the editor area.
   */
  fun updateFocusedEditor() {
    updateFocusedEditor(selectedEditor)
  }

  /**
   * The previous editor is always unmarked, and the new one is stored even when it is not marked.
   * For example, with focus outside the editor area, switching from A to B unmarks A, stores B and
   * leaves B unmarked.
   */
  private fun updateFocusedEditor(newSelectedEditor: FileEditor?) {
    markAsFocused(selectedEditor, false)
    selectedEditor = newSelectedEditor
    if (!isEditorAreaFocused()) return
    markAsFocused(newSelectedEditor, true)
  }

  private fun isEditorAreaFocused(): Boolean {
    // Only the client's reported focus location counts, not the focus of any local window.
    return BackendUserFocusHost.getInstance(session).currentFocus is RdEditorAreaFocusLocation
  }

  /**
   * A TextEditor is marked on both its outer component and its editor content component. Other
   * editors are marked only on their component. A null editor is ignored.
   */
  private fun markAsFocused(editor: FileEditor?, focused: Boolean) {
    editor?.let {
      UIUtil.markAsFocused(it.component, focused)
      if (it is TextEditor) {
        UIUtil.markAsFocused(it.editor.contentComponent, focused)
      }
    }
  }

  /**
   * Binds a backend entity to the file's document. The id for the document comes from the
   * application session's BackendDocumentHost when the binding needs one.
   */
  private fun bindDocEntity(file: VirtualFile) {
    AdTheManagerV2.getInstance().bindBackendDocEntity(file) { document: DocumentEx ->
      BackendDocumentHost.getInstance(session.appSession).createId(document)
    }
  }

  companion object {
    /**
     * Both plain caches start empty and are filled one slot at a time on first lookup. Their
     * sizes, 51 and 3, match the encoded tables.
     */
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(51)
    private val companionEncryptedStrings: Array<String?> = loadCompanionEncryptedStrings()
    private val companionDecryptedStrings = arrayOfNulls<String>(3)

    /**
     * Fails with IllegalStateException if the session has no ClientFileEditorManager service, and
     * with ClassCastException if that service is a different implementation.
     */
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager {
      return checkNotNull(session.getService(ClientFileEditorManager::class.java)) {
        decryptCompanionString(-1849083480, -1849076437, 35474580785603L.toInt()) + session
      } as GuestFileEditorManager
    }

    // Builds the encrypted string table from its two encoded parts.
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(51)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var chunkLength = 7
      var position = -1
      var mask = 22
      var lastPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          val shift = when (index % 7) {
            0 -> 54; 1 -> 20; 2 -> 93; 3 -> 94; 4 -> 76; 5 -> 96; else -> 50
          }
          chars[index] = (chars[index].code xor (mask xor shift)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < sourceLength) {
          chunkLength = source[position].code
          continue
        }
        if (lastPart) break
        lastPart = true
        source = ""
        sourceLength = source.length
        chunkLength = '`'.code
        position = -1
        mask = 84
      }
      return strings
    }

    // Builds the encrypted string table used by the companion.
    private fun loadCompanionEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(3)
      var count = 0
      val source = ""
      val sourceLength = source.length
      var chunkLength = 7
      var position = -1
      val mask = 57
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          val shift = when (index % 7) {
            0 -> 35; 1 -> 88; 2 -> 6; 3 -> 31; 4 -> 91; 5 -> 93; else -> 121
          }
          chars[index] = (chars[index].code xor (mask xor shift)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < sourceLength) {
          chunkLength = source[position].code
          continue
        }
        break
      }
      return strings
    }

    // Decodes an entry of the encrypted string table and caches the result.
    private fun decryptString(id: Int, mask: Int, key: Int): String {
      // The cache slot depends only on id and key, combined with a constant and cut to 16 bits.
      // mask is used only in the key schedule. Each slot is decoded once, and the interned result
      // is reused after that.
      val slot = (id xor key xor 0x2bc0) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a value from the table, and that value
        // is subtracted from both starting keys below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 46; 1 -> 42; 2 -> 84; 3 -> 186; 4 -> 169; 5 -> 106; 6 -> 113; 7 -> 77
          8 -> 30; 9 -> 89; 10 -> 108; 11 -> 72; 12 -> 177; 13 -> 153; 14 -> 161; 15 -> 5
          16 -> 142; 17 -> 154; 18 -> 247; 19 -> 24; 20 -> 188; 21 -> 150; 22 -> 82; 23 -> 59
          24 -> 103; 25 -> 209; 26 -> 219; 27 -> 140; 28 -> 75; 29 -> 40; 30 -> 3; 31 -> 190
          32 -> 207; 33 -> 69; 34 -> 64; 35 -> 41; 36 -> 234; 37 -> 175; 38 -> 36; 39 -> 91
          40 -> 76; 41 -> 189; 42 -> 137; 43 -> 180; 44 -> 237; 45 -> 125; 46 -> 206; 47 -> 112
          48 -> 63; 49 -> 92; 50 -> 170; 51 -> 66; 52 -> 95; 53 -> 163; 54 -> 245; 55 -> 58
          56 -> 172; 57 -> 0; 58 -> 131; 59 -> 44; 60 -> 195; 61 -> 109; 62 -> 218; 63 -> 49
          64 -> 114; 65 -> 39; 66 -> 117; 67 -> 61; 68 -> 240; 69 -> 176; 70 -> 201; 71 -> 23
          72 -> 107; 73 -> 115; 74 -> 79; 75 -> 203; 76 -> 62; 77 -> 120; 78 -> 197; 79 -> 93
          80 -> 221; 81 -> 12; 82 -> 243; 83 -> 83; 84 -> 181; 85 -> 147; 86 -> 250; 87 -> 164
          88 -> 98; 89 -> 97; 90 -> 14; 91 -> 33; 92 -> 236; 93 -> 129; 94 -> 2; 95 -> 54
          96 -> 211; 97 -> 233; 98 -> 138; 99 -> 184; 100 -> 99; 101 -> 18; 102 -> 242; 103 -> 136
          104 -> 162; 105 -> 15; 106 -> 168; 107 -> 215; 108 -> 116; 109 -> 128; 110 -> 53; 111 -> 86
          112 -> 17; 113 -> 68; 114 -> 102; 115 -> 149; 116 -> 249; 117 -> 45; 118 -> 156; 119 -> 198
          120 -> 183; 121 -> 196; 122 -> 144; 123 -> 143; 124 -> 165; 125 -> 205; 126 -> 208; 127 -> 130
          128 -> 157; 129 -> 238; 130 -> 60; 131 -> 141; 132 -> 88; 133 -> 4; 134 -> 19; 135 -> 6
          136 -> 199; 137 -> 173; 138 -> 145; 139 -> 232; 140 -> 146; 141 -> 152; 142 -> 251; 143 -> 100
          144 -> 187; 145 -> 241; 146 -> 34; 147 -> 194; 148 -> 67; 149 -> 51; 150 -> 139; 151 -> 160
          152 -> 52; 153 -> 11; 154 -> 105; 155 -> 230; 156 -> 57; 157 -> 111; 158 -> 110; 159 -> 133
          160 -> 222; 161 -> 27; 162 -> 167; 163 -> 35; 164 -> 124; 165 -> 94; 166 -> 220; 167 -> 7
          168 -> 213; 169 -> 151; 170 -> 74; 171 -> 159; 172 -> 229; 173 -> 226; 174 -> 200; 175 -> 182
          176 -> 216; 177 -> 239; 178 -> 70; 179 -> 148; 180 -> 253; 181 -> 81; 182 -> 231; 183 -> 21
          184 -> 22; 185 -> 217; 186 -> 16; 187 -> 244; 188 -> 255; 189 -> 8; 190 -> 56; 191 -> 227
          192 -> 228; 193 -> 225; 194 -> 78; 195 -> 155; 196 -> 224; 197 -> 29; 198 -> 126; 199 -> 166
          200 -> 171; 201 -> 122; 202 -> 80; 203 -> 1; 204 -> 223; 205 -> 254; 206 -> 192; 207 -> 246
          208 -> 204; 209 -> 65; 210 -> 185; 211 -> 104; 212 -> 37; 213 -> 55; 214 -> 38; 215 -> 43
          216 -> 90; 217 -> 119; 218 -> 47; 219 -> 127; 220 -> 87; 221 -> 28; 222 -> 10; 223 -> 252
          224 -> 193; 225 -> 178; 226 -> 32; 227 -> 123; 228 -> 212; 229 -> 210; 230 -> 174; 231 -> 31
          232 -> 9; 233 -> 191; 234 -> 48; 235 -> 202; 236 -> 121; 237 -> 134; 238 -> 25; 239 -> 13
          240 -> 235; 241 -> 118; 242 -> 158; 243 -> 71; 244 -> 135; 245 -> 26; 246 -> 179; 247 -> 248
          248 -> 50; 249 -> 132; 250 -> 101; 251 -> 20; 252 -> 96; 253 -> 214; 254 -> 85
          else -> 73
        }
        // The even-position key starts from the low byte of mask xor key, and the odd-position key
        // from its second byte. Each is reduced by the shift and wrapped back into 0 to 255.
        val seed = mask xor key
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Each character is XORed with the key for its position's parity. That key is then rotated
        // right by three bits within a byte and mixed with the decoded character, so each
        // character's decoding depends on the previous decoded character of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    // Decodes an entry of the companion's encrypted string table and caches the result.
    private fun decryptCompanionString(id: Int, mask: Int, key: Int): String {
      // Same scheme as decryptString, but with its own constant, its own shift table and its own
      // three-slot cache.
      val slot = (id xor key xor 0x706a) and 0xffff
      if (companionDecryptedStrings[slot] == null) {
        val chars = companionEncryptedStrings[slot]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 16; 1 -> 36; 2 -> 109; 3 -> 226; 4 -> 200; 5 -> 30; 6 -> 12; 7 -> 39
          8 -> 138; 9 -> 102; 10 -> 219; 11 -> 127; 12 -> 183; 13 -> 214; 14 -> 47; 15 -> 24
          16 -> 28; 17 -> 178; 18 -> 61; 19 -> 212; 20 -> 18; 21 -> 8; 22 -> 169; 23 -> 56
          24 -> 170; 25 -> 162; 26 -> 72; 27 -> 158; 28 -> 175; 29 -> 37; 30 -> 5; 31 -> 126
          32 -> 168; 33 -> 81; 34 -> 41; 35 -> 238; 36 -> 58; 37 -> 241; 38 -> 53; 39 -> 186
          40 -> 75; 41 -> 245; 42 -> 66; 43 -> 222; 44 -> 40; 45 -> 1; 46 -> 38; 47 -> 113
          48 -> 207; 49 -> 182; 50 -> 147; 51 -> 95; 52 -> 181; 53 -> 83; 54 -> 192; 55 -> 251
          56 -> 130; 57 -> 242; 58 -> 211; 59 -> 128; 60 -> 110; 61 -> 117; 62 -> 249; 63 -> 88
          64 -> 71; 65 -> 121; 66 -> 220; 67 -> 154; 68 -> 230; 69 -> 150; 70 -> 201; 71 -> 255
          72 -> 22; 73 -> 125; 74 -> 34; 75 -> 35; 76 -> 64; 77 -> 149; 78 -> 133; 79 -> 203
          80 -> 70; 81 -> 13; 82 -> 68; 83 -> 213; 84 -> 142; 85 -> 63; 86 -> 120; 87 -> 210
          88 -> 208; 89 -> 21; 90 -> 144; 91 -> 85; 92 -> 136; 93 -> 250; 94 -> 6; 95 -> 196
          96 -> 50; 97 -> 89; 98 -> 101; 99 -> 135; 100 -> 193; 101 -> 233; 102 -> 69; 103 -> 112
          104 -> 134; 105 -> 104; 106 -> 14; 107 -> 94; 108 -> 243; 109 -> 67; 110 -> 49; 111 -> 57
          112 -> 92; 113 -> 122; 114 -> 167; 115 -> 10; 116 -> 23; 117 -> 248; 118 -> 33; 119 -> 55
          120 -> 143; 121 -> 100; 122 -> 132; 123 -> 187; 124 -> 17; 125 -> 129; 126 -> 190; 127 -> 31
          128 -> 146; 129 -> 198; 130 -> 51; 131 -> 123; 132 -> 11; 133 -> 160; 134 -> 159; 135 -> 221
          136 -> 26; 137 -> 172; 138 -> 45; 139 -> 97; 140 -> 224; 141 -> 217; 142 -> 188; 143 -> 179
          144 -> 166; 145 -> 174; 146 -> 235; 147 -> 252; 148 -> 124; 149 -> 165; 150 -> 46; 151 -> 27
          152 -> 44; 153 -> 43; 154 -> 116; 155 -> 59; 156 -> 107; 157 -> 96; 158 -> 239; 159 -> 20
          160 -> 163; 161 -> 148; 162 -> 191; 163 -> 98; 164 -> 215; 165 -> 231; 166 -> 79; 167 -> 164
          168 -> 161; 169 -> 205; 170 -> 151; 171 -> 237; 172 -> 114; 173 -> 157; 174 -> 74; 175 -> 105
          176 -> 65; 177 -> 103; 178 -> 227; 179 -> 197; 180 -> 0; 181 -> 232; 182 -> 244; 183 -> 171
          184 -> 194; 185 -> 139; 186 -> 240; 187 -> 77; 188 -> 9; 189 -> 131; 190 -> 180; 191 -> 19
          192 -> 145; 193 -> 54; 194 -> 153; 195 -> 86; 196 -> 228; 197 -> 254; 198 -> 7; 199 -> 108
          200 -> 184; 201 -> 52; 202 -> 118; 203 -> 60; 204 -> 91; 205 -> 137; 206 -> 141; 207 -> 84
          208 -> 15; 209 -> 76; 210 -> 225; 211 -> 236; 212 -> 93; 213 -> 87; 214 -> 73; 215 -> 3
          216 -> 189; 217 -> 140; 218 -> 209; 219 -> 218; 220 -> 48; 221 -> 247; 222 -> 25; 223 -> 177
          224 -> 152; 225 -> 42; 226 -> 234; 227 -> 185; 228 -> 176; 229 -> 80; 230 -> 206; 231 -> 82
          232 -> 216; 233 -> 106; 234 -> 202; 235 -> 199; 236 -> 195; 237 -> 78; 238 -> 223; 239 -> 156
          240 -> 229; 241 -> 99; 242 -> 253; 243 -> 4; 244 -> 119; 245 -> 204; 246 -> 32; 247 -> 62
          248 -> 2; 249 -> 115; 250 -> 246; 251 -> 90; 252 -> 155; 253 -> 173; 254 -> 111
          else -> 29
        }
        val seed = mask xor key
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        companionDecryptedStrings[slot] = String(chars).intern()
      }
      return companionDecryptedStrings[slot]!!
    }
  }
}
