/*
 * Keeps the application-wide list of C/C++ toolchains, fills it lazily on first access, and saves
 * and loads it as an XML element. On first access the list comes from a handed-in
 * InitialToolchains list, or from a single test toolchain in unit tests, or from probing installed
 * tool sets. An owned toolchain is changed only between beginUpdate and endUpdate under write
 * access. Owned Toolchain setters check this through their owner and record themselves in a
 * per-batch identity set, and endUpdate publishes that set and any recorded renames on
 * CPPToolchainsListener.TOPIC. loadState replaces the list from saved XML and publishes the
 * difference only if the list had already been filled. A static helper also gathers clang-cl
 * locations on Windows, which MSVC toolchains report as autodetected compilers.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.WindowsRegistryUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.toolchains.docker.DockerHelper;
import com.jetbrains.cidr.cpp.toolchains.fus.CPPToolchainsDetectedCollector;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration;
import com.jetbrains.cidr.system.HostData;
import com.jetbrains.cidr.system.RemoteDeploymentHelper;
import com.jetbrains.cidr.toolchains.EnvironmentProblems;
import com.jetbrains.cidr.toolchains.OSType;
import com.jetbrains.cidr.toolchains.SettingsHandler;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function3;

import org.jdom.Element;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.jetbrains.cidr.cpp.CPPLog.LOG;
import static com.jetbrains.cidr.cpp.ToolchainsBundle.message;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.Kind.BUNDLED_GDB;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.Kind.BUNDLED_LLDB;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.Kind.CUSTOM_GDB;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.Kind.CUSTOM_LLDB;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.bundledGdb;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.bundledLldb;
import static com.jetbrains.cidr.cpp.toolchains.CPPDebugger.customGdb;
import static com.jetbrains.cidr.toolchains.OSType.getCurrent;

/**
 * Both storages roam per OS, so toolchain paths saved on one OS are not applied on another; the
 * platform reads the deprecated file but writes only the newer one.
 */
@State(name = "CPPToolchains",
       storages = {
         @Storage(value = "cpp.toolchains.xml", roamingType = RoamingType.PER_OS, deprecated = true),
         @Storage(value = "toolchains.xml", roamingType = RoamingType.PER_OS)
       }
, presentableName = CPPToolchains.PresentableNameGetter.class)
public final class CPPToolchains implements PersistentStateComponent<Element> {
  // Written as the "version" attribute by getState; loadState uses it when the attribute is
  // missing, and migrateRemoteDeploymentConfigs acts only on states with version 7 or lower.
  private static final int STATE_VERSION = 10;

  // One-shot list that detection takes in place of probing: detectOnFirstAccess reads it and sets
  // it to null inside the lock, so only the first detection uses it. getState forces detection
  // while it is non-null so these toolchains are not lost on save.
  public static volatile @Nullable List<Toolchain> InitialToolchains;

  public static @NotNull CPPToolchains getInstance() {
    return ApplicationManager.getApplication().getService(CPPToolchains.class);
  }

  public CPPToolchains() {
    this(OSType.getCurrent());

    ApplicationManager.getApplication().getMessageBus().connect()
      .subscribe(SshConfigManager.SSH_CONFIGS, new SshConfigManager.Listener() {
        @Override
        public void sshConfigsChanged() {
          // Runs later on the UI thread inside a write action and wraps the refresh in a batch, so
          // each toolchain whose host data changes is published once by endUpdate. getToolchains
          // returns a copy of the list but the same Toolchain objects, so setHostData updates the
          // stored toolchains.
          ApplicationManager.getApplication().invokeLater(() -> WriteAction.run(() -> {
                                                            beginUpdate();
                                                            var manager = SshConfigManager.getInstance(null);
                                                            for (var toolchain : getToolchains()) {
                                                              var hostData = toolchain.getHostData();
                                                              // Toolchains without host data (every kind but
                                                              // remote ones in practice) have no SSH config to
                                                              // refresh.
                                                              if (hostData == null) {
                                                                continue;
                                                              }
                                                              var oldConfig = hostData.getSshConfig();
                                                              // Configs are matched by id; when no current data
                                                              // has that id, the toolchain keeps its old host data
                                                              // unchanged.
                                                              var sshUiData = manager.findCurrentDataById(oldConfig.getId());
                                                              if (sshUiData != null) {
                                                                toolchain.setHostData(hostData.update(sshUiData.getConfig()));
                                                              }
                                                            }
                                                            endUpdate();
                                                          }
                                                        ));
        }
      });

  }

  // Skips the SSH subscription, so tests can build instances without a message bus listener; the
  // OS type given here also decides which kinds setToolSetKind accepts.
  @TestOnly
  public CPPToolchains(@NotNull OSType osType) {
    // A concurrent list lets getToolchains copy it on any thread while write actions change it;
    // the same object is the lock for detection and loadState.
    myToolchains_DoNotAccess = ContainerUtil.createConcurrentList();
    myCurrentOSType = osType;
  }

  public @NotNull OSType getOSType() {
    return myCurrentOSType;
  }

  // Reads the test environment location for the given kind from system properties
  private static @Nullable String getTestToolParameter(@NotNull CPPToolSet.Kind environment) {
    // Every kind the tests may use needs an entry here; asking for any other kind throws rather
    // than returning null.
    Map<CPPToolSet.Kind, String> keys = new HashMap<>();
    keys.put(CPPToolSet.Kind.MSVC, "cpp.test.msvc.home");
    keys.put(CPPToolSet.Kind.MINGW, "cpp.test.mingw.home");
    keys.put(CPPToolSet.Kind.CYGWIN, "cpp.test.cygwin.home");
    keys.put(CPPToolSet.Kind.WSL, "cpp.test.wsl.name");
    keys.put(CPPToolSet.Kind.DOCKER, "cpp.test.docker.image.name");
    String requestedKey = keys.get(environment);
    if (requestedKey == null) {
      throw new RuntimeException("Please add testing support for " + environment);
    }
    // nullize turns an empty property into null, so "-Dcpp.test.mingw.home=" counts as unset and
    // the other keys are not checked.
    String param = StringUtil.nullize(System.getProperty(requestedKey));
    if (param == null) {
      return null;
    }

    // Once the requested key is set, any other key being set is an error. Example: both
    // cpp.test.mingw.home and cpp.test.msvc.home set, requesting MINGW throws naming both keys.
    for (String otherKey : keys.values()) {
      if (otherKey.equals(requestedKey) || System.getProperty(otherKey) == null) {
        continue;
      }
      throw new RuntimeException("Only one testing environment should be specified. Got " + requestedKey + " and " + otherKey);
    }
    // WSL and Docker parameters are a distribution or image name, not a path, so only the
    // path-based kinds must exist on disk.
    LOG.assertTrue(environment == CPPToolSet.Kind.WSL || environment == CPPToolSet.Kind.DOCKER || new File(param).exists(),
                   environment + " not found at: " + param);
    return param;
  }

  // When set, every environment request reports one emulated problem and returns null before the
  // toolchain is even looked at.
  private static volatile boolean ourEmulateEnvironmentError = false;

  @TestOnly
  public static void setEmulateEnvironmentErrorInTests(boolean emulate) { ourEmulateEnvironmentError = emulate; }

