/*
 * Reports application-level usage statistics about the configured C/C++ toolchains to the IDE's
 * feature usage event log. Each getMetrics call creates a fresh Impl, which walks every toolchain
 * from CPPToolchains. It emits one "number" event with the toolchain count and one "toolchain"
 * event per toolchain. Each toolchain event carries the toolset kind, which custom tool paths are
 * set, the debugger kind, and compact tool version strings. Versions are read through
 * readToolVersion, which skips WSL toolsets and Docker toolsets whose versions cannot be read.
 */
package com.jetbrains.cidr.cpp.toolchains.fus;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.eventLog.events.EventPair;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.internal.statistic.utils.PluginInfoDetectorKt;
import com.intellij.openapi.extensions.InternalIgnoreDependencyViolation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.GDB;
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalIgnoreDependencyViolation
public final class CPPToolchainUsageCollector extends ApplicationUsagesCollector {
  /**
   * Event group id and its schema version; every event logged by this collector is registered on
   * this group.
   */
  private static final EventLogGroup GROUP = new EventLogGroup("cidr.toolchains", 7);

  private static final EventId1<Integer> NUMBER = GROUP.registerEvent("number", EventFields.Int("total"));


  /**
   * The allowed values are the CPPToolSet.Kind names plus the third-party label, so any other
   * toolset string fails validation. thirdPartyToolset is a compile-time constant, so its later
   * declaration does not leave it null here.
   */
  private static final EventField<String> toolsetType = EventFields.String("toolsetType", getAllowedToolsetTypeNames());
  /**
   * Version strings are checked against the shared "version" regexp rule rather than a fixed list.
   */
  private static final EventField<String> toolsetVersion = EventFields.StringValidatedByRegexpReference("toolsetVersion", "version");
  private static final EventField<Boolean> bundledCMake = EventFields.Boolean("bundledCMake");
  private static final EventField<String> cmakeVersion = EventFields.StringValidatedByRegexpReference("cmakeVersion", "version");
  private static final EventField<Boolean> customBuildTool = EventFields.Boolean("customBuildTool");
  private static final EventField<Boolean> customCCompiler = EventFields.Boolean("customCCompiler");
  private static final EventField<Boolean> customCxxCompiler = EventFields.Boolean("customCxxCompiler");
  private static final EventField<CPPDebugger.Kind> debuggerType = EventFields.Enum("debugger", CPPDebugger.Kind.class);
  private static final EventField<String> debuggerVersion = EventFields.StringValidatedByRegexpReference("debuggerVersion", "version");
  private static final EventField<Boolean> envFile = EventFields.Boolean("envFile");

  /**
   * Every field a toolchain event may carry must be listed here; a field passed to metric() but
   * missing from this list is not part of the registered event.
   */
  private static final VarargEventId TOOLCHAIN = GROUP.registerVarargEvent("toolchain",
                                                                           toolsetType,
                                                                           toolsetVersion,
                                                                           bundledCMake,
                                                                           cmakeVersion,
                                                                           customBuildTool,
                                                                           customCCompiler,
                                                                           customCxxCompiler,
                                                                           debuggerType,
                                                                           debuggerVersion,
                                                                           envFile);

  /**
   * Logged instead of the real kind for toolsets whose plugin is not vendor-developed, so kinds
   * from other plugins stay out of the log.
   */
  private static final String thirdPartyToolset = "third.party";

  /**
   * For example, with kinds A and B this yields [A, B, "third.party"], with the label always last.
   */
  private static List<String> getAllowedToolsetTypeNames() {
    List<String> strings = ContainerUtil.map(CPPToolSet.Kind.values(), Enum::name);
    return ContainerUtil.append(strings, thirdPartyToolset);
  }

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * The result set lives on the instance, so getMetrics creates a new Impl each time to avoid
   * carrying events over between calls.
   */
  private static class Impl {
    Set<MetricEvent> result = new HashSet<>();

