/*
 * Builds the machine a Docker toolchain runs on, and stores the Docker settings that belong to
 * each toolchain. createOrGetHostMachine first casts the generic settings handler to the nested
 * handler type. When SSH host data is present it derives a cache directory and a remote host from
 * it. It then creates a local or remote Docker host, and goes through a shared host service when
 * an advanced setting enables caching. The nested handler saves, loads, copies and compares the
 * credentials, container settings and optional host data as one unit. The remaining methods supply
 * the icon, editor, tool set, version check and a test toolchain setup.
 */
package com.jetbrains.cidr.cpp.toolchains.docker;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerIcons;
import com.intellij.docker.agent.DockerAgentImage;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remoteRunRuntime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.PathManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.advanced.AdvancedSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfoRt;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.util.ui.GridBag;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains;
import com.jetbrains.cidr.cpp.toolchains.HostFactory;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostLocal;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostRemote;
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostService;
import com.jetbrains.cidr.cpp.toolchains.ui.ToolchainPanel;
import com.jetbrains.cidr.system.HostData;
import com.jetbrains.cidr.system.HostMachine;
import com.jetbrains.cidr.system.RemoteHost;
import com.jetbrains.cidr.system.RemoteUtil;
import com.jetbrains.cidr.toolchains.SettingsHandler;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DockerHelperImpl implements DockerHelper {
  @Override
  public HostMachine createOrGetHostMachine(@NotNull SettingsHandler handler, @Nullable File projectRoot, @NotNull String toolchainName,
                                            @Nullable Project project) {
    // check throws IllegalStateException for a handler of any other type, so a handler from a
    // non-Docker toolchain fails here before anything is built.
    CidrDockerSettingsHandler settingsHandler = check(handler);
    DockerCredentialsHolder credentials = settingsHandler.getDockerCredentials();
    DockerContainerSettings settings = settingsHandler.getContainerSettings();

    // Both the cached and the uncached branch use this one options object, which carries only the
    // toolchain name.
    final CidrDockerOptions cidrDockerOptions = new CidrDockerOptions(toolchainName);

    final RemoteHost remoteHost;
    final HostData hostData = settingsHandler.getHostData();
    // Non-null host data means Docker is reached through a remote host. Its cache directory is
    // derived from the Docker cache directory under the IDE system directory, the host id and the
    // SSH credentials.
    if (hostData != null) {
      Path cacheRoot =
        RemoteUtil.suggestRemoteCacheDirectory(DockerUtilKt.suggestDockerCacheDirectory(PathManager.getSystemDir(), credentials),
                                               hostData.getId(),
                                               RemoteUtil.getCredentials(hostData.getSshConfig()));
      remoteHost = HostFactory.createOrGetRemoteHost(hostData, toolchainName, project, projectRoot, cacheRoot);
    }
    else {
      // A null remote host makes createDockerHost choose DockerHostLocal.
      remoteHost = null;
    }

    // With caching on, the host service is keyed by credentials, settings, project root, options
    // and remote host, and it gets a supplier rather than a built host, so it can reuse a host it
    // already holds.
    if (AdvancedSettings.getBoolean("clion.docker.cache.hosts")) {
      return DockerHostService.getInstance()
        .computeIfAbsent(credentials, settings, projectRoot, cidrDockerOptions, remoteHost,
                         () -> createDockerHost(credentials, settings, cidrDockerOptions, remoteHost, projectRoot));
    }
    else {
      // With caching off, every call builds a new host.
      return createDockerHost(credentials, settings, cidrDockerOptions, remoteHost, projectRoot);
    }
  }

  /**
   * The host class depends only on whether remoteHost is null. The remote variant also receives
   * that host.
   */
  private static DockerHostBase<?> createDockerHost(@NotNull DockerCredentialsHolder credentials,
                                                    @NotNull DockerContainerSettings settings,
                                                    @NotNull final CidrDockerOptions cidrDockerOptions,
                                                    @Nullable RemoteHost remoteHost,
                                                    @Nullable File projectRoot) {
    return remoteHost == null
           ? new DockerHostLocal(credentials, settings, projectRoot, cidrDockerOptions)
           : new DockerHostRemote(credentials, settings, projectRoot, cidrDockerOptions, remoteHost);
  }


  @Override
  public boolean isAvailable() {
    // The whole Docker toolchain feature is switched on or off by this registry key.
    return Registry.is("clion.docker");
  }

  @Override
  public Icon getToolSetIcon() {
    return DockerIcons.Docker;
  }

  @Override
  public DockerSettingsConfigurable createCredentialsEditor(@NotNull ToolchainPanel mainPanel, @NotNull GridBag bag) {
    return new DockerCredentialsComponent(mainPanel, bag);
  }

  @Override
  public CPPToolSet createDockerToolSet(@NotNull CPPToolSet.Kind kind) {
    return new DockerToolSet(kind);
  }

  @Override
  public SettingsHandler loadDockerSettings(@NotNull Element element) {
    CidrDockerSettingsHandler handler = new CidrDockerSettingsHandler();
    handler.load(element);
    return handler;
  }

  /**
   * Prepares a toolchain for tests. It makes sure a Docker server named DOCKER exists, then points
   * fresh settings at the given image through that server, mounts the temp and system directories
   * into the container, and sets a CMake path inside the container.
   */
  @Override
  public void setupTestToolchain(CPPToolchains.Toolchain toolchain, String dockerImageName) {
    final RemoteServersManager serversManager = RemoteServersManager.getInstance();
    String name = "DOCKER";
    RemoteServer<DockerCloudConfiguration> server = serversManager.findByName(name, DockerCloudType.getInstance());
    // An existing server is reused as it is; the endpoint and WSL options below are applied only
    // when the server is created here.
    if (server == null) {
      server = serversManager.createServer(DockerCloudType.getInstance(), name);

      DockerCloudConfiguration configuration = server.getConfiguration();

      // These are the default Docker engine endpoints: a named pipe on Windows and the Unix socket
      // elsewhere.
      configuration.setApiUrl(SystemInfoRt.isWindows ? "npipe:////./pipe/docker_engine" : "unix:///var/run/docker.sock");

      // The system property names a WSL distribution and is honoured only on Windows, where docker
      // is then run from inside that distribution.
      String dockerWslDistibution = System.getProperty("cidr.docker.use.wsl");
      if (SystemInfoRt.isWindows && dockerWslDistibution != null) {
        configuration.setDockerExePath("/usr/bin/docker");
        configuration.setCustomConfiguratorId("DockerWslConnectionConfigurator");
        configuration.getContributedData().put("DockerWslConnectionConfigurator.distribution", dockerWslDistibution);
      }

      serversManager.addServer(server);
    }

    CidrDockerSettingsHandler newSettings = new CidrDockerSettingsHandler();
    newSettings.myCredentials.setImageName(dockerImageName);
    // The account name links these credentials to the server found or created above under the same
    // name.
    newSettings.myCredentials.setAccountName(name);

    DockerContainerSettings dockerContainerSettings = new DockerContainerSettings();
    // An empty --entrypoint clears the image's entrypoint, and --rm removes the container once it
    // exits.
    dockerContainerSettings.setRunCliOptions("--entrypoint= --rm");
    // The host temp directory is mounted at /host_tmp and the IDE system directory at /system_tmp.
    DockerVolumeBindingImpl bindFromTmpToDockerTmp = new DockerVolumeBindingImpl("/host_tmp", FileUtilRt.getTempDirectory(),
                                                                                 false);
    DockerVolumeBindingImpl bindSystemToDockerSystem = new DockerVolumeBindingImpl("/system_tmp",
                                                                                   PathManagerEx.getAppSystemDir().toString(),
                                                                                   false);

    dockerContainerSettings.setVolumeBindings(List.of(bindFromTmpToDockerTmp, bindSystemToDockerSystem));

    newSettings.myContainerSettings = dockerContainerSettings;

    toolchain.setDockerSettingsHandler(newSettings);
    // This path is inside the container, not on the host.
    toolchain.setCustomCMakePath("/usr/bin/cmake");
  }

  /**
   * Wrapping the cast turns a wrong handler type into an IllegalStateException, with the
   * ClassCastException kept as its cause.
   */
  static CidrDockerSettingsHandler check(@NotNull SettingsHandler handler) {
    try {
      return (CidrDockerSettingsHandler)handler;
    }
    catch (ClassCastException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns true only when a Docker runtime can be obtained for the credentials and it has an
   * image with the configured name. A failure to get the runtime is logged as a warning and
   * reported as false.
   */
  @Override
  public boolean canReadToolVersion(@NotNull SettingsHandler handler) {
    CidrDockerSettingsHandler settingsHandler = check(handler);
    RemoteDockerRuntime runtime;
    try {
      runtime = CidrDockerUtil.getDockerRuntime(settingsHandler.myCredentials);
    }
    catch (ExecutionException e) {
      LOG.warn(e);
      return false;
    }
    DockerAgentImage image = runtime.findImageByName(settingsHandler.myCredentials.getImageName());
    return image != null;
  }

  private static final Logger LOG = Logger.getInstance(DockerHelperImpl.class);

  /**
   * Docker settings kept per toolchain. Credentials always exist. Container settings stay null
   * until they are set or loaded. Host data is null when Docker runs locally.
   */
  static class CidrDockerSettingsHandler implements SettingsHandler {
    /**
     * Name of the child XML element that holds the serialized container settings.
     */
    private static final String CIDR_CONTAINER_SETTINGS = "CIDR_DOCKER_CONTAINER_SETTINGS";

    private final DockerCredentialsHolder myCredentials;
    private DockerContainerSettings myContainerSettings = null;
    private @Nullable HostData myHostData = null;


    CidrDockerSettingsHandler(@NotNull DockerCredentialsHolder credentials, @Nullable DockerContainerSettings settings,
                              @Nullable HostData hostData) {
      myCredentials = credentials;
      myContainerSettings = settings;
      myHostData = hostData;
    }

    public DockerCredentialsHolder getDockerCredentials() {
      return myCredentials;
    }

    public DockerContainerSettings getContainerSettings() {
      return myContainerSettings;
    }

    /**
     * Used by loadDockerSettings and setupTestToolchain. It starts with empty credentials and null
     * container settings and host data.
     */
    CidrDockerSettingsHandler() {
      myCredentials = new DockerCredentialsHolder();
    }

    @Nullable
    HostData getHostData() {
      return myHostData;
    }

    /**
     * Credentials are written straight into the element. Container settings go into their own
     * child element, and only when present. Host data is passed even when it is null.
     */
    @Override
    public void save(@NotNull Element element) {
      myCredentials.save(element);

      if (myContainerSettings != null) {
        final Element dockerSettingsElement = new Element(CIDR_CONTAINER_SETTINGS);
        XmlSerializer.serializeInto(myContainerSettings, dockerSettingsElement);
        element.addContent(dockerSettingsElement);
      }

      HostData.save(element, myHostData);
    }

    @Override
    public void load(@NotNull Element element) {
      myCredentials.load(element);

      // A missing child element leaves the current container settings unchanged instead of
      // clearing them.
      Element igniteElement = element.getChild(CIDR_CONTAINER_SETTINGS);
      if (igniteElement != null) {
        myContainerSettings = (DockerContainerSettings)XmlSerializer.deserialize(igniteElement, DockerContainerSettings.class);
        DockerContainerSettings.upgradeSettings(null, myContainerSettings, 2);
      }

      // Unlike the container settings, host data is reassigned from the element on every load.
      myHostData = HostData.load(element);
    }

    /**
     * Each part is copied into a new object rather than shared, and null parts stay null, so
     * editing the copy's objects does not change this handler.
     */
    @Override
    public @NotNull SettingsHandler copy() {
      DockerCredentialsHolder newCredentials = new DockerCredentialsHolder(myCredentials);

      DockerContainerSettings newContainerSettings = null;
      if (myContainerSettings != null) {
        newContainerSettings = new DockerContainerSettings();
        myContainerSettings.copyTo(newContainerSettings);
      }

      HostData copyHostData = null;
      if (myHostData != null) {
        copyHostData = myHostData.copy();
      }

      return new CidrDockerSettingsHandler(newCredentials, newContainerSettings, copyHostData);
    }

    @Override
    @NotNull
    public SettingsHandler copyToNewToolchain() {
      CidrDockerSettingsHandler copy = (CidrDockerSettingsHandler)copy();
      // A new toolchain keeps only the SSH config of the copied host data, wrapped in a fresh
      // HostData, instead of the full copy.
      copy.myHostData = copy.myHostData == null ? null : new HostData(copy.myHostData.getSshConfig());
      return copy;
    }

    @Override
    public void clear() {
      // Only the remote host tied to the host data is deleted; the credentials and container
      // settings are left as they are.
      HostData.deleteRemoteHost(myHostData);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // The getClass comparison means a subclass instance never equals this class.
      if (o == null || getClass() != o.getClass()) return false;
      CidrDockerSettingsHandler that = (CidrDockerSettingsHandler)o;
      return Objects.equals(myCredentials, that.myCredentials) &&
             Objects.equals(myContainerSettings, that.myContainerSettings) &&
             Objects.equals(myHostData, that.myHostData);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myCredentials, myContainerSettings, myHostData);
    }
  }
}
