package com.intellij.cwm.plugin.common.actions

/**
 * Marks the actions of a collaborative session.
 */
interface CWMBaseAction
