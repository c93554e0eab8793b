/*
 * Builds the list of native debuggers offered when attaching to a running process on a local
 * machine, a WSL distribution or an SSH host. Configured toolchains are filtered to those matching
 * the host and turned into debugger kinds, with bundled kinds added first for local hosts only.
 * Each kind is wrapped in an LLDB or GDB driver configuration, and configurations from custom
 * debugger provider extensions are appended. The context-holder variant caches the list under one
 * of two keys, chosen by whether the process needs elevated privileges, and every computed list
 * moves the project's last used debugger to the front.
 */
package com.jetbrains.cidr.cpp.execution.debugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.attach.SshAttachHost;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.attach.LocalAttachHost;
import com.intellij.xdebugger.attach.WslAttachHost;
import com.intellij.xdebugger.attach.XAttachDebugger;
import com.intellij.xdebugger.attach.XAttachDebuggerProvider;
import com.intellij.xdebugger.attach.XAttachHost;
import com.intellij.xdebugger.attach.XAttachPresentationGroup;
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration;
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionLLDBDriverConfiguration;
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.WSL;
import com.jetbrains.cidr.execution.debugger.CidrCustomDebuggerProvider;
import com.jetbrains.cidr.execution.debugger.CidrDefaultAttachDebuggerProvider;
import com.jetbrains.cidr.execution.debugger.CidrLocalAttachDebugger;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;
import org.jetbrains.annotations.Unmodifiable;

public final class CLionAttachDebuggerProvider implements XAttachDebuggerProvider, CidrDefaultAttachDebuggerProvider {

  /**
   * Cache key for processes definitely owned by the current user; the list lives in the caller's
   * UserDataHolder, so repeated queries in one attach context reuse it.
   */
  private static final Key<List<? extends XAttachDebugger>> DEBUGGERS_KEY =
    Key.create("CLionAttachDebuggerProvider.DEBUGGERS");

  /**
   * Separate cache key for processes not confirmed as the current user's, whose driver
   * configurations are built with elevated privileges.
   */
  private static final Key<List<? extends XAttachDebugger>> ELEVATED_DEBUGGERS_KEY =
    Key.create("CLionAttachDebuggerProvider.ELEVATED_DEBUGGERS");

  /**
   * When false, configurations are kept even if isAttachSupported() reports false; the no-arg
   * constructor always passes true.
   */
  private final boolean myFilterUnsupported;
  private final @NotNull CPPToolchains myCPPToolchains;

  /**
   * Production entry point: filters unsupported debuggers and uses the application-wide toolchain
   * settings.
   */
  public CLionAttachDebuggerProvider() {
    this(true, CPPToolchains.getInstance());
  }

  @TestOnly
  public CLionAttachDebuggerProvider(boolean filterUnsupportedDebuggers, @NotNull CPPToolchains cppToolchains) {
    myFilterUnsupported = filterUnsupportedDebuggers;
    myCPPToolchains = cppToolchains;
  }

  @Override
  public @NotNull XAttachPresentationGroup<ProcessInfo> getPresentationGroup() {
    return CLionAttachPresentationGroup.INSTANCE;
  }

  @Override
  public boolean isAttachHostApplicable(@NotNull XAttachHost attachHost) {
    // Only these three host types have a branch in filterToolchainsMatchingHost.
    return attachHost instanceof LocalAttachHost ||
           attachHost instanceof WslAttachHost ||
           attachHost instanceof SshAttachHost;
  }

