package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.diagnostic.logger

private val logger = logger<BePopupSettings>()
