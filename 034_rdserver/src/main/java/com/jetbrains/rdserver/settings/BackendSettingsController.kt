package com.jetbrains.rdserver.settings

import com.intellij.openapi.diagnostic.Logger

private val logger = Logger.getInstance(BackendSettingsController::class.java)

/** Controls the settings that a client changes on the backend. */
class BackendSettingsController
