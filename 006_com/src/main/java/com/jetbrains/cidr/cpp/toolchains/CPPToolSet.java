/*
 * Describes a C/C++ toolchain for the IDE. The nested Kind enum lists the toolchain flavors, each
 * with a display name, an optional download page, an icon and rules for which OS it supports.
 * Subclasses supply version reading, debugger support, GDB path, file and path separators. The
 * shared helpers prepend entries to PATH on a command line, order discovered versions, and read a
 * toolchain's environment file. Environment reading goes through an application-level caching
 * service, using a reader chosen by the IDE's own OS.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.Cancellation;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SortedList;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.ToolchainsBundle;
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.TrivialInstaller;
import com.jetbrains.cidr.lang.toolchains.CidrFileSeparators;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.RemoteUtil;
import com.jetbrains.cidr.toolchains.OSType;
import com.jetbrains.cidr.toolchains.PathEnvVariableCombiningMap;
import com.jetbrains.cidr.toolchains.PathPolicy;
import com.jetbrains.cidr.toolchains.PathSeparator;

import icons.ClionToolchainsIcons;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class CPPToolSet {

  /**
   * The declaration order matters: getSupportedOn keeps it, so getDefaultSupportedOn returns the
   * earliest supported constant. Constants that don't override isSupportedOn or requiresHomePath
   * are Windows-only and need a home path.
   */
  public enum Kind {
    MINGW("https://jb.gg/clion-mingw", ClionToolchainsIcons.MinGW) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("mingw");
      }
    },

    CYGWIN("https://jb.gg/clion-cygwin", ClionToolchainsIcons.Cygwin) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("cygwin");
      }
    },

    MSVC("https://jb.gg/clion-msvs", ClionToolchainsIcons.MSVC) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("msvc");
      }
    },

    WSL("https://jb.gg/clion-wsl", AllIcons.RunConfigurations.Wsl) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("wsl");
      }

      @Override
      public boolean isSupportedOn(@NotNull OSType os) {
        // Both conditions must hold: the target OS must be Windows, and SystemInfo must report
        // that the machine running the IDE is Windows 10 or newer, whatever OS is passed in.
        return os == OSType.WIN && SystemInfo.isWin10OrNewer;
      }
    },

    SYSTEM_UNIX_TOOLSET(null, AllIcons.Nodes.Console) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("system");
      }

      @Override
      public boolean requiresHomePath() {
        return false;
      }

      @Override
      public boolean isSupportedOn(@NotNull OSType os) {
        // This is the only kind that accepts non-Windows systems through the OS argument alone.
        return os != OSType.WIN;
      }
    },

    SYSTEM_WINDOWS_TOOLSET(null, AllIcons.Nodes.Console) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("system");
      }

      @Override
      public boolean requiresHomePath() {
        return false;
      }
    },

    SSH(null, ClionToolchainsIcons.RemoteToolSet) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("remote.host");
      }

      @Override
      public boolean requiresHomePath() {
        return false;
      }

      @Override
      public boolean isSupportedOn(@NotNull OSType os) {
        // The OS argument is ignored here; support depends only on whether full remote mode is
        // available.
        return RemoteUtil.isFullRemoteModeAvailable();
      }
    },

    DOCKER(null,
           Cancellation.forceNonCancellableSectionInClassInitializer(() -> DockerHelper.getDockerIcon())) {
      @Override
      public @NotNull @Nls String getDisplayName() {
        return ToolchainsBundle.message("docker");
      }

      @Override
      public boolean requiresHomePath() {
        return false;
      }

      @Override
      public boolean isSupportedOn(@NotNull OSType os) {
        return DockerHelper.isDockerAvailable();
      }
    };

    /**
     * This is null for kinds that have no download page: SYSTEM_UNIX_TOOLSET,
     * SYSTEM_WINDOWS_TOOLSET, SSH and DOCKER.
     */
    private final @Nullable String myDownloadPage;
    private final @NotNull Icon myIcon;

    Kind(@Nullable String downloadPage, @NotNull Icon icon) {
      myDownloadPage = downloadPage;
      myIcon = icon;
    }

    public abstract @NotNull @Nls String getDisplayName();

    public @Nullable String getDownloadPage() {
      return myDownloadPage;
    }

    public @NotNull Icon getIcon() {
      return myIcon;
    }

    public boolean isSupportedOn(@NotNull OSType os) {
      return os == OSType.WIN;
    }

    public static @NotNull @Unmodifiable List<Kind> getSupportedOn(@NotNull OSType os) {
      // The filter keeps the order of values(), so the result follows the declaration order.
      return ContainerUtil.filter(values(), it -> it.isSupportedOn(os));
    }

    public static @NotNull Kind getDefaultSupportedOn(@NotNull OSType os) {
      // Examples: OSType.WIN yields MINGW, because it is declared first and supports Windows. Any
      // other OS yields SYSTEM_UNIX_TOOLSET, because every earlier kind rejects a non-Windows OS.
      // The fallback only applies if the filtered list is empty.
      return ContainerUtil.getFirstItem(getSupportedOn(os), SYSTEM_UNIX_TOOLSET);
    }

    public boolean requiresHomePath() {
      return true;
    }

    public boolean isRemoteLike() {
      return this == SSH || this == WSL || this == DOCKER;
    }
  }

  /**
   * A toolchain option has a string value, a unique ID and a way to write itself into a JDOM
   * element.
   */
  public interface Option {
    @NotNull String getValue();

    void write(@NotNull Element option);

    @NotNull String getUniqueID();
  }

  @FunctionalInterface
  public interface InstallationProcessor {
    /**
     * @param file - Absolute path of the file being installed.
     * @param shouldInstall - Whether it should be installed.
     * @return - Whether to continue with the installation process.
     */
    boolean process(@NotNull File file, boolean shouldInstall);
  }

  /**
   * The kind is fixed at construction, and every is-checks and getName rely on it.
   */
  protected final @NotNull Kind myKind;

  public CPPToolSet(@NotNull Kind kind) {
    myKind = kind;
  }

  public @NotNull Kind getKind() {
    return myKind;
  }

  public @NotNull @Nls String getName() {
    return myKind.getDisplayName();
  }

  public abstract @Nullable String readVersion();

  public abstract @Nullable ToolVersion readToolVersion();

  public abstract @NlsSafe String checkVersion(@NotNull String idePath);

  public boolean isMSVC() {
    return myKind == Kind.MSVC;
  }

  public boolean isCygwin() {
    return myKind == Kind.CYGWIN;
  }

  public boolean isMinGW() {
    return myKind == Kind.MINGW;
  }

  public boolean isWSL() {
    return myKind == Kind.WSL;
  }

  public boolean isDocker() {
    return myKind == Kind.DOCKER;
  }

  public boolean isSsh() {
    return myKind == Kind.SSH;
  }

  /**
   * @deprecated use {@link CPPToolSet#isSsh()}
   */
  @Deprecated(forRemoval = true)
  public boolean isRemote() {
    return isSsh();
  }

  public boolean isSystemWindows() {
    return myKind == Kind.SYSTEM_WINDOWS_TOOLSET;
  }

  public abstract @NotNull CidrFileSeparators getSupportedFileSeparators();

  public abstract @Nullable File getGDBPath();

  public abstract boolean supportsDebugger(@NotNull CPPDebugger.Kind kind);

  @Deprecated(forRemoval = true)
  public final @Nullable String isDebugSupportDisabled() {
    // This always returns null, whatever the toolset.
    return null;
  }

  /**
   * The default adds nothing to the command line; subclasses override it to set up their
   * environment before a tool runs.
   */
  public void prepareEnvironment(@NotNull GeneralCommandLine cl,
                                 @NotNull CidrToolEnvironment.PrepareFor prepareFor,
                                 @NotNull List<Option> options) throws ExecutionException {
  }

  public void prependPathVariable(@NotNull GeneralCommandLine cl, String @NotNull ... paths) {
    // This uses the separator of this toolset, which a subclass supplies via getPathSeparator.
    prependPathVariable(cl, getPathSeparator(), paths);
  }

  @ApiStatus.Internal
  public static void prependPathVariable(@NotNull GeneralCommandLine cl, @NotNull PathSeparator separator, String @NotNull ... paths) {
    // The map wraps the command line's effective environment, which is the parent environment
    // merged with the command line's own overrides. Because the policy is PREPEND, each put adds
    // its entry in front of the current PATH.
    PathEnvVariableCombiningMap envMap = new PathEnvVariableCombiningMap(cl.getEffectiveEnvironment(), separator.getChar(), PathPolicy.PREPEND);
    // The loop walks backwards so the entries end up in the given order. For example, with paths
    // {"a","b"} and PATH "x", putting "b" gives "b;x", then putting "a" gives "a;b;x".
    for (int i = paths.length - 1; i >= 0; i--) {
      envMap.put("PATH", paths[i]);
    }

    String result = envMap.get("PATH");
    // The combined value goes into the command line's own environment map, where it overrides the
    // parent PATH. Nothing is written if the result is null.
    if (result != null) cl.getEnvironment().put("PATH", result);
  }

  @Override
  public String toString() {
    return getName();
  }

  @ApiStatus.Internal
  public record VersionInfo(String version, File dir, boolean fullySupported)
    implements Comparable<VersionInfo> {
    @Override
    public int compareTo(@NotNull VersionInfo that) {
      // The arguments are swapped, so fully supported entries sort before unsupported ones.
      int result = Boolean.compare(that.fullySupported, fullySupported);
      if (result != 0) return result;

      // The arguments are swapped again, so higher versions come first; for example, "12.1" sorts
      // before "9.3".
      result = StringUtil.compareVersionNumbers(that.version, version);
      if (result != 0) return result;

      // Entries with equal support and version are ordered by directory in ascending order, which
      // makes the ordering total.
      return FileUtil.compareFiles(dir, that.dir);
    }
  }

  protected static @NotNull List<VersionInfo> createSortedVersionsList() {
    // The list keeps its entries ordered by VersionInfo.compareTo as they are added, so the best
    // candidate is always first.
    return new SortedList<>(Comparator.naturalOrder());
  }

  public @NotNull Map<String, String> readEnvironment(@NotNull String environmentFile,
                                                      @NotNull HostMachine hostMachine,
                                                      @NotNull Map<String, String> parentEnvironment)
    throws ExecutionException, IOException {

    // The reader matches the OS of the machine running the IDE and is bound to the given host. The
    // service receives the file, the reader and the parent environment, and returns the resulting
    // variables.
    EnvironmentReader reader = createEnvironmentReader(hostMachine);
    return ApplicationManager.getApplication().getService(CachingEnvironmentReaderService.class).readEnvironment(environmentFile, reader, parentEnvironment);
  }

  void invalidateEnvironment(String environmentFile, @NotNull HostMachine hostMachine) {
    // The reader is built the same way as in readEnvironment, so the service is given a matching
    // file and reader pair to invalidate.
    final EnvironmentReader reader = createEnvironmentReader(hostMachine);
    final CachingEnvironmentReaderService envReaderService = ApplicationManager.getApplication().getService(CachingEnvironmentReaderService.class);
    envReaderService.invalidate(environmentFile, reader);
  }

  protected EnvironmentReader createEnvironmentReader(@NotNull HostMachine hostMachine) {
    // The choice depends on SystemInfo, meaning the IDE's own OS, and not on the host machine's
    // OS. The host machine is only passed to the reader.
    return SystemInfo.isWindows ? new WindowsEnvironmentReader(hostMachine) : SystemInfo.isMac ? new MacosEnvironmentReader(hostMachine) : new LinuxEnvironmentReader(hostMachine);
  }

  public Installer createInstaller(@NotNull GeneralCommandLine cl, @NotNull HostMachine hostMachine) {
    // By default the installer just wraps the command line as given; the host machine is not used.
    return new TrivialInstaller(cl);
  }

  public abstract @NotNull PathSeparator getPathSeparator();

  protected PathEnvVariableCombiningMap createEnvironmentMap() {
    // This map appends, the opposite of prependPathVariable, and joins entries with this toolset's
    // separator. Its backing storage comes from createEnvironmentMapStorage, which subclasses can
    // override.
    return new PathEnvVariableCombiningMap(createEnvironmentMapStorage(), getPathSeparator().getChar(), PathPolicy.APPEND);
  }

  protected Map<String, String> createEnvironmentMapStorage() {
    return new HashMap<>();
  }

  protected boolean supportsPathVariableModification() {
    return true;
  }
}
