/*
 * Answers two protocol requests about file writability and sends a notice when a file becomes
 * read-only. When the extension is created, handlers are set on the ensure-writable model; each
 * request is taken synchronously and its handler runs on the IO dispatcher through setSuspendIO.
 * The "is writable" check tries the VFS cache first and refreshes on the protocol scheduler only
 * when that lookup misses. "Make writable" resolves every path on that scheduler and asks the
 * project's read-only status handler to unlock the files. The nested VFS listener fires
 * isWritableChanged on every frontend session when a file's writable flag flips from true to
 * false.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileListener
import com.intellij.openapi.vfs.VirtualFilePropertyEvent
import com.intellij.openapi.vfs.ReadonlyStatusHandler
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter
import com.intellij.util.application
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SynchronousScheduler
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rider.model.MakeWritableResponse
import com.jetbrains.rider.model.RdEnsureWritableHandlerModel
import com.jetbrains.rider.model.RdMakeWritableResultKind
import com.jetbrains.rider.model.getRdEnsureWritableHandlerModel
import com.jetbrains.rider.protocol.getProjectSessionOrNull
import com.jetbrains.rider.protocol.runOnSchedulerWithActionInterruption
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RiderEnsureWritableListener : RootExtListener<RdEnsureWritableHandlerModel> {
    /**
     * Both handlers capture session, so each request looks up that session's project sessions and
     * protocol when it runs.
     */
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: RdEnsureWritableHandlerModel) {
        model.isWritable.setSuspendIO { _, path ->
            LOG.info("Executing 'is writable' request...")
            // An empty project-session list is treated as a closed solution, so the answer is
            // false without any VFS lookup.
            if (session.getProjectSessions().isEmpty()) {
                LOG.info("'is writable' request is cancelled, because solution's been closed.")
                return@setSuspendIO false
            }
            // This first lookup does not refresh, so it finds only files the VFS already knows.
            var file = VfsUtil.findFileByIoFile(File(path), false)

            if (file == null) {
                // On a miss, the refreshing lookup runs on the protocol scheduler; a path that is
                // still unknown is reported writable.
                file = session.getProtocol()
                    .scheduler
                    .runOnSchedulerWithActionInterruption {
                        VfsUtil.findFileByIoFile(File(path), true)
                    }
                if (file == null) return@setSuspendIO true
            }

            // A read-only file on disk gives false whatever its document says.
            if (!file.isWritable) return@setSuspendIO false

            // With no cached document, only the file flag counts; with one, the document also has
            // to be writable for true.
            val document = FileDocumentManager.getInstance().getCachedDocument(file) ?: return@setSuspendIO true
            return@setSuspendIO document.isWritable
        }

        model.makeWritable.setSuspendIO { _, req ->
            session.getProtocol()
                .scheduler
                .runOnSchedulerWithActionInterruption {
                    val files = req.files
                        .mapNotNull { path -> VfsUtil.findFileByIoFile(File(path), true) }

                    LOG.info("Executing 'make writable' request...")

                    val projectSession = session.getProjectSessionOrNull()
                    if (projectSession != null) {
                        val project = projectSession.project
                        // Any file still read-only afterwards turns the response into FAILURE
                        // carrying the status message; otherwise it is SUCCESS with a null
                        // message.
                        val operationStatus = ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(files)

                        LOG.info("Finished executing 'make writable' request")
                        if (operationStatus.hasReadonlyFiles()) MakeWritableResponse(operationStatus.readonlyFilesMessage, RdMakeWritableResultKind.FAILURE)
                        else MakeWritableResponse(null, RdMakeWritableResultKind.SUCCESS)
                    } else {
                        LOG.info("'make writable' request is cancelled, because solution's been closed.")
                        // With no project session, the reply is FAILURE with a localized message.
                        MakeWritableResponse(RdClientDotnetBundle.message("solution.was.closed"), RdMakeWritableResultKind.FAILURE)
                    }
                }
        }
    }


    // Handles requests synchronously on the protocol side and runs the handler on the IO dispatcher.
    private fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspendIO(handler: suspend (CoroutineScope, TReq) -> TRes) =
        setSuspend(null, SynchronousScheduler) { _, req ->
            withContext(Dispatchers.IO) {
                // The handler gets the IO-dispatcher scope from withContext, and its return value
                // becomes the response.
                handler(this, req)
            }
        }


    class VfsWritableApplicationListener : BulkVirtualFileListenerAdapter(
        object : VirtualFileListener {
            override fun propertyChanged(event: VirtualFilePropertyEvent) {
                // Changes to any other file property are ignored.
                if (event.getPropertyName() != VirtualFile.PROP_WRITABLE) return
                // Only a change from writable (true) to read-only (false) is announced; gaining
                // write access is not.
                if (event.getOldValue() != true || event.getNewValue() != false) return

                application.getFrontendSessions()
                    .forEach {
                        // Each session is wrapped separately, so an error for one session is
                        // logged and the loop moves on to the rest.
                        runCatching {
                            it.getProtocol().getRdEnsureWritableHandlerModel().isWritableChanged.fire(event.getFile().getPath())
                        }.getOrLogException(Logger.getInstance(ClientSessionsManager::class.java))
                    }
            }
        }
    )

    companion object {
        // One logger is shared by both request handlers.
        private val LOG = Logger.getInstance(RiderEnsureWritableListener::class.java)
    }
}
