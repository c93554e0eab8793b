/*
 * Declares the C++ log trace scenarios, each an object that groups logger categories so they can
 * be enabled together. On construction it also extends the shared Debugger scenario with the
 * native debugger category. Names prefixed with # use the form IntelliJ's Logger gives class-based
 * categories, and the other names are listed without it.
 */
package com.jetbrains.cidr.radler.log

import com.jetbrains.rd.platform.diagnostics.LogTraceScenario
import com.jetbrains.rider.diagnostics.LogTraceScenarios

class RadLogTraceScenarios {
    init {
        // This extend call runs each time an instance is created, while the nested objects below
        // are initialized on their own.
        LogTraceScenarios.Debugger.extend("#com.jetbrains.cidr.execution.debugger")
    }

    /**
     * This scenario mixes dotted and #-prefixed categories, so enabling it covers both kinds at
     * once.
     */
    object CppUnitTesting: LogTraceScenario(
        "JetBrains.ReSharper.Feature.Services.Cpp.UnitTesting",
        "JetBrains.ReSharperCpp.RiderPlugin.UnitTesting",
        "JetBrains.Rider.Backend.Features.DebuggerFacade",
        "#com.jetbrains.rider.cpp.unitTesting"
    )

    object PerformanceCpp: LogTraceScenario(
        "JetBrains.ReSharper.Daemon.Specific.ParallelReferencesResolver",
        "JetBrains.ReSharper.Feature.Services.Cpp.Navigation.Daemon",
        "JetBrains.ReSharper.Feature.Services.Cpp.Daemon.UsageChecking.Daemon",
        "JetBrains.ReSharper.Psi.Cpp.Daemon",
        "JetBrains.ReSharper.Psi.Cpp.Caches.DeadlockDetector")

    object CppCaches: LogTraceScenario(
        "JetBrains.ReSharper.Feature.Services.Cpp.Caches",
        "JetBrains.ReSharper.Psi.Cpp.Caches",
        "JetBrains.ReSharperCpp.RiderPlugin.Caches")

    /**
     * This holds only the invalidation job's category, so that job can be traced without the rest
     * of CppCaches.
     */
    object CppCacheInvalidation: LogTraceScenario(
        "JetBrains.ReSharper.Feature.Services.Cpp.Caches.CppInvalidateFilesJob")

    object CppUnresolvedIncludes: LogTraceScenario(
        "JetBrains.ReSharper.Psi.Cpp.Parsing.Preprocessor.CppInclusionContext",
        "JetBrains.ReSharper.Psi.Cpp.Parsing.Preprocessor.CppRootInclusionContext")

    /**
     * Its single category is a name prefix of several categories in the scenarios above.
     */
    object CppPsi: LogTraceScenario("JetBrains.ReSharper.Psi.Cpp")

    /**
     * Like CppPsi, this is one broad prefix that overlaps the categories of CppUnitTesting,
     * PerformanceCpp, CppCaches and CppCacheInvalidation.
     */
    object CppServices: LogTraceScenario("JetBrains.ReSharper.Feature.Services.Cpp")

    object CppProjectModel: LogTraceScenario(
        "#com.jetbrains.cidr.radler.projectmodel",
        "JetBrains.ReSharperCpp.RiderPlugin.Radler.ProjectModel",
    )

    object CppDFA: LogTraceScenario(
        "#com.jetbrains.cidr.radler.inspections.dfa",
        "#com.jetbrains.cidr.radler.inspections.dfabyir",
        "JetBrains.ReSharperCPP.RiderPlugin.DFA")
}