  @Override
  public @NotNull List<? extends XAttachDebugger> getAvailableDebuggers(@NotNull Project project,
                                                                        @NotNull XAttachHost attachHost,
                                                                        @NotNull ProcessInfo processInfo,
                                                                        @NotNull UserDataHolder contextHolder) {
    // Anything but a definite YES, including an unknown owner, counts as needing elevation.
    final boolean requireElevatedPrivileges = processInfo.isOwnedByCurrentUser() != ThreeState.YES;
    final Key<List<? extends XAttachDebugger>> debuggersKey =
      requireElevatedPrivileges ? ELEVATED_DEBUGGERS_KEY : DEBUGGERS_KEY;
    // Once stored, the list is returned unchanged for this holder, so later toolchain edits are
    // not seen through the same holder.
    List<? extends XAttachDebugger> debuggers = contextHolder.getUserData(debuggersKey);
    if (debuggers == null) {
      debuggers = computeAvailableDebuggers(project, attachHost, requireElevatedPrivileges);
      contextHolder.putUserData(debuggersKey, debuggers);
    }

    return debuggers;
  }

  @Override
  public @NotNull List<XAttachDebugger> getAvailableDebuggers(@NotNull Project project,
                                                              @NotNull XAttachHost attachHost) {
    // Computes a fresh list without caching and without elevated privileges; the copy gives
    // callers a mutable list typed as XAttachDebugger.
    return new ArrayList<>(computeAvailableDebuggers(project, attachHost, false));
  }

  /**
   * Result order: kinds from getConfiguredDebuggerKinds in their order, then extension-provided
   * configurations, then a stable move-to-front of the last used designator.
   */
  private @NotNull List<CidrLocalAttachDebugger> computeAvailableDebuggers(@NotNull Project project,
                                                                           @NotNull XAttachHost attachHost,
                                                                           boolean requireElevatedPrivileges) {
    final List<CidrLocalAttachDebugger> result = new ArrayList<>();

    for (CLionDebuggerKind debuggerKind : getConfiguredDebuggerKinds(attachHost)) {
      // The toolchain obtained for the current OS type carries the debugger kind that picks the
      // LLDB or GDB driver below.
      final CPPToolchains.Toolchain toolchain =
        debuggerKind.getOrCreateDebuggerToolchain(myCPPToolchains.getOSType());

      final DebuggerDriverConfiguration configuration = toolchain.getDebuggerKind().isLLDB() ?
                                                        new CLionLLDBDriverConfiguration(project, toolchain, requireElevatedPrivileges) :
                                                        new CLionGDBDriverConfiguration(project, toolchain, requireElevatedPrivileges);

      if (!myFilterUnsupported || configuration.isAttachSupported()) {
        // Kind-based entries are named with the kind's display string; extension entries below use
        // the constructor without one.
        result.add(new CidrLocalAttachDebugger(configuration, debuggerKind.getDisplayString()));
      }
    }

    for (CidrCustomDebuggerProvider eachProvider : CidrCustomDebuggerProvider.EP_NAME.getExtensionList()) {
      final List<DebuggerDriverConfiguration> debuggerConfigurations =
        eachProvider.getDebuggerConfigurations(requireElevatedPrivileges, false);
      for (DebuggerDriverConfiguration configuration : debuggerConfigurations) {
        if (!myFilterUnsupported || configuration.isAttachSupported()) {
          result.add(new CidrLocalAttachDebugger(configuration));
        }
      }
    }

    final String usedDebuggerDesignator =
      CidrLocalAttachDebugger.getLastUsedDebuggerConfiguration(project);
    if (usedDebuggerDesignator != null) {
      // Both filters keep the original order, so this is a stable move-to-front: with designators
      // [a, b, c] and last used b, the result is [b, a, c]. Several entries sharing that
      // designator all move up together.
      final List<CidrLocalAttachDebugger> matching = ContainerUtil.filter(result, debugger -> usedDebuggerDesignator.equals(debugger.getConfiguration().getDesignator()));
      final List<CidrLocalAttachDebugger> nonMatching = ContainerUtil.filter(result, debugger -> !usedDebuggerDesignator.equals(debugger.getConfiguration().getDesignator()));
      return ContainerUtil.concat(matching, nonMatching);
    }

    return result;
  }