  // Checks run in this order and stop at the first that returns: thread rule, emulated error,
  // missing toolchain, SSH config, then the Windows functional check. A missing toolchain is "not
  // configured" when no name was asked for, and "not found" with the onMissingToolchain fix when a
  // name was given.
  @Contract("_, _, null, _, _, _, _ -> null")
  private static @Nullable CPPEnvironment createCPPEnvironment(@Nullable Project project, @Nullable File projectDir, @Nullable Toolchain toolchain, @Nullable String requestedToolchainName,
                                                              @NotNull EnvironmentProblems problems, boolean checkIfFunctional, @Nullable Runnable onMissingToolchain) {
    if (checkIfFunctional) {
      Application application = ApplicationManager.getApplication();
      // The functional check reads the tool set version, which the assertion forbids on the UI
      // thread or inside a read action outside unit tests.
      LOG.assertTrue(application.isUnitTestMode() || !application.isReadAccessAllowed(),
                     "createCPPEnvironment(checkIfFunctional=true) must not be called from UI/readAction");
    }

    if (ourEmulateEnvironmentError) {
      problems.addProblem(message("dialog.message.emulated.environment.problem"), null);
      return null;
    }

    if (toolchain == null) {
      if (requestedToolchainName == null) {
        problems.addProblem(message("cpp.toolchains.error.toolchainNotConfigured"), getGenericToolchainsFix(project, null));
      }
      else {
        problems.addProblem(message("cpp.toolchains.error.toolchainNotFound", requestedToolchainName), getMissingToolchainsFix(project, onMissingToolchain));
      }
      return null;
    }

    if (toolchain.getToolSetKind() == CPPToolSet.Kind.SSH) {
      HostData data = toolchain.getHostData();
      // An SSH toolchain with no host data has no credentials, so the environment cannot be built.
      if (data == null) {
        problems.addProblem(message("remote.toolchain.credentials.not.specified", toolchain.getName()), getGenericToolchainsFix(project, toolchain));
        return null;
      }
      SshConfig config = data.getSshConfig();
      SshConfigManager sshManager = SshConfigManager.getInstance(null);
      // The config is looked up by name, so a config renamed or deleted in the SSH settings makes
      // this toolchain fail until it is edited.
      if (null == sshManager.findConfigByName(config.getName())) {
        problems.addProblem(message("ssh.config.0.is.not.found", config.getPresentableFullName()), getGenericToolchainsFix(project, toolchain));
        return null;
      }
    }

    OSType osType = OSType.getCurrent();
    // On Windows, report a tool set that cannot be run
    if (osType == OSType.WIN) {
      CPPToolSet toolSet = toolchain.getToolSet();
      // Only on Windows and only when checkIfFunctional is set; elsewhere a broken tool set is not
      // detected here.
      if (checkIfFunctional && null == toolSet.readVersion()) {
        String problem;
        if (toolSet instanceof CPPToolSetWithHome) {
          problem = message("dialog.message.tool.not.found.at", toolSet.getName(), ((CPPToolSetWithHome)toolSet).getHome());
        } else {
          // Tool sets without a home path get only their name and a colon as the problem text.
          problem = toolSet.getName() + ": ";
        }
        problems.addProblem(problem, getGenericToolchainsFix(project, toolchain));
      }
    }
    // hasProblems also counts problems already in the passed object, so a caller reusing one
    // EnvironmentProblems gets null if any earlier problem was recorded.
    return problems.hasProblems() ? null
                                  : (new CPPEnvironment(toolchain, project, projectDir));
  }

  // A null name means the default toolchain; a non-null name that matches nothing gives a null
  // toolchain and so a "not found" problem, never the default.
  public static @Nullable CPPEnvironment createCPPEnvironment(@Nullable Project project, @Nullable File projectDir, @Nullable String toolchainNameOrNullForDefault,
                                                             @NotNull EnvironmentProblems problems, boolean checkIfFunctional, @Nullable Runnable onMissingToolchain) {
    Toolchain toolchain = getInstance().getToolchainByNameOrDefault(toolchainNameOrNullForDefault);
    return createCPPEnvironment(project, projectDir, toolchain, toolchainNameOrNullForDefault, problems, checkIfFunctional, onMissingToolchain);
  }

  // The requested name is null here, so a null toolchain is reported as "not configured".
  @Contract("_, null, _, _ -> null")
  public static @Nullable CPPEnvironment createCPPEnvironment(@Nullable Project project, @Nullable Toolchain toolchain, @NotNull EnvironmentProblems problems, boolean checkIfFunctional) {
    return createCPPEnvironment(project, null, toolchain, null, problems, checkIfFunctional, null);
  }

  // The index is computed when the fix runs, not when it is created, so it reflects the list at
  // that time; a null toolchain or one no longer in the list yields -1. A disposed project is
  // replaced by null so the dialog opens at application level.
  static @NotNull EnvironmentProblems.Fix getGenericToolchainsFix(@Nullable Project project, @Nullable Toolchain toolchainToSelect) {
    return new EnvironmentProblems.Fix(message("cpp.toolchains.error.fix"), () -> ShowSettingsUtil.getInstance().showSettingsDialog(
        project != null && !project.isDisposed() ? project : null,
        CPPToolchainsConfigurable.class,
        configurable -> configurable.setPreselectedToolchain(getInstance().getToolchainsInternal().indexOf(toolchainToSelect))));
  }

  // With a caller action the fix keeps the generic message but runs that action instead of opening
  // settings.
  private static @NotNull EnvironmentProblems.Fix getMissingToolchainsFix(@Nullable Project project, @Nullable Runnable action) {
    return action == null ? getGenericToolchainsFix(project, null)
                          : new EnvironmentProblems.Fix(message("cpp.toolchains.error.fix"), action);
  }

  @TestOnly
  int getDetectedVersion() { return myToolchainsDetectedVersion; }

  @TestOnly
  void setDetectedVersion(int version) { myToolchainsDetectedVersion = version; }

  private final @NotNull OSType myCurrentOSType;
  // Toolchains are detected lazily; access the list only through getToolchains or getToolchainsInternal.
  private volatile boolean myToolchainsDetected;
  // Detection generation: doDetectToolSets scans only the kinds added after this value, detection
  // sets it to 5, and loadState reads it from "detectedVersion", using 0 when missing.
  private volatile int myToolchainsDetectedVersion;
  private final @NotNull List<Toolchain> myToolchains_DoNotAccess;

  // The first toolchain in the list is the default. When the list is empty and the registry flag
  // is on, a TrivialNativeToolchain is returned that is not added to the list.
  public @Nullable Toolchain getDefaultToolchain() {
    List<Toolchain> toolchains = getToolchainsInternal();
    Toolchain toolchain = ContainerUtil.getFirstItem(toolchains);
    if (toolchain == null && Registry.is("clion.use.system.toolchain.as.default")) {
      return TrivialNativeToolchain.createInstance(OSType.getCurrent());
    }
    return toolchain;
  }

  // Names are compared exactly. A null name matches nothing in the loop, because equals(null) is
  // false, and then falls back to the default. Example: asking for "gcc" when only "MinGW" exists
  // gives null, not the default.
  public @Nullable Toolchain getToolchainByNameOrDefault(@Nullable String name) {
    List<Toolchain> toolchains = getToolchainsInternal();
    for (Toolchain each : toolchains) {
      if (each.getName().equals(name)) return each;
    }
    return name != null ? null : getDefaultToolchain();
  }

  public @NotNull List<Toolchain> getToolchains() {
    // The result is an unmodifiable snapshot of the list, but its Toolchain objects are the stored
    // ones, so calling their setters changes owned state and needs a batch.
    return Collections.unmodifiableList(new ArrayList<>(getToolchainsInternal()));
  }

  private @NotNull List<Toolchain> getToolchainsInternal() {
    // Every internal read goes through here so detection happens before the list is first used.
    detectOnFirstAccess();
    return myToolchains_DoNotAccess;
  }

