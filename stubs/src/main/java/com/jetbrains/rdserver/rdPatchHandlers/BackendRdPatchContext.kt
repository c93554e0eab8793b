// Stand-in for the remote-development backend's context of a patch applied for a client.
package com.jetbrains.rdserver.rdPatchHandlers

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatch

class BackendRdPatchContext(val session: ClientAppSession, val patch: RdPatch)
