package com.jetbrains.rdclient.patches

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.requests.RdPatchEngine

/** The patch engine of [session]'s frontend patch-engine host. */
fun ClientAppSession.getEngine(): RdPatchEngine = FrontendPatchEngineHost.getInstance(this).engine

@JvmName("getEngineOf")
fun getEngine(session: ClientAppSession): RdPatchEngine = session.getEngine()

@get:JvmName("engineProperty")
val ClientAppSession.engine: RdPatchEngine get() = getEngine()
