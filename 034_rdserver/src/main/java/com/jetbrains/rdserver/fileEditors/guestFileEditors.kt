package com.jetbrains.rdserver.fileEditors

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFile

internal val LOG = logger<GuestFileEditorManager>()

/** Tells the person at the client of [session] that [file] can't be opened, and why where [reason] says. */
internal fun showUnableToOpenFileNotification(session: ClientProjectSession, file: VirtualFile, reason: String? = null) {
    val text = if (reason.isNullOrEmpty()) file.presentableUrl else file.presentableUrl + ": " + reason
    Notification("Remote Development", "Cannot open file", text, NotificationType.WARNING).notify(session.project)
}