  // The toolchain must not belong to any owner and a batch must be open; these Java asserts run
  // only with assertions enabled. The add is recorded so endUpdate publishes it.
  public void addToolchain(@NotNull Toolchain toolchain) {
    assert toolchain.getOwner() == null : "Toolchain already has an owner";
    assertCanUpdate();
    doAddToolChainUnsafe(toolchain);
    scheduleCMakeEnvUpdatedNotification(toolchain);
  }

  // Skips the owner and batch checks, so callers must have done them; setting the owner first
  // makes later setters on this toolchain enforce the batch rule.
  private void doAddToolChainUnsafe(@NotNull Toolchain toolchain) {
    toolchain.setOwner(this);
    getToolchainsInternal().add(toolchain);
  }

  // Does nothing if the toolchain is not in the list. Otherwise it clears the owner, so the
  // removed object can be edited without a batch, deletes its stored host credentials, clears its
  // Docker settings and records it for publishing.
  public void removeToolchain(@NotNull Toolchain toolchain) {
    assertCanUpdate();
    if (getToolchainsInternal().remove(toolchain)) {
      toolchain.setOwner(null);
      toolchain.clearHostCredentials();
      SettingsHandler dockerSettings = toolchain.getDockerSettingsHandler();
      if (dockerSettings != null) {
        dockerSettings.clear();
      }
      scheduleCMakeEnvUpdatedNotification(toolchain);
    }
  }

  // Non-null exactly while a batch is open. It uses identity hashing because Toolchain.equals and
  // hashCode depend on mutable fields, so a value-hashed set would lose track of a toolchain
  // edited after being added.
  private volatile @Nullable Set<Toolchain> myUniqueUpdates;
  // Maps old name to new name in insertion order; a second rename of the same old name overwrites
  // the first entry.
  private volatile @Nullable Map<String, String> myRenames;

  void toolchainsRenamed(@NotNull List<Pair<String, String>> renamed) {
    // Needs an open batch; the renames are published together with the changed toolchains by
    // endUpdate.
    assert myRenames != null : "changes should be done inside beforeUpdate/endUpdate";
    renamed.forEach(it -> myRenames.put(it.first, it.second));
  }

  // Needs write access and no batch already open, so batches cannot nest.
  public void beginUpdate() {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    assert myUniqueUpdates == null : "beginUpdate was already called";
    myUniqueUpdates = new ReferenceOpenHashSet<>();
    myRenames = new LinkedHashMap<>();
  }

  // Listeners run synchronously during publishing, before the batch fields are cleared.
  public void endUpdate() {
    assertCanUpdate();
    fireUpdateEvents(myUniqueUpdates, myRenames);
    myUniqueUpdates = null;
    myRenames = null;
  }

  private void assertCanUpdate() {
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    assert myUniqueUpdates != null : "beginUpdate was not called";
  }

  // Called only for owned toolchains; the set removes duplicates, so many edits to one toolchain
  // in a batch publish it once.
  private void scheduleCMakeEnvUpdatedNotification(@NotNull Toolchain toolchain) {
    assert myUniqueUpdates != null : "changes should be done inside beforeUpdate/endUpdate";
    myUniqueUpdates.add(toolchain);
  }

  // Publishes synchronously: changed toolchains first, then renames, skipping whichever is empty.
  // loadState also calls it with an empty rename map.
  public static void fireUpdateEvents(@NotNull Set<Toolchain> changes, @NotNull Map<String, String> renames) {
    Application application = ApplicationManager.getApplication();
    if (!changes.isEmpty()) {
      application.getMessageBus().syncPublisher(CPPToolchainsListener.TOPIC).toolchainCMakeEnvironmentChanged(changes);
    }
    if (!renames.isEmpty()) {
      application.getMessageBus().syncPublisher(CPPToolchainsListener.TOPIC).toolchainsRenamed(renames);
    }
  }

  private void detectOnFirstAccess() {
    // Wires the real installation scanners; tests call the overload below with their own
    // consumers.
    detectOnFirstAccess(true,
                        msvcProcessor -> MSVC.processVisualStudioInstallations(msvcProcessor),
                        mingwProcessor -> MinGW.processMinGWInstallations(mingwProcessor),
                        cygwinProcessor -> Cygwin.processCygwinInstallations(cygwinProcessor));
  }

  // Double-checked locking: the volatile flag lets later calls return without taking the lock on
  // the list. The sources are tried in order: InitialToolchains, then a test toolchain in unit
  // tests, then probing.
  void detectOnFirstAccess(boolean skipDetectionInTests,
                           @NotNull Consumer<CPPToolSet.InstallationProcessor> msvcInstallations,
                           @NotNull Consumer<CPPToolSet.InstallationProcessor> mingwInstallations,
                           @NotNull Consumer<CPPToolSet.InstallationProcessor> cygwinInstallations) {
    if (myToolchainsDetected) {
      return;
    }

    synchronized (myToolchains_DoNotAccess) {
      if (myToolchainsDetected) {
        return;
      }

      try {
        List<Toolchain> initialToolchains = InitialToolchains;
        InitialToolchains = null;
        Application application = ApplicationManager.getApplication();
        List<Toolchain> detected;

        if (initialToolchains != null) {
          // Owners are cleared first and set to this component below, so handed-in toolchains end
          // up owned here whatever they belonged to before.
          initialToolchains.forEach(it -> it.setOwner(null));
          detected = initialToolchains;
        }
        else if (skipDetectionInTests && application.isUnitTestMode()) {
          Toolchain testToolchain = new Toolchain(myCurrentOSType);
          testToolchain.setName("Test Toolchain");
          // The remote test toolchain gets a fixed kind and paths but no host data.
          if (isRemoteTestToolchain()) {
            testToolchain.setToolSetKind(CPPToolSet.Kind.SSH);
            testToolchain.setCustomCMakePath("/usr/bin/cmake");
            testToolchain.setDebugger(CPPDebugger.customGdb("/usr/bin/cmake"));
          } else {
            prepareTestToolchain(testToolchain);
          }
          detected = Collections.singletonList(testToolchain);
        }
        else {
          // doDetectToolSets scans only on Windows, so on other OSes detected is always empty here
          // and the single default system toolchain is added. On Windows an empty result stays
          // empty.
          detected = doDetectToolSets(myToolchainsDetectedVersion, myCurrentOSType, msvcInstallations, mingwInstallations, cygwinInstallations);
          if (myCurrentOSType != OSType.WIN && detected.isEmpty()) {
            Toolchain defaultToolchain = new Toolchain(myCurrentOSType);
            defaultToolchain.setName(Toolchain.getDefault());
            defaultToolchain.setToolSetKind(CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET);
            detected.add(defaultToolchain);
          }
        }

        // add detected.
        detected.forEach(it -> {
          it.setOwner(this);
          myToolchains_DoNotAccess.add(it);
        });

        // Reports how many toolchains were taken in to the usage statistics collector.
        CPPToolchainsDetectedCollector.DETECTED.log(detected.size());
      }
      finally {
        // These run even if detection throws, so a failing detection is not retried on later
        // access. Generation 5 matches the highest threshold in doDetectToolSets, so probing again
        // with this value would scan no kind.
        myToolchainsDetectedVersion = 5;
        myToolchainsDetected = true;
      }
    }
  }

  private static boolean isRemoteTestToolchain() {
    return Boolean.getBoolean("cpp.test.remote.toolchain");
  }

