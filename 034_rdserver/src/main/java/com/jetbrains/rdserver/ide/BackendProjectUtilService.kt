/*
 * Routes a project-window focus request by the current client's session on this project. A missing
 * or local session uses the base behaviour, while a remote session fires a focus signal through
 * its protocol model so the client raises its window. A shared static timestamps array must be
 * non-null or nothing is focused.
 */
package com.jetbrains.rdserver.ide

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.core.protocolModel

class BackendProjectUtilService(project: Project) : ProjectUtilService(project) {
    companion object {
        @JvmStatic
        var timestamps: Array<ActionTimestamp<*>?>? = null

        /**
         * Runs once when the class loads, so five empty slots exist before any focus call.
         */
        init {
            if (timestamps == null) {
                timestamps = arrayOfNulls(5)
            }
        }
    }

    override fun focusProjectWindow(stealFocusIfAppInactive: Boolean) {
        val timestamps1: Array<ActionTimestamp<*>?>? = timestamps
        val projectSession = ClientSessionsManager.getProjectSession(
            project,
            ClientId.current
        )
        // A null array skips focusing entirely.
        if (timestamps1 == null) {
            return
        }
        // Local sessions focus the window directly; remote ones ask the client to do it
        if (projectSession == null || projectSession.isLocal) {
            super@BackendProjectUtilService.focusProjectWindow(
                stealFocusIfAppInactive
            )
            return
        }
        projectSession.protocolModel.projectViewModel
            .focusProjectWindow
            .fire(stealFocusIfAppInactive)
        // Only the remote path reallocates the shared array.
        if (ActionTimestamp.getTimestamps() == null) {
            timestamps = arrayOfNulls(5)
        }
    }
}
