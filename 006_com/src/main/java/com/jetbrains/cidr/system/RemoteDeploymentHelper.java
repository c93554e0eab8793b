/*
 * Looks up the application-level RemoteDeployment service and hands it host management, remote
 * path browsing, path mapping and file transfers, adding logging around each call. Most methods
 * return a neutral value (false, null, or nothing) when the service is not registered; download
 * and upload throw IOException instead. getOrCreatePathMapper builds on getPathMapper: when no
 * stored mapping matches the project directory, it creates a remote folder, stores a one-entry
 * mapping, and reads it back through getPathMapper. Transfers block on the Future the service
 * returns and route any failure through one shared logging path.
 */
package com.jetbrains.cidr.system;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.util.AsyncProducer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PathMapper;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.PathMappingSettings.PathMapping;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.system.OS;
import com.jetbrains.cidr.cpp.ToolchainsBundle;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.cidr.system.RemoteHostUtil.LOG;

/**
 * Not instantiable; every member is static and looks up the service on each call, so nothing is
 * cached between calls.
 */
public final class RemoteDeploymentHelper {
  private RemoteDeploymentHelper() {
  }

  /**
   * True only when a RemoteDeployment implementation is registered as an application service.
   */
  public static boolean isRemoteDeploymentServiceAvailable() {
    //noinspection ConstantConditions
    return ApplicationManager.getApplication().getService(RemoteDeployment.class) != null;
  }


  public static <Comp extends JComponent> void addBrowseRemoteHostAction(@NotNull @NlsContexts.DialogTitle String title,
                                                                         @NotNull ComponentWithBrowseButton<Comp> pathField,
                                                                         @NotNull AsyncProducer<RemoteCredentials> producer) {
    addBrowseRemoteHostAction(title, pathField, producer, null);
  }

  /**
   * Does nothing when the service is absent. A combobox child gets the combobox accessor so the
   * chosen remote path replaces the combobox's whole text; any other child is treated as a text
   * field.
   */
  public static <Comp extends JComponent> void addBrowseRemoteHostAction(@NotNull @NlsContexts.DialogTitle String title,
                                                                         @NotNull ComponentWithBrowseButton<Comp> pathField,
                                                                         @NotNull AsyncProducer<RemoteCredentials> producer,
                                                                         @Nullable Consumer<String> pathConsumer) {
    final RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    if (remoteDeployment == null) return;

    TextComponentAccessor<? extends JComponent> accessor = TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT;
    if (pathField.getChildComponent() instanceof JComboBox) {
      accessor = TextComponentAccessor.STRING_COMBOBOX_WHOLE_TEXT;
    }

    remoteDeployment.addBrowseRemoteHostAction(title, pathField, pathField.getChildComponent(), accessor, producer, pathConsumer);
  }

  @NotNull
  public static ActionListener getBrowseRemoteActionListener(@NotNull JComponent component,
                                                             @NotNull TextComponentAccessor accessor,
                                                             @NotNull @NlsContexts.DialogTitle String title,
                                                             @NotNull AsyncProducer<RemoteCredentials> sdkDataProducer,
                                                             @Nullable Consumer<String> pathConsumer) {
    @SuppressWarnings("ConstantConditions")  //RemoteDeployment is not null
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);

    ActionListener browseRemoteActionListener =
      remoteDeployment.getBrowseRemoteActionListener(component, accessor, title, sdkDataProducer, pathConsumer);