  // The first supported kind (system and SSH kinds excluded) whose test property is set wins. The
  // host is judged by SystemInfo, not by the component's OS type. getTestToolParameter throws if a
  // second property is set or if a supported kind has no test key.
  private static void prepareTestToolchain(@NotNull Toolchain testToolchain) {
    CPPToolSet.Kind kind = null;
    String param = null;
    List<CPPToolSet.Kind> supportedToolchains = ContainerUtil.filter(
      CPPToolSet.Kind.getSupportedOn(SystemInfo.isWindows ? OSType.WIN : OSType.LINUX),
      t -> !List.of(CPPToolSet.Kind.SYSTEM_WINDOWS_TOOLSET,
                    CPPToolSet.Kind.SSH,
                    CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET).contains(t));
    for (CPPToolSet.Kind each : supportedToolchains) {
      param = getTestToolParameter(each);
      if (param != null) {
        kind = each;
        break;
      }
    }

    // With no property set, Windows falls back to the bundled MinGW and fails with setup
    // instructions if it is absent; other hosts use the system Unix tool set.
    if (kind == null) {
      if (SystemInfo.isWindows) {
        Path mingw = MinGW.getBundledPath().toAbsolutePath();
        if (!Files.isDirectory(mingw)) {
          throw new RuntimeException("""
                                       Environment is not specified.
                                       For MSVC, MinGW or Cygwin use -Dcpp.test.<msvc/mingw/cygwin>.home to set test environment on Windows.
                                       For WSL use -Dcpp.test.wsl.name=name to specify WSL distribution name, also you can specify
                                           custom CMake path using -Dcpp.test.wsl.cmake=path""");
        }
        LOG.info("Using bundled MinGW as test toolchain from " + mingw);
        kind = CPPToolSet.Kind.MINGW;
        param = MinGW.getBundledPath().toAbsolutePath().toString();
      }
      else {
        kind = CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET;
      }
    }

    if (kind == CPPToolSet.Kind.WSL) {
      WSL.initTestWSLToolchain(testToolchain, param);
    }
    else if (kind == CPPToolSet.Kind.DOCKER) {
      testToolchain.setToolSetKind(CPPToolSet.Kind.DOCKER);
      // Without Docker the toolchain keeps the Docker kind but no image is set up.
      if (DockerHelper.isDockerAvailable()) {
        // find by image
        DockerHelper.getInstance().setupTestToolchain(testToolchain, param);
      }
    }
    else {
      testToolchain.setToolSetKind(kind);
      // The path is only applied on a Windows host, in canonical form.
      if (SystemInfo.isWindows) {
        testToolchain.setToolSetPath(FileUtil.toCanonicalPath(param));
      }
      if (kind == CPPToolSet.Kind.MSVC) {
        // An empty list leaves the constructor's empty options as they are.
        List<CPPToolSet.Option> toolSetOptions = getTestMSVCOptions();
        if (!toolSetOptions.isEmpty()) {
          testToolchain.setToolSetOptions(toolSetOptions);
        }
      }
    }

    // The constructor may pick bundled GDB; this swaps it for the tool set's own GDB when the
    // chosen tool set does not support the bundled one.
    if (testToolchain.getDebuggerKind() == CPPDebugger.Kind.BUNDLED_GDB) {
      testToolchain.setBundledOrToolSetGDB();
    }
  }

  // Each of the three properties is optional and adds one option, in the order arch, platform,
  // version.
  private static @NotNull List<CPPToolSet.Option> getTestMSVCOptions() {
    List<CPPToolSet.Option> options = new ArrayList<>();
    String arch = System.getProperty("cpp.test.msvc.arch");
    if (arch != null) {
      options.add(new MSVC.Arch(arch));
    }
    String platform = System.getProperty("cpp.test.msvc.platform");
    if (platform != null) {
      options.add(new MSVC.Platform(platform));
    }
    String version = System.getProperty("cpp.test.msvc.version");
    if (version != null) {
      options.add(new MSVC.Version(version));
    }
    return options;
  }

  // The kinds scanned depend on the stored generation. Below 3 MinGW, Cygwin and MSVC are scanned,
  // at 3 or 4 only MSVC, and at 5 or more nothing. Example: previousVersion 4 on Windows probes
  // only MSVC. Results follow the order of getSupportedOn, at most one toolchain per kind.
  private static List<Toolchain> doDetectToolSets(int previousVersion,
                                                  @NotNull OSType osType,
                                                  @NotNull Consumer<CPPToolSet.InstallationProcessor> msvcInstallations,
                                                  @NotNull Consumer<CPPToolSet.InstallationProcessor> mingwInstallations,
                                                  @NotNull Consumer<CPPToolSet.InstallationProcessor> cygwinInstallations) {
    Map<CPPToolSet.Kind, Consumer<CPPToolSet.InstallationProcessor>> activeProcessors = new HashMap<>();
    if (osType == OSType.WIN) {
      if (previousVersion < 3) {
        activeProcessors.put(CPPToolSet.Kind.MINGW, mingwInstallations);
        activeProcessors.put(CPPToolSet.Kind.CYGWIN, cygwinInstallations);
      }
      if (previousVersion < 5) {
        activeProcessors.put(CPPToolSet.Kind.MSVC, msvcInstallations);
      }
    }

    List<Toolchain> result = new ArrayList<>();
    for (CPPToolSet.Kind kind : CPPToolSet.Kind.getSupportedOn(osType)) {
      Consumer<CPPToolSet.InstallationProcessor> processor = activeProcessors.get(kind);
      if (processor == null) continue;
      LOG.info("Looking for " + kind + "...");
      File[] found = new File[1];
      // Keeps the first reported directory and replaces it with any fully supported one, answering
      // false once a fully supported one is seen. Example: partial A then full B gives B; partial
      // A then partial C gives A.
      processor.accept((dir, fullySupported) -> {
        if (found[0] == null || fullySupported) {
          found[0] = dir;
        }
        return !fullySupported;
      });

      if (found[0] != null) {
        LOG.info(kind + " found at " + found[0]);
        // Named after the kind's display name, with the bundled GDB or the tool set's own GDB as
        // debugger.
        Toolchain toolchain = new Toolchain(osType);
        toolchain.setName(Toolchain.generateToolchainName(kind));
        toolchain.setToolSetKind(kind);
        toolchain.setToolSetPath(found[0].getPath());
        toolchain.setBundledOrToolSetGDB();
        result.add(toolchain);
      }
    }
    return result;
  }

