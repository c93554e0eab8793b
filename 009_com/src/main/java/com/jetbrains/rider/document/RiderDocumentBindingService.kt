/*
 * Assigns frontend document ids to files and keeps each id's path and project model id in the
 * protocol model's documentInfo map. Ids come from a counter under a lock. They are keyed by
 * virtual file when one is known and by path otherwise, and a path-keyed id moves to the
 * virtual-file map once the file is known. Updates rewrite documentInfo and then fire updateSignal
 * with the id. ProtocolListener answers the backend's id requests on an IO scheduler. When the
 * patch engine is enabled, it also forwards closed-document and closed-text-control events to it
 * as one-item patches.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import com.jetbrains.rd.ide.model.RdApplyPatchRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.FrontendSimpleRequest
import com.jetbrains.rider.model.DocumentClosedChange
import com.jetbrains.rider.model.EditorClosedChange
import com.jetbrains.rider.model.RdCreateDocumentIdResult
import com.jetbrains.rider.model.RdFrontendDocumentId
import com.jetbrains.rider.model.RdFrontendDocumentInfo
import com.jetbrains.rider.model.RiderDocumentModel
import com.jetbrains.rider.model.riderDocumentModel
import com.jetbrains.rider.projectView.solution
import java.nio.file.Path
import java.nio.file.Paths
import java.util.HashMap
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.Dispatchers

@Service(Service.Level.PROJECT)
class RiderDocumentBindingService(val project: Project) : LifetimedService() {
  companion object {
    private val logger = Logger.getInstance(RiderDocumentBindingService::class.java)
    fun getInstance(project: Project): RiderDocumentBindingService = project.service()
  }

  /**
   * Path and project model id live only in this model's documentInfo map; the two maps below hold
   * only ids.
   */
  private val model: RiderDocumentModel = project.solution.riderDocumentModel

  /**
   * Guards both maps and nextId; documentInfo is read and written outside this lock.
   */
  private val locker = Any()
  private val virtualFileToIdMap = HashMap<VirtualFile, RdFrontendDocumentId>()
  private val pathToIdMap = HashMap<Path, RdFrontendDocumentId>()

  /**
   * Only increments, so no id is handed out twice by this service.
   */
  private var nextId: Int = 0

  /**
   * Fired only by update, not when create first stores info.
   */
  val updateSignal = Signal<RdFrontendDocumentId>()

  fun create(document: Document, projectModelId: Int?): RdFrontendDocumentId? {
    // Returns null when the document has no file or the file is not a NewVirtualFile, which
    // provides toNioPath.
    val virtualFile = FileDocumentManager.getInstance().getFile(document) as? NewVirtualFile ?: return null
    return create(virtualFile, virtualFile.toNioPath(), projectModelId).first
  }

  private fun create(
    virtualFile: VirtualFile?,
    path: Path,
    projectModelId: Int?,
  ): Pair<RdFrontendDocumentId, RdFrontendDocumentInfo> {
    // Only the id lookup is locked; the protocol write below happens after the lock is released.
    val documentId = synchronized(locker) {
      getFrontendDocumentIdUnderLock(virtualFile, path)
    }
    // Separators are normalised to '/', so a Windows path such as C:\src\a.cs is stored as
    // C:/src/a.cs.
    val documentInfo = RdFrontendDocumentInfo(path.invariantSeparatorsPathString, projectModelId)
    // The returned info is what the model actually holds, which may be the older entry when
    // projectModelId is 0.
    val protocolDocumentInfo = setInfoInProtocol(documentId, documentInfo)
    logger.trace("Create document info for $documentId : ${documentInfo.path} [${documentInfo.projectModelId}]")
    return Pair(documentId, protocolDocumentInfo)
  }

  // Reuses an id already bound to the file or to its path; a path id is moved over once its virtual file is known
  private fun getFrontendDocumentIdUnderLock(virtualFile: VirtualFile?, path: Path): RdFrontendDocumentId {
    if (virtualFile == null) {
      // Without a virtual file, repeated calls with an equal path return the same id.
      return pathToIdMap.getOrPut(path) {
        RdFrontendDocumentId(project.rdProjectId, nextId++)
      }
    }

    val existingVirtualFileId = virtualFileToIdMap[virtualFile]
    if (existingVirtualFileId != null) return existingVirtualFileId

    // Example: the backend asks for path p before its virtual file exists and gets id 5 in
    // pathToIdMap. A later call that has the file moves id 5 into virtualFileToIdMap, so each id
    // sits in only one map.
    val existingPathId = pathToIdMap[path]
    if (existingPathId != null) {
      virtualFileToIdMap[virtualFile] = existingPathId
      pathToIdMap.remove(path)
      return existingPathId
    }

    val newVirtualFileId = RdFrontendDocumentId(project.rdProjectId, nextId++)
    virtualFileToIdMap[virtualFile] = newVirtualFileId
    return newVirtualFileId
  }

  // Remove all mappings for this document id
  fun cleanup(documentId: RdFrontendDocumentId) {
    logger.trace("Cleanup document info for $documentId")

    // An id with no stored info returns here and leaves both maps untouched.
    val existingInfo = model.documentInfo.remove(documentId) ?: return
    val path = Paths.get(existingInfo.path)

    // The maps are changed here under the same lock that guards them in
    // getFrontendDocumentIdUnderLock.
    synchronized(locker) {
      pathToIdMap.remove(path)

      // Find a matching virtual file without refreshing the VFS
      VfsUtil.findFile(path, false)?.let {
        virtualFileToIdMap.remove(it)
      }
    }
  }

  /**
   * Throws when the id has no stored info; use tryGetPath to get null instead.
   */
  fun getPath(documentId: RdFrontendDocumentId): String = tryGetPath(documentId)!!

  fun tryGetPath(documentId: RdFrontendDocumentId): String? = model.documentInfo[documentId]?.path

  fun updatePath(documentId: RdFrontendDocumentId, path: String) = update(documentId) { it.withPath(path) }

  fun getProjectModelId(documentId: RdFrontendDocumentId): Int? = model.documentInfo[documentId]?.projectModelId

  fun updateProjectModelId(documentId: RdFrontendDocumentId, projectModelId: Int?) = update(documentId) { it.withProjectModelId(projectModelId) }

  private fun update(documentId: RdFrontendDocumentId, changeAction: (RdFrontendDocumentInfo) -> RdFrontendDocumentInfo) {
    // An unknown id is ignored: nothing is written and the signal does not fire.
    val existingInfo = model.documentInfo[documentId] ?: return
    setInfoInProtocol(documentId, changeAction(existingInfo))
    updateSignal.fire(documentId)
  }

  // A project model id of 0 doesn't replace existing info for the same path
  private fun setInfoInProtocol(documentId: RdFrontendDocumentId, info: RdFrontendDocumentInfo): RdFrontendDocumentInfo {
    val existingInfo = model.documentInfo[documentId]
    // Example: the stored info is "/a.cs" with model id 12. New info for "/a.cs" with id 0 keeps
    // 12, while null or 7 replaces it. Info with a different path always replaces it.
    if (existingInfo == null || existingInfo.path != info.path || info.projectModelId != 0) {
      logger.trace("Update document info for $documentId : ${info.path} [${info.projectModelId}]")
      model.documentInfo[documentId] = info
      return info
    }
    return existingInfo
  }

  private fun RdFrontendDocumentInfo.withPath(path: String) = RdFrontendDocumentInfo(path, projectModelId)
  private fun RdFrontendDocumentInfo.withProjectModelId(projectModelId: Int?) = RdFrontendDocumentInfo(path, projectModelId)

  class ProtocolListener : SolutionExtListener<RiderDocumentModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RiderDocumentModel) {
      // The initialize call is answered with no work on this side.
      model.initialize.set(null, Dispatchers.IO.asRdScheduler) {
      }

      // Runs on the IO dispatcher and returns the id together with the info held in the model.
      model.createDocumentId.set(null, Dispatchers.IO.asRdScheduler) { request ->
        val path = Paths.get(request.path)

        // Find the matching VirtualFile without refreshing the VFS
        val virtualFile = VfsUtil.findFile(path, false)

        getInstance(session.project).create(virtualFile, path, request.projectModelId).let {
          RdCreateDocumentIdResult(it.first, it.second)
        }
      }

      // Resend close change event to Patch Engine protocol
      model.documentClosedOnBackend.advise(lifetime) {
        // When the patch engine is disabled, the closed-document event is dropped here.
        if (isPatchEngineEnabled()) {
          session.resendToPatchEngine(DocumentChangeRequest(it))
        }
      }
      model.textControlClosedOnBackend.advise(lifetime) {
        if (isPatchEngineEnabled()) {
          session.resendToPatchEngine(TextControlChangeRequest(it))
        }
      }
    }

    private fun ClientProjectSession.resendToPatchEngine(request: ResendClosedChangeRequest) {
      // Submitted through the application session's async request executor rather than sent on
      // this protocol.
      FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(request)
    }
  }

  /**
   * Sealed so that only the two closed-change kinds below can be resent.
   */
  private sealed class ResendClosedChangeRequest(
    val change: RdPatchItem,
  ) : FrontendSimpleRequest(true, true) {
    /**
     * Wraps the single change as the only item of a patch whose four other lists are empty.
     */
    override fun createModel(): RdRequest = RdApplyPatchRequest(RdPatch(listOf(change), emptyList(), emptyList(), emptyList(), emptyList()))
    override fun debugDescription(): String = "Resend ${change.printToString()} to patch engine"
  }

  private class TextControlChangeRequest(change: EditorClosedChange) : ResendClosedChangeRequest(change)
  private class DocumentChangeRequest(change: DocumentClosedChange) : ResendClosedChangeRequest(change)
}
