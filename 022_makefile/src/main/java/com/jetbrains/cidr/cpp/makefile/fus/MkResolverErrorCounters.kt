/*
 * Counts Makefile resolver errors by their concrete error class and reports each count to the
 * workspace usage collector. reportError and logAllErrors both lock the map, so reports from
 * several threads add up correctly. Every event logged by one instance carries the same random id.
 */
package com.jetbrains.cidr.cpp.makefile.fus

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakeExecutionError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileError
import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MkMessage
import com.jetbrains.cidr.fus.CidrWorkspaceUsageCounterCollector
import java.util.UUID

class MkResolverErrorCounters(val project : Project) {
    private val errors : HashMap<Class<MakefileError>, Int> = HashMap()
    /**
     * Lower 64 bits of a random UUID, fixed for the life of this counter.
     */
    private val id = UUID.randomUUID().leastSignificantBits

    internal fun reportError(error: MakefileError) {
        // MkMessage and MakeExecutionError instances are never counted.
        if (error is MkMessage || error is MakeExecutionError) {
            return
        }

        val errorClass : Class<MakefileError> = error.javaClass
        synchronized(errors) {
            // The count is keyed by runtime class; two reports of the same error class give a
            // count of 2.
            errors[errorClass] = errors.getOrDefault(errorClass, 0) + 1
        }
    }

    fun logAllErrors() {
        synchronized(errors) {
            // Counts are not cleared after logging, so a second call logs the same totals again.
            if (!errors.isEmpty()) {
                for ((error, count) in errors.entries) {
                    CidrWorkspaceUsageCounterCollector.MAKEFILE_RESOLVER_ERROR.log(project,
                            this.id,
                            error,
                            count)
                }
            }
        }
    }
}
