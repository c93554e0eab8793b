package com.jetbrains.cidr.packagemanager.calling

/**
 * Vcpkg execution failure.
 *
 * @property shortError shortly describes error.
 * @property fullOutput full output of a vcpkg execution.
 */
data class VcpkgExecutionFail(val shortError: String, val fullOutput: String?) {
}
