/*
 * Keeps IDE documents and the protocol's shared documents map in step for one client app session.
 * Documents arrive two ways. The protocol listener views each entry of the documents map, finds or
 * creates a matching IDE document, and binds it through viewDocumentModel. bindDocument pushes a
 * local document into that map, so the same view binds it too. openedDocuments holds every bound
 * pair, and each pair leaves it when its lifetime ends. Ids whose lifetime ended stay in
 * recentlyClosedDocuments until the host reports their release or recovery clears them. Subclasses
 * supply the synchronizer and the model for each document.
 */
package com.jetbrains.rdclient.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.impl.EditorFactoryImpl
import com.intellij.openapi.editor.impl.ad.v2.AdTheManagerV2
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.util.SlowOperations
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.ProtocolDocumentHost
import com.jetbrains.rd.ide.document.toDebugString
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.assertAlive
import com.jetbrains.rd.util.lifetime.plusAssign
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getFrontendProjectSessionOrNull
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import org.jetbrains.annotations.ApiStatus

/**
 * One instance per ClientAppSession, looked up with session.service(). Synchronizers are attached
 * per session, so one Document can be bound in several sessions at once.
 */
abstract class FrontendDocumentHost(val session: ClientAppSession) : LifetimedService(), ProtocolDocumentHost {
  /**
   * Bound documents by id. Filled in viewDocumentModel, emptied by each binding's lifetime, and
   * checked first when an id arrives again.
   */
  protected val openedDocuments: ViewableMap<RdDocumentId, Document> = ViewableMap()
  /**
   * Ids whose binding lifetime ended. This is a list, so an id closed twice is held twice, and
   * each host release removes one copy.
   */
  private val recentlyClosedDocuments = mutableListOf<RdDocumentId>()

  /**
   * Read anew on each use; reading it obtains the protocol extension, see
   * ensureProtocolSubscriptionsReady.
   */
  private val documentsOperationModel get() = session.protocol.documentsOperationModel

