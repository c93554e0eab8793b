/*
 * Shows a color dialog or popup for each chooser session the remote model adds, and relays the
 * picked colors back over the protocol. extensionCreated subscribes to the session map for the
 * model's lifetime and dispatches on the session's picker type. Both paths wrap the session's
 * colorChanged signal in a ColorListener. Only the popup path also reports closing through the
 * closed signal.
 */
package com.jetbrains.rdclient.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.ColorChooserService
import com.intellij.ui.picker.ColorListener
import com.intellij.ui.picker.ColorPickerPopupCloseListener
import com.jetbrains.rd.ide.model.ColorChooserModel
import com.jetbrains.rd.ide.model.ColorChooserSession
import com.jetbrains.rd.ide.model.ColorPickerType
import com.jetbrains.rd.platform.client.getProjectSession
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.platform.colors.toModel
import com.jetbrains.rd.protocol.RootExtListener
import com.jetbrains.rd.util.lifetime.Lifetime

class ColorChooserHost : RootExtListener<ColorChooserModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, model: ColorChooserModel) {
    // The handler runs once per session entry; its per-entry lifetime and key arguments are not
    // used.
    model.colorChooserSessions.view(lifetime) { _, _, chooserSession ->
      val options = chooserSession.param

      when (options.pickerType) {
        ColorPickerType.DIALOG -> showColorPickerDialog(session, chooserSession)
        // For the popup, a missing projectId or an unresolved project session yields a null
        // project, which is passed on as is; the dialog path falls back to another project
        // instead.
        ColorPickerType.POPUP -> showColorPickerPopup(chooserSession.projectId?.let { session.getProjectSession(it)?.project }, chooserSession)
      }
    }
  }

  private fun showColorPickerDialog(appSession: ClientAppSession,
                                    session: ColorChooserSession) {
    val options = session.param
    // A null color is forwarded as null rather than dropped, and the listener's second argument is
    // ignored.
    val listener = ColorListener { color, _ -> session.colorChanged.fire(color?.toModel()) }
    // Project lookup order: the session's own project if its id resolves, otherwise the first open
    // project that is not disposed, otherwise null.
    val existingProject = session.projectId?.let { appSession.getProjectSession(it)?.project }
                          ?: ProjectManager.getInstance().getOpenProjects().firstOrNull { !it.isDisposed }

    val parent = WindowManager.getInstance().suggestParentWindow(existingProject)
    // Without a parent window the request is only logged, so no dialog appears and colorChanged is
    // never fired for this session.
    if (parent === null) {
      logger<ColorChooserHost>().warn("Color picker dialog cannot be shown, parent window for project is null")
    } else {
      ColorChooserService.getInstance().showDialog(existingProject,
                                                   parent,
                                                   options.caption,
                                                   options.preselectedColor?.toColor(),
                                                   options.enableOpacity,
                                                   listOf(listener),
                                                   options.opacityInPercent)
    }
  }

  private fun showColorPickerPopup(project: Project?,
                                   session: ColorChooserSession) {
    val options = session.param

    val colorListener = ColorListener { color, _ ->
      session.colorChanged.fire(color?.toModel())
    }

    // Closing the popup fires closed with a null payload, telling the remote side the popup is
    // gone.
    val popupCloseListener = ColorPickerPopupCloseListener {
      session.closed.fire(null)
    }

    ColorChooserService.getInstance().showPopup(project,
                                                options.preselectedColor?.toColor(),
                                                colorListener,
                                                null,
                                                options.enableOpacity,
                                                options.opacityInPercent,
                                                popupCloseListener)
  }
}