  @Override
  public @NotNull Element getState() {
    // Until the list has been filled this stays a bare element with no version, so saving alone
    // never triggers probing.
    Element stateElement = new Element("state");

    // Force toolchain initialization
    if (InitialToolchains != null) {
      getToolchainsInternal();
    }

    if (myToolchainsDetected) {
      stateElement.setAttribute("version", String.valueOf(STATE_VERSION));

      Element toolchainsElement = new Element("toolchains");
      toolchainsElement.setAttribute("detectedVersion", Integer.toString(myToolchainsDetectedVersion));
      stateElement.addContent(toolchainsElement);

      // Writes an attribute only when the value is non-null, so unset paths are absent from the
      // XML rather than empty.
      Function3<Element, String, String, Void> setAttributeIfNotNull = (element, name, value) -> {
        if (value != null) {
          element.setAttribute(name, value);
        }
        return null;
      };

      for (Toolchain toolchain : getToolchainsInternal()) {
        Element element = new Element("toolchain");
        toolchainsElement.addContent(element);

        element.setAttribute("name", toolchain.getName());

        CPPToolSet.Kind kind = toolchain.getToolSetKind();
        element.setAttribute("toolSetKind", kind.name());
        setAttributeIfNotNull.invoke(element, "toolSetPath", toolchain.getToolSetPath());

        for (CPPToolSet.Option option : toolchain.getToolSetOptions()) {
          Element optionEl = new Element("toolSetOption");
          element.addContent(optionEl);
          option.write(optionEl);
        }
        setAttributeIfNotNull.invoke(element, "customCMakePath", toolchain.getCustomCMakePath());
        setAttributeIfNotNull.invoke(element, "customMakePath", toolchain.getCustomBuildToolPath());
        setAttributeIfNotNull.invoke(element, "customCCompilerPath", toolchain.getCustomCCompilerPath());
        setAttributeIfNotNull.invoke(element, "customCXXCompilerPath", toolchain.getCustomCXXCompilerPath());

        HostData.save(element, toolchain.getHostData());
        saveDockerSettings(element, toolchain.getDockerSettingsHandler());

        CPPDebugger.Kind debuggerKind = toolchain.getDebuggerKind();
        element.setAttribute("debuggerKind", debuggerKind.name());
        // Only custom debugger kinds have a path; GDB and LLDB use different attribute names,
        // which loadState mirrors.
        if (debuggerKind == CUSTOM_GDB) {
          setAttributeIfNotNull.invoke(element, "customGDBPath", toolchain.getCustomGDBExecutablePath());
        }
        else if (debuggerKind == CUSTOM_LLDB) {
          setAttributeIfNotNull.invoke(element, "customPath", toolchain.getDebugger().getCustomPath());
        }

        setAttributeIfNotNull.invoke(element, "environment", toolchain.getEnvironment());
      }
    }

    return stateElement;
  }

  @Override
  public void loadState(@NotNull Element state) {
    List<Toolchain> toolchains = new ArrayList<>();
    // A missing or unparsable version counts as the current one, so migration is skipped for it.
    int version = StringUtil.parseInt(state.getAttributeValue("version"), STATE_VERSION);

    Element toolchainsElement = state.getChild("toolchains");
    if (toolchainsElement != null) {
      for (Element eachElement : (List<Element>)toolchainsElement.getChildren("toolchain")) {
        Toolchain toolchain = new Toolchain(myCurrentOSType);

        String name = eachElement.getAttributeValue("name");
        toolchain.setName(name);

        toolchain.setToolSetKind(loadToolSetKind(eachElement));
        toolchain.setToolSetPath(eachElement.getAttributeValue("toolSetPath"));
        List<CPPToolSet.Option> toolSetOptions = new ArrayList<>();
        for (Element eachOptionElement : (List<Element>)eachElement.getChildren("toolSetOption")) {
          // Only MSVC knows how to read options; entries it cannot read come back null and are
          // dropped.
          ContainerUtil.addIfNotNull(toolSetOptions, MSVC.loadOption(eachOptionElement));
        }
        toolchain.setToolSetOptions(toolSetOptions);

        String legacyIsUseCustomCMake = eachElement.getAttributeValue("useCustomCMake");
        // A legacy attribute that parses as false disables the saved custom CMake path. Example:
        // useCustomCMake="false" with customCMakePath set loads no custom path, while "true" or a
        // missing attribute keeps it.
        if (legacyIsUseCustomCMake == null || Boolean.parseBoolean(legacyIsUseCustomCMake)) {
          toolchain.setCustomCMakePath(eachElement.getAttributeValue("customCMakePath"));
        }
        toolchain.setCustomBuildToolPath(eachElement.getAttributeValue("customMakePath"));
        toolchain.setCustomCCompilerPath(eachElement.getAttributeValue("customCCompilerPath"));
        toolchain.setCustomCXXCompilerPath(eachElement.getAttributeValue("customCXXCompilerPath"));
        toolchain.setEnvironment(eachElement.getAttributeValue("environment"));

        toolchain.setHostData(HostData.load(eachElement));
        toolchain.setDockerSettingsHandler(loadDockerSettings(eachElement));

        CPPDebugger.Kind debuggerKind = BUNDLED_GDB;
        try {
          String kindString = eachElement.getAttributeValue("debuggerKind");
          if (kindString != null) {
            debuggerKind = CPPDebugger.Kind.valueOf(kindString);
          }
        }
        catch (IllegalArgumentException ignore) { } // unknown kinds fall back to the bundled GDB
        String customPath = null;
        if (debuggerKind == CUSTOM_GDB) {
          customPath = eachElement.getAttributeValue("customGDBPath");
        }
        else if (debuggerKind == CUSTOM_LLDB) {
          customPath = eachElement.getAttributeValue("customPath");
        }
        if (debuggerKind == BUNDLED_GDB) {
          // Checks the running OS rather than this component's OS type: on macOS a non-Docker
          // toolchain saved with bundled GDB gets bundled LLDB instead.
          if (getCurrent() == OSType.MAC && toolchain.getToolSetKind() != CPPToolSet.Kind.DOCKER) {
            toolchain.setDebugger(bundledLldb());
          }
          else {
            toolchain.setBundledOrToolSetGDB();
          }
        }
        else {
          toolchain.setDebugger(CPPDebugger.create(debuggerKind, customPath));
        }
        toolchain.setOwner(this);
        toolchains.add(toolchain);
      }
      // Runs before the list is replaced, using the version read from the state.
      migrateRemoteDeploymentConfigs(toolchains, version);

      synchronized (myToolchains_DoNotAccess) {
        // Loading counts as detection, so the lazy probe never runs afterwards; events fire only
        // if the list had been filled before, since nothing could have read it otherwise.
        boolean wasDetected = myToolchainsDetected;
        myToolchainsDetected = true;
        myToolchainsDetectedVersion = StringUtil.parseInt(toolchainsElement.getAttributeValue("detectedVersion"), 0);
        // The comparison uses Toolchain.equals, which includes the owner; both lists are owned by
        // this component, so unchanged XML causes no replacement and no event.
        if (!myToolchains_DoNotAccess.equals(toolchains)) {
          List<Toolchain> previous = new ArrayList<>(myToolchains_DoNotAccess);
          myToolchains_DoNotAccess.clear();
          myToolchains_DoNotAccess.addAll(toolchains);

          if (wasDetected) {
            // Both removed and new objects are published, compared by identity, so listeners see
            // every toolchain that came or went.
            Set<Toolchain> changes = new ReferenceOpenHashSet<>();
            changes.addAll(previous);
            changes.addAll(toolchains);
            fireUpdateEvents(changes, Collections.emptyMap());
          }
        }
      }
    }
  }

  // Only for states of version 7 or lower: collects the host ids of SSH toolchains, skipping those
  // without host data or id, and turns on rsync for those configs.
  private static void migrateRemoteDeploymentConfigs(@NotNull List<Toolchain> toolchains, int version) {
    if (version > 7) return;
    List<String> hostIds = toolchains.stream()
      .filter(t -> t.getToolSetKind() == CPPToolSet.Kind.SSH)
      .map(Toolchain::getHostData)
      .filter(Objects::nonNull)
      .map(HostData::getId)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
    RemoteDeploymentHelper.enableRsyncForConfigs(hostIds);
  }

  private static void saveDockerSettings(@NotNull Element root, @Nullable SettingsHandler handler) {
    if (handler != null) {
      // Docker settings go in a child element written only when a handler exists;
      // loadDockerSettings reads the same element name.
      Element element = new Element("CIDR_DOCKER_CREDENTIALS");
      root.addContent(element);
      handler.save(element);
    }
  }

  private static @Nullable SettingsHandler loadDockerSettings(@NotNull Element root) {
    Element element = root.getChild("CIDR_DOCKER_CREDENTIALS");
    // Without Docker support the saved element is ignored and the toolchain loads with no Docker
    // settings.
    if (element != null && DockerHelper.isDockerAvailable()) {
      return DockerHelper.getInstance().loadDockerSettings(element);
    }
    return null;
  }