  /**
   * Runs when the documents extension is created and drives binding for every document entry of
   * this session.
   */
  class MyProtocolListener : RootExtListener<DocumentsOperationModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: DocumentsOperationModel) {
      LOG.trace { "[service] MyProtocolListener\$extensionCreated: subscribe on `documents` model" }

      // Logs an assertion failure if documents were put into the map before this listener ran,
      // meaning the model was obtained too early.
      LOG.assertTrue(model.documents.isEmpty(), "Listener was created too last and the model was already obtained")
      // Runs on the EDT for each id added to the map; documentLifetime ends when that entry is
      // removed or the extension lifetime ends.
      model.documents.view(lifetime) { documentLifetime, documentId, documentModel ->
        ThreadingAssertions.assertEventDispatchThread()

        LOG.trace { "[file] MyProtocolListener\$extensionCreated\$solutions.view\$documents.view before invokeLaterIfNeeded. document=${documentId.toDebugString()}" }
        val ideaDocument = getInstance(session).getOrCreateIdeaDocument(documentId, documentModel, session.protocol)
        // Null only when the file-backed path yields no document; the entry then stays unbound and
        // gets no closing handler.
        if (ideaDocument == null) {
          LOG.warn("It's not possible to get or create a Document for ${documentId.toDebugString()}")
          return@view
        }

        getInstance(session).viewDocumentModel(documentLifetime, documentId, ideaDocument, documentModel, session)
        // Registered only after a successful bind, so only ids that were really bound can become
        // recently closed.
        documentLifetime.onTermination {
          LOG.trace { "document lifetime is terminating. Moving it's id to recentlyClosedDocuments: documentId=${documentId.toDebugString()}" }
          getInstance(session).recentlyClosedDocuments.add(documentId)
        }
      }

      // The host side has let go of the document, so it no longer counts as recently closed.
      model.hostReleasedDocument.advise(lifetime) { host ->
        LOG.trace { "document was released on host. Remove it's id from recentlyClosedEditors: documentId=${host.toDebugString()} " }
        getInstance(session).recentlyClosedDocuments.remove(host)
      }
    }
  }

  /**
   * Only touches the property. Getting the model creates the extension and so runs
   * MyProtocolListener, so call this before any document is put in the map.
   */
  fun ensureProtocolSubscriptionsReady(){
    documentsOperationModel
  }

  /**
   * True only when the id is not bound now and was unbound earlier without a host release since
   * then.
   */
  fun isRecentlyClosed(documentId: RdDocumentId) = !openedDocuments.containsKey(documentId) && recentlyClosedDocuments.contains(documentId)

  /**
   * Forgets all closing history so ids from before recovery are not reported as recently closed.
   */
  fun beforeRecoveryStarts() {
    LOG.trace { "Clear recentlyClosedDocuments before recovery starts." }
    recentlyClosedDocuments.clear()
  }


  /**
   * Set only while bindDocument runs, so the view callback fired by its own put reuses this
   * document.
   */
  private var currentlyBindingDocument: Document? = null

  /**
   * Lookup order: the document bindDocument is binding, then an already bound document, then the
   * file's document if the id names a file, and otherwise a new empty document.
   */
  protected open fun getOrCreateIdeaDocument(documentId: RdDocumentId, documentModel: RdDocumentModel, protocol: IProtocol): Document? {
    return SlowOperations.knownIssue("IJPL-171425").use {
      val currentlyBindingDocument = currentlyBindingDocument
      if (currentlyBindingDocument != null) return currentlyBindingDocument

      // a document already bound to this id is reused instead of creating another one
      val cachedDocument = openedDocuments[documentId]
      if (cachedDocument != null)
        return cachedDocument

      // if the documentId references to a file, we should just create a VirtualFile and get the document from the file
      val file = AppLevelIdeBackend.getInstance().tryCreateVirtualFile(documentId)
      if (file != null) {
        val document = FileDocumentManager.getInstance().getDocument(file)
        AdTheManagerV2.getInstance().bindFrontendDocEntity(documentId, document)
        return document
      }
      else {
        val editorFactory = EditorFactory.getInstance()
        // Example: isWriteThreadOnly true passes false for forUseInNonAWTThread, while false
        // passes true.
        val writeThreadOnlyAccess = documentModel.isWriteThreadOnly
        val editorFactoryImpl = editorFactory as? EditorFactoryImpl
        // A factory that is not EditorFactoryImpl cannot take that flag, so a plain empty document
        // is used and a warning is logged.
        val document = editorFactoryImpl?.createDocument(!writeThreadOnlyAccess) ?: editorFactory.createDocument("").also {
          LOG.warn(
            "It is not possible to create a document with defined `forUseInNonAWTThread` field, " +
            "because current EditorFactory is not an instance of EditorFactoryImpl class:" +
            "editorFactory.class=${editorFactory.javaClass} documentId=${documentId} forUseInNonAWTThread=${!writeThreadOnlyAccess}"
          )
        }
        return document
      }
    }

  }


  /**
   * Binds one document: it attaches the synchronizer under this session, counts the binding,
   * records it, and registers the undo steps on the lifetime. Listeners are told last, once all
   * this state is in place.
   */
  protected open fun viewDocumentModel(documentLifetime: Lifetime,
                                       documentId: RdDocumentId,
                                       ideaDocument: Document,
                                       documentModel: RdDocumentModel,
                                       session: ClientAppSession) {
    ThreadingAssertions.assertEventDispatchThread()

    LOG.trace { "binding new document $documentId with frontend document $ideaDocument" }

    // Other Document implementations throw IllegalArgumentException here, before any state
    // changes.
    require(ideaDocument is DocumentImpl) { "ideaDocument is not a DocumentImpl" }

    LOG.info("Subscribing for document changes.")
    // Fails before any state is changed if the entry's lifetime has already ended.
    documentLifetime.assertAlive()
    val documentSynchronizer = createDocumentSynchronizer(documentLifetime, documentId, ideaDocument, documentModel, session)
    ideaDocument.putModel(session, documentId, documentSynchronizer)
    // Example: the first binding takes the counter from 0 to 1, so isBound() is true. A second
    // session's binding takes it to 2, and it returns to 0 only after both lifetimes end.
    ideaDocument.bindingCounter.incrementAndGet()
    openedDocuments[documentId] = ideaDocument
    // Undoes the four steps above when the entry's lifetime ends.
    documentLifetime += {
      LOG.info("Unbinding document $documentId")
      openedDocuments.remove(documentId)
      ideaDocument.bindingCounter.decrementAndGet()
      ideaDocument.removeModel(session)
    }

    // Published on the application bus, so listeners see bindings from every session, each with
    // the document lifetime to scope its own work.
    val appPublisher = application.messageBus.syncPublisher(FrontendDocumentHostListener.TOPIC)
    appPublisher.documentBound(documentLifetime, session, documentId, documentModel, ideaDocument)
  }


  protected abstract fun createDocumentSynchronizer(lifetime: Lifetime,
                                                    documentId: RdDocumentId,
                                                    ideaDocument: Document,
                                                    documentModel: RdDocumentModel,
                                                    session: ClientAppSession): DocumentSynchronizer


  /**
   * Puts a local document into the shared map unless its id is already there, and returns the id
   * either way.
   */
  open fun bindDocument(ideaDocument: Document): RdDocumentId {
    try {
      // The put below can fire the documents view, which must then bind this very document rather
      // than create a new one. The finally block clears it even if createId or createModel throws.
      currentlyBindingDocument = ideaDocument
      val documentId = createId(ideaDocument)

      val model = documentsOperationModel
      val documents = model.documents
      if (documents[documentId] != null) {
        // the document is already registered
      }
      else {
        LOG.trace { "Creating model document. ee.Path: ${documentId.toDebugString()}" }
        // Every registered provider adds its extensions for this document, joined in
        // extension-point order.
        val extensions = FrontendDocumentExtensionsProvider.EP_NAME.extensionList.flatMap { it.getExtensions(ideaDocument) }
        val modelDocument = createModel(ideaDocument, extensions)
        LOG.trace { "Created model: $modelDocument, creation side:${modelDocument.creationSide}" }
        documents[documentId] = modelDocument
      }
      LOG.info("finished registering document ${documentId.toDebugString()}")
      return documentId
    }
    finally {
      currentlyBindingDocument = null
    }
  }


  /**
   * Removing the entry ends its lifetime in the view, which unbinds the document and marks its id
   * recently closed.
   */
  open fun unregisterDocument(documentId: RdDocumentId) {
    ThreadingAssertions.assertEventDispatchThread()
    val model = documentsOperationModel
    model.documents.remove(documentId)
  }

  protected abstract fun createModel(document: Document, extensions: List<DocumentExtension>): RdDocumentModel

  /**
   * An id already stored on the document for this session wins; otherwise the inherited default is
   * used.
   */
  override fun createId(document: Document): RdDocumentId {
    val id = document.getDocumentId(session)
    if (id != null) return id
    return super.createId(document)
  }

  companion object {
    protected val LOG = Logger.getInstance(FrontendDocumentHost::class.java)

    @Deprecated(message = "Use an overload with client app session")
    fun tryGetInstance(project: Project?): FrontendDocumentHost? {
      if (project == null) return null
      if (project.isDisposed) return null
      val frontendSession = project.getFrontendProjectSessionOrNull() ?: return null
      return frontendSession.appSession.serviceOrNull()
    }

    fun getInstance(session: ClientAppSession): FrontendDocumentHost = session.service()

    @ApiStatus.Internal
    @ApiStatus.ScheduledForRemoval
    @Deprecated("Use an overload with client app session")
    fun getInstance(project: Project): FrontendDocumentHost = getInstance(project.getFrontendProjectSession().appSession)
  }

  /**
   * Null when the id is not bound in this session; otherwise returns the synchronizer attached in
   * viewDocumentModel.
   */
  open fun getSynchronizer(documentId: RdDocumentId): DocumentSynchronizer? {
    val document = openedDocuments[documentId] ?: return null
    return document.getDocumentSynchronizer(session)
  }

}
