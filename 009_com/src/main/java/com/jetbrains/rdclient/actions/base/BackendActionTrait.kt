package com.jetbrains.rdclient.actions.base

/**
 * Marks an action or group that stands for an action of the backend.
 */
interface BackendActionTrait
