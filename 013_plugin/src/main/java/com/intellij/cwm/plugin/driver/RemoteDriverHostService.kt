package com.intellij.cwm.plugin.driver

/** A service of the backend that the remote test driver calls. */
interface RemoteDriverHostService