    public Set<MetricEvent> doWork() {
      CPPToolchains cppToolchains = CPPToolchains.getInstance();
      List<CPPToolchains.Toolchain> toolchains = cppToolchains.getToolchains();

      result.add(NUMBER.metric(toolchains.size()));

      for (CPPToolchains.Toolchain toolchain : toolchains) {
        CPPToolSet toolSet = toolchain.getToolSet();

        String toolsetKind = null;
        // The plugin that owns the toolset's class decides whether its real kind is logged.
        if (PluginInfoDetectorKt.getPluginInfo(toolSet.getClass()).isDevelopedByJetBrains()) {
          toolsetKind = toolSet.getKind().name();
        }
        else {
          toolsetKind = thirdPartyToolset;
        }

        CPPDebugger.Kind debuggerKind = toolchain.getDebuggerKind();
        String debuggerVersion = null;
        // GDB version is read only for a custom GDB; if no GDB can be resolved, the version stays
        // null.
        if (toolchain.getDebuggerKind() == CPPDebugger.Kind.CUSTOM_GDB) {
          GDB gdb = new CPPEnvironment(toolchain).getGDB();
          if (gdb != null) {
            debuggerVersion = readToolVersion(toolchain, gdb::readToolVersion);
          }
        }
        // LLDB version is read only when a non-empty custom path is set; otherwise the version
        // stays null.
        if (toolchain.getDebuggerKind() == CPPDebugger.Kind.CUSTOM_LLDB) {
          String customPath = toolchain.getDebugger().getCustomPath();
          if (StringUtil.isNotEmpty(customPath)) {
            LLDBDriverConfiguration config = new LLDBDriverConfiguration();
            config.setCustomLLDBPath(toolchain.getDebugger().getCustomPath());
            debuggerVersion = readToolVersion(toolchain, config::readToolVersion);
          }
        }
        // bundledCMake is true when no custom CMake path is set; envFile is true when an
        // environment is configured.
        result.add(TOOLCHAIN.metric(toolsetType.with(toolsetKind),
                                    toolsetVersion.with(readToolVersion(toolchain, toolSet::readToolVersion)),
                                    bundledCMake.with(toolchain.getCustomCMakePath() == null),
                                    cmakeVersion.with(readToolVersion(toolchain, () -> {
                                      return CMakeExecutableTool.readCMakeToolVersion(toolchain);
                                    })),
                                    customBuildTool.with(toolchain.getCustomBuildToolPath() != null),
                                    customCCompiler.with(toolchain.getCustomCCompilerPath() != null),
                                    customCxxCompiler.with(toolchain.getCustomCXXCompilerPath() != null),
                                    debuggerType.with(debuggerKind),
                                    CPPToolchainUsageCollector.debuggerVersion.with(debuggerVersion),
                                    envFile.with(toolchain.getEnvironment() != null)));
      }
      return result;
    }

    /**
     * Returns null for WSL, and for Docker when DockerHelper says versions cannot be read.
     * Otherwise it returns the compact version, or "unknown" if the supplier gives null. Passing a
     * Supplier means the version read runs only after these checks pass.
     */
    private static @Nullable String readToolVersion(CPPToolchains.Toolchain toolchain, @NotNull Supplier<@Nullable ToolVersion> toolVersionSupplier) {
      if (toolchain.getToolSetKind() == CPPToolSet.Kind.WSL) {
        return null;
      }
      if (toolchain.getToolSetKind() == CPPToolSet.Kind.DOCKER &&
          !DockerHelper.canReadDockerToolVersion(toolchain.getDockerSettingsHandler())) {
        return null;
      }

      return anonymizeVersion(toolVersionSupplier.get());
    }

    private static @NotNull String anonymizeVersion(@Nullable ToolVersion version) {
      // A null version becomes "unknown", so a failed read is still logged as a string rather than
      // left out.
      return version == null ? "unknown" : version.toCompactString();
    }
  }

  @Override
  public @NotNull Set<MetricEvent> getMetrics() {
    // A fresh Impl per call keeps each metrics snapshot independent.
    return new Impl().doWork();
  }
}