  // The old "REMOTE" name maps to SSH. A missing or unknown kind falls back to the default kind
  // for the running OS, not this component's OS type.
  private static @NotNull CPPToolSet.Kind loadToolSetKind(@NotNull Element toolchainElement) {
    String toolSetKind = toolchainElement.getAttributeValue("toolSetKind");
    if (toolSetKind != null) {
      if (toolSetKind.equals("REMOTE")) {
        toolSetKind = "SSH";
      }
      try {
        return CPPToolSet.Kind.valueOf(toolSetKind);
      }
      catch (IllegalArgumentException ignored) {
      }
    }
    return CPPToolSet.Kind.getDefaultSupportedOn(OSType.getCurrent());
  }

  // Null until autodetectCustomMSVCCompiler runs once; after that it holds the found clang-cl
  // paths, which MSVC toolchains report as autodetected compilers.
  private static final AtomicReference<ArrayList<String>> myClangClPaths = new AtomicReference<>();

  // Returns the clang-cl.exe file under the registry install directory's bin folder, or null when
  // the value is empty or the file does not exist.
  public static @Nullable File clangClDirFromRegistry() {
    final String installDir = WindowsRegistryUtil
      .readRegistryDefault("HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\LLVM\\LLVM");

    if (installDir != null && !installDir.isEmpty()) {
      final File clangClDir = new File(installDir, "bin\\clang-cl.exe");
      if (clangClDir.exists()) {
        return clangClDir;
      }
    }

    return null;
  }

  // The subfolder follows the default MSVC architecture. Example: for x64 and home H the result is
  // H\VC\Tools\Llvm\x64\bin\clang-cl.exe, returned only if it exists.
  public static @Nullable File clangClDirFromMSVC(@Nullable String toolSetPath) {
    if (toolSetPath == null) {
      return null;
    }
    String location;
    switch (MSVC.Arch.getDefault().getArch().getSource()) {
      case X86_64 -> location = "VC\\Tools\\Llvm\\x64\\bin\\clang-cl.exe";
      case ARM64 -> location = "VC\\Tools\\Llvm\\ARM64\\bin\\clang-cl.exe";
      default -> location = "VC\\Tools\\Llvm\\bin\\clang-cl.exe";
    }
    final File clangClDir = new File(toolSetPath, location);

    return clangClDir.exists() ? clangClDir : null;
  }

  // Candidates come from subfolders of the root and of both Program Files folders whose name
  // contains "llvm" in any case, plus PATH entries whose last part is "bin" and that contain
  // "llvm". They are matched by name only; the files are not checked here.
  private static List<File> clangClDirsFromSystem(@NotNull File root, @Nullable String pathVariable) {
    List<File> clangClDirs = new ArrayList<>();

    final List<File> rootsToCheck = Arrays.asList(
      root,
      new File(root, "Program Files"),
      new File(root, "Program Files (x86)")
    );

    for (File eachRootToCheck : rootsToCheck) {
      final File[] dirs = eachRootToCheck.listFiles();
      if (dirs != null) {
        for (File dir : dirs) {
          if (dir.isDirectory() && StringUtil.containsIgnoreCase(dir.getName(), "llvm")) {
            final File path = new File(dir.getPath() + "\\bin\\clang-cl.exe");
            clangClDirs.add(path);
          }
        }
      }
    }

    if (pathVariable != null) {
      for (String eachPathDir : PathEnvironmentVariableUtil.getPathDirs(pathVariable)) {
        if (PathUtil.getFileName(eachPathDir).equalsIgnoreCase("bin") && StringUtil.containsIgnoreCase(eachPathDir, "llvm")) {
          final File path = new File(eachPathDir, "clang-cl.exe");
          clangClDirs.add(path);
        }
      }
    }

    return clangClDirs;
  }

  // Runs once: any later call returns as soon as the paths are set. The registry location, every
  // Visual Studio installation (the processor answers true for each) and the system scan are
  // merged in a set, so duplicates collapse, and the order of the stored strings is not defined.
  public static void autodetectCustomMSVCCompiler() {
    if (myClangClPaths.get() != null) {
      return;
    }
    Set<File> paths = new HashSet<>();

    final File clangRegistry = CPPToolchains.clangClDirFromRegistry();
    if (clangRegistry != null) {
      paths.add(clangRegistry);
    }

    MSVC.processVisualStudioInstallations((msvcFile, supported) -> {
      final File clangMSVC = CPPToolchains.clangClDirFromMSVC(msvcFile.getPath());
      if (clangMSVC != null) {
        paths.add(clangMSVC);
      }
      return true;
    });


    final File sysDriveRoot = new File("C:\\");

    paths.addAll(clangClDirsFromSystem(sysDriveRoot, EnvironmentUtil.getValue("PATH")));

    final ArrayList<String> pathStrings = new ArrayList<>();
    paths.forEach(item -> pathStrings.add(item.getPath()));

    myClangClPaths.set(pathStrings);
  }

  // A mutable toolchain description with volatile fields. When owned, setters check the owner's
  // batch and, if the value really changes, record the toolchain for publishing; unowned copies
  // change freely.
  public static class Toolchain {
    public static final String UNNAMED = "Unnamed";

    private final @NotNull OSType myCurrentOSType;
    private volatile @Nullable CPPToolchains myOwner;

    private volatile @NotNull String myName;
    private volatile @NotNull CPPToolSet.Kind myToolSetKind;
    private volatile @Nullable @NlsSafe String myToolSetPath;
    /**
     * Always an unmodifiable list, either empty or wrapping the list given to setToolSetOptions.
     */
    private volatile @NotNull List<CPPToolSet.Option> myToolSetOptions;

    private volatile @Nullable String myCustomCMakePath;
    private volatile @Nullable String myCustomBuildToolPath;
    private volatile @Nullable String myCustomCCompilerPath;
    private volatile @Nullable String myCustomCXXCompilerPath;

    private volatile @Nullable HostData myHostData;
    private volatile @Nullable SettingsHandler myDockerSettingsHandler;

    private volatile @NotNull CPPDebugger myDebugger;
    private volatile @Nullable String myEnvironment;

    public Toolchain(@NotNull OSType osType) {
      this(osType, (CPPToolSet.Kind)null);
    }

    public Toolchain(@NotNull OSType osType, boolean hasBundledLLDB, boolean hasBundledGDB) {
      this(osType, null, hasBundledLLDB, hasBundledGDB);
    }

    protected Toolchain(@NotNull OSType osType, @Nullable CPPToolSet.Kind toolSetKind) {
      this(osType, toolSetKind, LLDBDriverConfiguration.hasBundledLLDB(), GDB.hasBundledGDB());
    }

    private Toolchain(@NotNull OSType osType, @Nullable CPPToolSet.Kind toolSetKind, boolean hasBundledLLDB, boolean hasBundledGDB) {
      myName = normalizeToolchainNameOrUnnamed(null);
      myToolSetOptions = Collections.emptyList();
      myCurrentOSType = osType;
      // A null kind means the default kind for the OS.
      myToolSetKind = toolSetKind != null ? toolSetKind : CPPToolSet.Kind.getDefaultSupportedOn(osType);
      myDebugger = getDefaultDebugger(osType, hasBundledLLDB, hasBundledGDB);
    }