    return browseRemoteActionListener;
  }

  public static boolean isDeploymentConfigAvailable(@NotNull String hostId) {
    final RemoteDeployment service = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    return service != null && service.isDeploymentConfigAvailable(hostId);
  }

  /**
   * Returns the new host id, or null when the service is absent or refuses the host; a refusal is
   * also logged as a warning.
   */
  @Nullable
  public static String addRemoteHost(@NotNull String hostName, @NotNull SshConfig sshConfig) {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    if (remoteDeployment == null) return null;

    String hostId = remoteDeployment.addRemoteHost(hostName, sshConfig);
    if (hostId == null) {
      LOG.warn("Cannot add new remote host: " + sshConfig.getName());
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: add remote host: " + hostId);
    }

    return hostId;
  }


  /**
   * Unlike most helpers here, a missing service is logged as a warning before returning.
   */
  public static void enableRsyncForConfigs(@NotNull List<String> hostIds) {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    if (remoteDeployment == null) {
      LOG.warn("Remote deployment service is not available");
      return;
    }

    remoteDeployment.enableRsyncForConfigs(hostIds);
  }

  /**
   * Null means either no service or no configuration for this id; only the second case is logged.
   */
  @Nullable
  public static SshConfig getSshConfig(@NotNull String hostId) {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    if (remoteDeployment == null) return null;

    SshConfig sshConfig = remoteDeployment.getSshConfig(hostId);

    if (sshConfig == null) {
      LOG.warn("Empty sshConfig for host: " + hostId);
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: get sshConfig of host: " + hostId);
    }

    return sshConfig;
  }

  public static void updateRemoteHost(@NotNull String hostId,
                                      @NotNull String hostName,
                                      @NotNull SshConfig SshConfig) {
    LOG.debug("RemoteDeploymentHelper: update host data: " + hostId + " " + hostName);
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    remoteDeployment.updateRemoteHost(hostId, hostName, SshConfig);
  }

  public static void deleteRemoteHost(@NotNull String hostId) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: delete host: " + hostId);
    }
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    if (remoteDeployment == null) return;

    // A false result means the service did not delete the host, which is only logged and not
    // reported to the caller.
    boolean b = remoteDeployment.deleteRemoteHost(hostId);
    if (!b) {
      LOG.warn("Cannot delete host: " + hostId);
    }
  }

  /**
   * Returns null when the host has no mappings, or when projectDir is given and no mapping's local
   * root equals it. Otherwise each remote root is placed under the host's root path before the
   * mappings are wrapped in PathMappingSettings.
   */
  @Nullable
  public static PathMapper getPathMapper(@NotNull String hostId, @NotNull Project project, @Nullable String projectDir) {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);

    List<PathMapping> mappings = remoteDeployment.getPathMapping(hostId, project);

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: get path-mapping by host: (" + hostId + ") " + mappings);
    }

    if (mappings.isEmpty()) return null;

    // FileUtil.pathsEqual is used instead of String.equals so the comparison follows the
    // platform's path rules, such as case-insensitive file systems.
    if (projectDir != null && !ContainerUtil.exists(mappings, mapping -> FileUtil.pathsEqual(mapping.getLocalRoot(), projectDir))) {
      return null;
    }

    String rootPath = getRootPath(hostId);

    // A root of "/" (or an empty one) is skipped, so remote roots stay as stored. Example: root
    // "/srv" and remote root "build" give "/srv/build".
    if (rootPath.length() > 1) {
      for (PathMapping mapping : mappings) {
        String remotePath = FileUtil.toCanonicalPath(rootPath + "/" + mapping.getRemoteRoot(), '/');
        // This sets the remote root on the PathMapping objects in the list the service returned,
        // not on new objects.
        mapping.setRemoteRoot(remotePath);
      }
    }

    return new PathMappingSettings(mappings);
  }

  @NotNull
  public static String getRootPath(@NotNull String hostId) {
    final RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);
    final String rootPath = remoteDeployment.getRootPath(hostId);

    return rootPath;
  }

  /**
   * Cases are checked in order: no host or no project gives EmptyPathMapper, a stored matching
   * mapping is reused, and with no projectDir an empty PathMappingSettings is returned without
   * touching the remote host. Only the remaining case creates and stores a new mapping.
   */
  @NotNull
  public static PathMapper getOrCreatePathMapper(@Nullable String hostId,
                                                 @NotNull SshConfig sshConfig,
                                                 @Nullable Project project,
                                                 @Nullable File projectDir) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: create or get path-mapping for host: " + hostId);
    }

    if (hostId == null) {
      return EmptyPathMapper.INSTANCE;
    }

    if (project == null) return EmptyPathMapper.INSTANCE;

    PathMapper pathMapper = getPathMapper(hostId, project, projectDir != null ? projectDir.toString() : null);

    if (pathMapper != null) return pathMapper;

    if (projectDir == null) {
      return new PathMappingSettings();
    }

    String remoteFolder;

    // Credentials are derived from sshConfig, so the folder is created on the host that config
    // describes.
    RemoteCredentials credentials = sshConfig.copyToCredentials();
    try {
      // Tests skip remote commands and use a fixed folder named after the project directory.
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        remoteFolder = "/tmp/" + projectDir.getName();
      } else {
        AtomicReference<String> holder = new AtomicReference<>();
        try {
          // The lambda cannot throw the checked ExecutionException, so it wraps it in a
          // RuntimeException. The catch below unwraps it so it reaches the outer fallback handler.
          // Any other runtime failure propagates to the caller.
          RemoteDeploymentHelperKt.runWithProgressIfRequired(project, ToolchainsBundle.message("progress.title.creating.deployment.directory", credentials.getHost()), () -> {
            String s;

            try {
              s = RemoteUtil.mktemp(credentials, OS.Linux, true);
              // With this registry flag, a subfolder named after the project is created inside the
              // temp directory. Example: temp directory T and project dir "/home/me/app" give
              // "T/app".
              if (Registry.is("clion.remote.deploy.to.project.dir")) {
                s += ("/" + projectDir.getName());
                RemoteUtil.mkdir(credentials, OS.Linux, s);
              }
            }
            catch (ExecutionException e) {
              throw new RuntimeException(e);
            }

            // An AtomicReference carries the result out of the lambda, because a local variable
            // captured by the lambda must be effectively final.
            holder.set(s);
          });

          remoteFolder = holder.get();
        }
        catch (RuntimeException ex) {
          if (ex.getCause() instanceof ExecutionException) {
            throw (ExecutionException)ex.getCause();
          }
          throw ex;
        }
      }
    }
    catch (ExecutionException e) {
      // If creating the folder fails, the same /tmp/<project name> path used in tests is used
      // instead, and the failure is only logged.
      remoteFolder = "/tmp/" + projectDir.getName();
      LOG.warn(e);
    }

    // The mapping has one entry: the local project path mapped to the chosen remote folder.
    List<PathMapping> mapping = Collections.singletonList(new PathMapping(projectDir.getPath(), remoteFolder));

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: create path-mapping for host: (" + hostId + ") " + mapping);
    }
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);

    // The mapping is stored first and then read back through getPathMapper, so the returned mapper
    // has the host root-path prefix applied the same way as mappings that already existed.
    remoteDeployment.setPathMapping(hostId, project, mapping);

    // projectDir.toString() equals the getPath() value stored above, so the stored mapping should
    // match the projectDir filter. A null result is therefore treated as an illegal state.
    PathMapper result = getPathMapper(hostId, project, projectDir.toString());
    if (result == null) {
      throw new IllegalStateException("result of getPathMapper is null");
    }

    return result;
  }

  /**
   * Blocks until the transfer finishes. A failure that is not a cancellation is rethrown as an
   * IOException wrapping its cause. A missing service also raises IOException.
   */
  public static void download(@NotNull String hostId,
                              @Nullable SshConfig sshConfig,
                              @NotNull Project project,
                              @NotNull String remotePath,
                              @NotNull String localPath) throws IOException {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);

    if (remoteDeployment == null) {
      throw new IOException("Remote deployment service is disabled");
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: download: (" + hostId + ") " + remotePath + " -> " + localPath);
    }
    waitForTransferOrThrow(remoteDeployment.download(hostId, sshConfig, project, remotePath, localPath));
  }

  /**
   * Same contract as download, with the transfer going from localPath to remotePath.
   */
  public static void upload(@NotNull String hostId,
                            @NotNull Project project,
                            @NotNull String localPath,
                            @NotNull String remotePath) throws IOException {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);

    if (remoteDeployment == null) {
      throw new IOException("Remote deployment service is disabled");
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("RemoteDeploymentHelper: upload: (" + hostId + ") " + localPath + " -> " + remotePath);
    }

    waitForTransferOrThrow(remoteDeployment.upload(hostId, project, localPath, remotePath));
  }

  /**
   * Never throws: interruption, cancellation and execution failures are all only logged.
   */
  public static void waitForTransferOperation(@NotNull Future<?> future) {
    try {
      future.get();
    }
    catch (CancellationException | InterruptedException | java.util.concurrent.ExecutionException ex) {
      logTransferFailure(ex);
    }
  }

  /** As {@link #waitForTransferOperation}, but a failure that is not a cancellation is rethrown. */
  private static void waitForTransferOrThrow(@NotNull Future<?> future) throws IOException {
    try {
      future.get();
    }
    catch (CancellationException | InterruptedException | java.util.concurrent.ExecutionException ex) {
      // Only an ExecutionException not caused by cancellation is surfaced to the caller.
      // Cancellations and interruptions fall through to logging, so the method returns normally
      // for them.
      if (ex instanceof java.util.concurrent.ExecutionException && !ExceptionUtil.causedBy(ex, CancellationException.class)) {
        throw new IOException(ex.getCause());
      }
      logTransferFailure(ex);
    }
  }

  private static void logTransferFailure(@NotNull Exception ex) {
    // causedBy looks through the cause chain, so a cancellation wrapped inside an
    // ExecutionException is logged at debug level rather than as a warning.
    if (ExceptionUtil.causedBy(ex, CancellationException.class)) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("RemoteDeploymentHelper: Transfer operation was canceled");
      }
    }
    else {
      LOG.warn(ex);
    }
  }

  /**
   * Returns false when the service is absent, so callers skip the transfer in that case.
   */
  public static boolean isSyncNeeded(@NotNull String hostId,
                                     Project project,
                                     @NotNull String remotePath,
                                     @NotNull String localPath) {
    RemoteDeployment remoteDeployment = ApplicationManager.getApplication().getService(RemoteDeployment.class);

    return remoteDeployment != null && remoteDeployment.isTransferNeeded(hostId, project, remotePath, localPath);
  }
}
