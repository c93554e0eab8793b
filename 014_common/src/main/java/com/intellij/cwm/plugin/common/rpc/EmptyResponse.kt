package com.intellij.cwm.plugin.common.rpc

/**
 * The answer of a call that returns nothing.
 */
class EmptyResponse
