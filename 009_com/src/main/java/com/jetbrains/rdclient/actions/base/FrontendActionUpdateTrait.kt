package com.jetbrains.rdclient.actions.base

/**
 * Marks what takes part in the frontend's update of an action that the backend may also handle.
 */
interface FrontendActionUpdateTrait
