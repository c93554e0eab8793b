package com.jetbrains.rider.protocol

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The backend process of this product: no .NET plug-ins, flags or variables beyond those of the base.
 */
class ReSharperProcess(lifetime: Lifetime, serverPort: Int, killedEbs: Long? = null) : ReSharperProcessBase(lifetime, serverPort, killedEbs) {
    override val dotNetPluginsXmlDescriptor: String get() = ""
    override val dotNetPluginsExtraDirs: String get() = ""
    override val extraFlags: List<String> get() = emptyList()
    override val extraEnvVars: Map<String, String> get() = emptyMap()
    override val isInternal: Boolean get() = ApplicationManager.getApplication().isInternal
    override val isUnitTesting: Boolean get() = ApplicationManager.getApplication().isUnitTestMode
}