  /**
   * Toolchain debuggers are deduplicated by CPPDebugger, so two toolchains using the same debugger
   * yield one entry; on a local host the bundled kinds are prepended, and kinds failing
   * isValidAndSupported for the OS are dropped last.
   */
  private @Unmodifiable @NotNull List<CLionDebuggerKind> getConfiguredDebuggerKinds(@NotNull XAttachHost attachHost) {
    final List<CLionDebuggerKind> result = new ArrayList<>();
    final Set<CPPDebugger> uniqueDebuggers = new HashSet<>();
    for (CPPToolchains.Toolchain toolchain : filterToolchainsMatchingHost(myCPPToolchains.getToolchains(), attachHost)) {
      final CLionDebuggerKind.Custom.ToolchainOriginated toolchainDebugger = new CLionDebuggerKind.Custom.ToolchainOriginated(toolchain);

      @SuppressWarnings("deprecation")
      final CLionDebuggerKind.Bundled asBundled = toolchainDebugger.getAsBundled();
      // Toolchains whose debugger maps to a bundled kind are skipped; on local hosts the bundled
      // list below supplies such kinds, while on WSL or SSH hosts they contribute nothing.
      if (asBundled == null) {
        CPPDebugger debugger = toolchainDebugger.getCppDebugger();
        // Set.add returns false for a repeat, so the first toolchain with a given debugger wins.
        if (uniqueDebuggers.add(debugger)) {
          result.add(toolchainDebugger);
        }
      }
    }

    if (attachHost instanceof LocalAttachHost) {
      final List<CLionDebuggerKind.Bundled> bundledDebuggerKinds =
        CLionDebuggerKind.Bundled.valuesInPreferredOrder(myCPPToolchains.getOSType());
      // Index 0 places bundled kinds ahead of toolchain-originated ones.
      result.addAll(0, bundledDebuggerKinds);
    }

    return ContainerUtil.filter(result, kind -> kind.isValidAndSupported(myCPPToolchains.getOSType()));
  }

  private static @NotNull List<CPPToolchains.Toolchain> filterToolchainsMatchingHost(@NotNull List<CPPToolchains.Toolchain> toolchains,
                                                                                     @NotNull XAttachHost attachHost) {
    if (attachHost instanceof LocalAttachHost) {
      return filterLocalToolchains(toolchains);
    }
    if (attachHost instanceof WslAttachHost) {
      return filterWslToolchainsByDistribution(toolchains, ((WslAttachHost)attachHost).getWsl());
    }
    if (attachHost instanceof SshAttachHost) {
      return filterSshToolchainsByCredentials(toolchains, ((SshAttachHost)attachHost).getCredentials());
    }
    // Reached only for host types that isAttachHostApplicable rejects.
    return Collections.emptyList();
  }

  private static @NotNull @Unmodifiable List<CPPToolchains.Toolchain> filterLocalToolchains(@NotNull List<CPPToolchains.Toolchain> toolchains) {
    // A local host keeps toolchains whose tool set kind is not remote-like.
    return ContainerUtil.filter(toolchains, t -> !t.getToolSetKind().isRemoteLike());
  }

  private static @NotNull @Unmodifiable List<CPPToolchains.Toolchain> filterWslToolchainsByDistribution(@NotNull List<CPPToolchains.Toolchain> toolchains,
                                                                                                        @NotNull WSLDistribution wsl) {
    return ContainerUtil.filter(toolchains, t -> {
      CPPToolSet toolSet = t.getToolSet();
      // Only a WSL tool set whose distribution equals the host's matches; other toolchains are
      // excluded.
      return toolSet instanceof WSL && wsl.equals(((WSL)toolSet).getWslDistribution());
    });
  }

  private static @NotNull @Unmodifiable List<CPPToolchains.Toolchain> filterSshToolchainsByCredentials(@NotNull List<CPPToolchains.Toolchain> toolchains,
                                                                                                       @NotNull RemoteCredentials credentials) {
    // A toolchain matches when its remote credentials equal the SSH host's credentials.
    return ContainerUtil.filter(toolchains, t -> credentials.equals(CLionSshCredentialProvider.getRemoteCredentials(t)));
  }
}
