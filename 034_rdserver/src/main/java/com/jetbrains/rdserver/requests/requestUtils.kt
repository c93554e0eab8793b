package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.requests.PatchEngine
import java.util.WeakHashMap

internal val logger: Logger = Logger.getInstance(BackendAsyncRequestExecutor::class.java)

private val engines = WeakHashMap<ClientAppSession, PatchEngine>()

/** The patch engine that records the backend's changes for the client of this session. */
val ClientAppSession.engine: PatchEngine
  @JvmName("engineOf") get() = synchronized(engines) { engines.getOrPut(this) { PatchEngine() } }

fun ClientAppSession.getEngine(): PatchEngine = engine

/** The request as it is named in logs: its kind and id. */
internal fun RdRequestHolder.debugString(): String = "${request.javaClass.simpleName}#$requestId"
