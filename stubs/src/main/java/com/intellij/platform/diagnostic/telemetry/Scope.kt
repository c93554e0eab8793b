// Stand-in for the host platform's telemetry scope: the name that meters and tracers are created under.
package com.intellij.platform.diagnostic.telemetry

open class Scope(val name: String, val parent: Scope? = null)
