package com.jetbrains.rider.document

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** The project's host of the commands the backend runs in the frontend, handed to the dialogs that run them. */
@Service(Service.Level.PROJECT)
class FrontendCommandsHost(val project: Project)