    /**
     * macOS prefers bundled LLDB, other OSes prefer bundled GDB, each falling back to the other.
     * With neither bundled, a custom GDB with no path is used. Example: Linux with only LLDB
     * bundled gets bundled LLDB.
     */
    private static @NotNull CPPDebugger getDefaultDebugger(@NotNull OSType osType, boolean hasBundledLLDB, boolean hasBundledGDB) {
      if (osType == OSType.MAC) {
        if (hasBundledLLDB) return bundledLldb();
        if (hasBundledGDB) return bundledGdb();
      }
      else {
        if (hasBundledGDB) return bundledGdb();
        if (hasBundledLLDB) return bundledLldb();
      }
      return customGdb((File)null);
    }

    public @NotNull OSType getOSType() {
      return myCurrentOSType;
    }

    private @Nullable CPPToolchains getOwner() {
      return myOwner;
    }

    private void setOwner(@Nullable CPPToolchains owner) {
      myOwner = owner;
    }

    /**
     * The copy has no owner, so it can be edited freely. Options and debugger objects are shared,
     * host and Docker settings are copied, and the environment value is copied.
     */
    public @NotNull Toolchain copy() {
      // The constructor's default debugger and kind are overwritten below, so the copy matches the
      // original except for its null owner.
      Toolchain copy = new Toolchain(myCurrentOSType);
      copy.myName = myName;
      copy.myToolSetKind = myToolSetKind;
      copy.myToolSetPath = myToolSetPath;
      copy.myToolSetOptions = myToolSetOptions;
      copy.myCustomCMakePath = myCustomCMakePath;
      copy.myCustomBuildToolPath = myCustomBuildToolPath;
      copy.myCustomCCompilerPath = myCustomCCompilerPath;
      copy.myCustomCXXCompilerPath = myCustomCXXCompilerPath;
      HostData hostData = myHostData;
      copy.myHostData = hostData == null ? null : hostData.copy();
      SettingsHandler dockerSettings = myDockerSettingsHandler;
      copy.myDockerSettingsHandler = dockerSettings == null ? null : dockerSettings.copy();
      copy.myDebugger = myDebugger;
      copy.myEnvironment = myEnvironment;
      return copy;
    }

    /**
     * Unowned toolchains skip the check, which is why loadState and detection can fill them
     * without a batch.
     */
    private void checkForUpdate() {
      CPPToolchains owner = myOwner;
      if (owner != null) {
        owner.assertCanUpdate();
      }
    }

    private void notifyCMakeChange() {
      CPPToolchains owner = myOwner;
      if (owner != null) {
        owner.scheduleCMakeEnvUpdatedNotification(this);
      }
    }

    public @NotNull String getName() {
      return myName;
    }

    /**
     * The name is normalized before comparing. Example: "  gcc " becomes "gcc", and "   " or null
     * becomes "Unnamed". A name change is published as a toolchain change; renames reach the
     * rename map only through toolchainsRenamed.
     */
    public void setName(String name) {
      checkForUpdate();
      name = normalizeToolchainNameOrUnnamed(name);
      if (!Objects.equals(myName, name)) {
        myName = name;
        notifyCMakeChange();
      }
    }

    public @Nullable String getEnvironment() {
      return myEnvironment;
    }

    /**
     * There is no batch check first, but for an owned toolchain the notification step itself
     * asserts that a batch is open.
     */
    public void setEnvironment(@Nullable String environment) {
      if (!Objects.equals(myEnvironment, environment)) {
        myEnvironment = environment;
        notifyCMakeChange();
      }
    }

    public static @NotNull String normalizeToolchainNameOrUnnamed(@Nullable String name) {
      name = normalizeToolchainName(name);
      return name == null ? UNNAMED : name;
    }

    /**
     * Trims and turns an empty result into null, so blank names count as missing.
     */
    public static @Nullable String normalizeToolchainName(@Nullable String name) {
      return StringUtil.nullize(StringUtil.trim(name));
    }

    /**
     * Detected toolchains are named after the kind's display name alone.
     */
    public static @NotNull String generateToolchainName(@NotNull CPPToolSet.Kind kind) {
      return kind.getDisplayName();
    }

    public @NotNull CPPToolSet.Kind getToolSetKind() {
      return myToolSetKind;
    }

    public void setToolSetKind(@NotNull CPPToolSet.Kind kind) {
      checkForUpdate();
      // A kind not supported on this toolchain's OS is ignored without error, after the batch
      // check; loadState relies on this, keeping the constructor's default kind.
      if (!kind.isSupportedOn(myCurrentOSType)) return;
      if (myToolSetKind != kind) {
        myToolSetKind = kind;
        notifyCMakeChange();
      }
    }

    public @Nullable @NlsSafe String getToolSetPath() {
      return myToolSetPath;
    }

    public void setToolSetPath(@Nullable String path) {
      checkForUpdate();
      // The path is prepared before comparing, so values that prepare to the same path cause no
      // notification.
      path = CPPToolchainsUtil.preparePath(path);
      if (!Objects.equals(myToolSetPath, path)) {
        myToolSetPath = path;
        notifyCMakeChange();
      }
    }

    public @NotNull List<CPPToolSet.Option> getToolSetOptions() {
      return myToolSetOptions;
    }

    public void setToolSetOptions(@NotNull List<CPPToolSet.Option> toolSetOptions) {
      checkForUpdate();
      if (!Objects.equals(myToolSetOptions, toolSetOptions)) {
        notifyCMakeChange();
        // Wraps the caller's list in an unmodifiable view rather than copying it, so the caller
        // must not change that list afterwards.
        myToolSetOptions = Collections.unmodifiableList(toolSetOptions);
      }
    }

    public @NlsSafe @Nullable String getCustomCMakePath() {
      return myCustomCMakePath;
    }

    public void setCustomCMakePath(@Nullable String path) {
      checkForUpdate();
      path = CPPToolchainsUtil.preparePath(path);
      if (!Objects.equals(myCustomCMakePath, path)) {
        myCustomCMakePath = path;
        notifyCMakeChange();
      }
    }

    public @NlsSafe @Nullable String getCustomBuildToolPath() {
      return myCustomBuildToolPath;
    }

    public void setCustomBuildToolPath(@Nullable String path) {
      checkForUpdate();
      path = CPPToolchainsUtil.preparePath(path);
      if (!Objects.equals(myCustomBuildToolPath, path)) {
        myCustomBuildToolPath = path;
        notifyCMakeChange();
      }
    }

    public boolean supportsBundledCMake() {
      return supportsBundledCMake(getToolSet());
    }

    /**
     * Remote-like kinds never use the bundled CMake; otherwise it depends on whether a bundled
     * CMake exists for a Cygwin or a non-Cygwin tool set.
     */
    public static boolean supportsBundledCMake(@NotNull CPPToolSet toolset) {
      if (toolset.getKind().isRemoteLike()) return false;
      return CMakeExecutableTool.hasBundledCMake(toolset.isCygwin());
    }

    public @Nullable
    List<String> getCustomAutodetectedCCompilerPaths() {
      // Only MSVC toolchains report clang-cl candidates, and only after
      // autodetectCustomMSVCCompiler has run; before that the result is null.
      if (myToolSetKind == CPPToolSet.Kind.MSVC) {
        return myClangClPaths.get();
      }

      return null;
    }

    public @NlsSafe @Nullable String getCustomCCompilerPath() {
      return myCustomCCompilerPath;
    }

    public void setCustomCCompilerPath(@Nullable String path) {
      checkForUpdate();
      path = CPPToolchainsUtil.preparePath(path);
      if (!Objects.equals(myCustomCCompilerPath, path)) {
        myCustomCCompilerPath = path;
        notifyCMakeChange();
      }
    }

    public @Nullable
    List<String> getCustomAutodetectedCXXCompilerPaths() {
      // C and C++ use the same candidates because clang-cl serves both.
      return getCustomAutodetectedCCompilerPaths();
    }

    public @NlsSafe @Nullable String getCustomCXXCompilerPath() {
      return myCustomCXXCompilerPath;
    }

    public void setCustomCXXCompilerPath(@Nullable String path) {
      checkForUpdate();
      path = CPPToolchainsUtil.preparePath(path);
      if (!Objects.equals(myCustomCXXCompilerPath, path)) {
        myCustomCXXCompilerPath = path;
        notifyCMakeChange();
      }
    }

    public void setHostData(@Nullable HostData hostData) {
      checkForUpdate();
      if (!Objects.equals(myHostData, hostData)) {
        myHostData = hostData;
        notifyCMakeChange();
      }
    }

    private void clearHostCredentials() {
      // Called when the toolchain is removed from the owner, to delete the stored remote host of
      // the current host data.
      HostData.deleteRemoteHost(myHostData);
    }

    public @Nullable HostData getHostData() {
      return myHostData;
    }

    public void setDockerSettingsHandler(@Nullable SettingsHandler handler) {
      checkForUpdate();
      if (!Objects.equals(myDockerSettingsHandler, handler)) {
        myDockerSettingsHandler = handler;
        notifyCMakeChange();
      }
    }

    public @Nullable SettingsHandler getDockerSettingsHandler() {
      return myDockerSettingsHandler;
    }

    public @NotNull CPPDebugger getDebugger() {
      return myDebugger;
    }

    /**
     * Unlike the other setters there is no change check and no notification, so a debugger change
     * alone publishes nothing.
     */
    public void setDebugger(@NotNull CPPDebugger debugger) {
      checkForUpdate();
      myDebugger = debugger;
    }

    public void setBundledOrToolSetGDB() {
      // Builds a fresh tool set and uses its GDB path when the bundled GDB is unsupported; call it
      // after kind and path are set, as loadState and detection do.
      CPPToolSet toolSet = getToolSet();
      if (!toolSet.supportsDebugger(BUNDLED_GDB)) {
        setDebugger(CPPDebugger.customGdb(toolSet.getGDBPath()));
      }
      else {
        setDebugger(bundledGdb());
      }
    }

    public @Nullable String getCustomGDBExecutablePath() {
      return getDebugger().getGdbExecutablePath();
    }

    public @NotNull CPPDebugger.Kind getDebuggerKind() {
      return getDebugger().getKind();
    }

    public boolean isDebuggerSupported() {
      return isDebuggerSupported(getDebugger(), getToolSet());
    }

    public static boolean isDebuggerSupported(@NotNull CPPDebugger debugger, @NotNull CPPToolSet toolset) {
      // Covers all four kinds: the bundled ones also need the debugger to be present, the custom
      // ones only need the tool set's support.
      return switch (debugger.getKind()) {
        case BUNDLED_GDB -> supportsBundledGDB(toolset);
        case CUSTOM_GDB -> toolset.supportsDebugger(CUSTOM_GDB);
        case BUNDLED_LLDB -> supportsBundledLLDB(toolset);
        case CUSTOM_LLDB -> toolset.supportsDebugger(CUSTOM_LLDB);
      };
    }

    public boolean supportsBundledGDB() {
      return supportsBundledGDB(getToolSet());
    }

    static boolean supportsBundledGDB(@NotNull CPPToolSet toolset) {
      // Both the bundled binary and the tool set's support are required.
      if (!GDB.hasBundledGDB()) return false;
      return toolset.supportsDebugger(BUNDLED_GDB);
    }

    public boolean supportsBundledLLDB() {
      return supportsBundledLLDB(getToolSet());
    }

    static boolean supportsBundledLLDB(@NotNull CPPToolSet toolset) {
      if (!LLDBDriverConfiguration.hasBundledLLDB()) return false;
      return toolset.supportsDebugger(BUNDLED_LLDB);
    }

    public @Nullable MSVC getMSVC() {
      return (MSVC)getToolSetIf(CPPToolSet.Kind.MSVC);
    }

    public @Nullable MinGW getMinGW() {
      return (MinGW)getToolSetIf(CPPToolSet.Kind.MINGW);
    }

    public @Nullable Cygwin getCygwin() {
      return (Cygwin)getToolSetIf(CPPToolSet.Kind.CYGWIN);
    }

    public @Nullable WSL getWSL() {
      return (WSL)getToolSetIf(CPPToolSet.Kind.WSL);
    }

    public @NotNull CPPToolSet getToolSet() {
      // Fields are read once into locals so kind and path come from one consistent reading. A new
      // tool set is built on each call, and a home-path kind with no path gets an empty home.
      CPPToolSet.Kind kind = myToolSetKind;
      if (!kind.requiresHomePath()) {
        return CPPToolSetFactory.create(kind);
      }
      String path = myToolSetPath;
      return CPPToolSetFactory.create(kind, StringUtil.notNullize(path));
    }

    /**
     * Returns null when the kind differs, or when a home path is needed but unset, unlike
     * getToolSet's empty home. The cast is unchecked, so the requested type must match the kind.
     */
    public <T extends CPPToolSet> @Nullable T getToolSetIf(@NotNull CPPToolSet.Kind requiredKind) {
      CPPToolSet.Kind kind = myToolSetKind;
      if (kind != requiredKind) {
        return null;
      }
      if (!kind.requiresHomePath()) {
        //noinspection unchecked
        return (T)CPPToolSetFactory.create(kind);
      }
      String path = myToolSetPath;
      //noinspection unchecked
      return path == null ? null : (T)CPPToolSetFactory.create(kind, path);
    }

    @Override
    public String toString() {
      return "Toolchain{" +
             "myName='" + myName + '\'' +
             '}';
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Toolchain toolchain = (Toolchain)o;
      return myCurrentOSType == toolchain.myCurrentOSType &&
             Objects.equals(myEnvironment, toolchain.myEnvironment) &&
             Objects.equals(myOwner, toolchain.myOwner) &&
             Objects.equals(myName, toolchain.myName) &&
             myToolSetKind == toolchain.myToolSetKind &&
             Objects.equals(myToolSetPath, toolchain.myToolSetPath) &&
             Objects.equals(myToolSetOptions, toolchain.myToolSetOptions) &&
             Objects.equals(myCustomCMakePath, toolchain.myCustomCMakePath) &&
             Objects.equals(myCustomBuildToolPath, toolchain.myCustomBuildToolPath) &&
             Objects.equals(myCustomCCompilerPath, toolchain.myCustomCCompilerPath) &&
             Objects.equals(myCustomCXXCompilerPath, toolchain.myCustomCXXCompilerPath) &&
             Objects.equals(myHostData, toolchain.myHostData) &&
             Objects.equals(myDebugger, toolchain.myDebugger);
    }

    @Override
    public int hashCode() {
      // Uses the same fields as equals, so two equal toolchains hash alike until one of them is
      // changed.
      return Objects.hash(myCurrentOSType, myOwner, myName, myToolSetKind, myToolSetPath, myToolSetOptions, myCustomCMakePath,
                          myCustomBuildToolPath, myCustomCCompilerPath, myCustomCXXCompilerPath, myHostData, myDebugger, myEnvironment);
    }

    public static String getDefault() {
      // The localized name given to the system toolchain created when probing finds nothing on a
      // non-Windows OS.
      return message("cpp.toolchains.default.name");
    }
  }

  // Gives the saved state the same display name as the toolchains settings page.
  static final class PresentableNameGetter extends State.NameGetter {
    @Override
    public String get() {
      return CPPToolchainsConfigurable.getName();
    }
  }
}
