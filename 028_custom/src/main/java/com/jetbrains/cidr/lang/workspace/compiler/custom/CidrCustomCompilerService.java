/*
 * A project-level persistent service keeps two values: whether custom compiler definitions are
 * enabled, and the path of their YAML file, stored in custom-compiler.xml. `loadDefinitions`
 * resolves that path against the project directory, parses the file through the base class, and
 * caches the result in a weak reference keyed by file path and modification stamp. `applicable`
 * combines the enabled flag with a match against any definition's executable, and turns every load
 * failure into an error notification and false. `setParameters` updates both values; a changed
 * path drops the cache and offers to reload reloadable workspaces.
 */
package com.jetbrains.cidr.lang.workspace.compiler.custom;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.components.PersistentStateComponentWithModificationTracker;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.ExternalSystemException;
import com.intellij.openapi.externalSystem.model.LocationAwareExternalSystemException;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.Strings;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;
import com.jetbrains.cidr.project.workspace.ReloadableWorkspace;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.error.MarkedYAMLException;
import org.yaml.snakeyaml.error.YAMLException;

@Service(Service.Level.PROJECT)
@State(name = "com.jetbrains.cidr.lang.workspace.compiler.custom.CustomCompilerService",
  storages = @Storage("custom-compiler.xml")
)
public final class CidrCustomCompilerService extends CidrCustomCompilerServiceBase implements PersistentStateComponentWithModificationTracker<CidrCustomCompilerState> {
  /**
   * `loadState` copies values into this object rather than replacing it, so `getState` always
   * returns the same instance and its modification count stays meaningful.
   */
  private final CidrCustomCompilerState myState = new CidrCustomCompilerState();

  private final Project myProject;

  public CidrCustomCompilerService(@NotNull Project project) {
    myProject = project;
  }

  public void setParameters(boolean enabled, @NotNull String customDefinitionsPath) {
    myState.setEnabled(enabled);
    // Backslashes become forward slashes before the comparison, so "cfg\defs.yaml" and
    // "cfg/defs.yaml" count as the same path and raise no notification.
    customDefinitionsPath = FileUtilRt.toSystemIndependentName(customDefinitionsPath);
    if (!customDefinitionsPath.equals(myState.getDefinitionsFile())) {
      // A new path would fail the path check in `isValid` anyway; clearing the reference here also
      // drops the old list at once.
      myCachedDefinitionsRef = new WeakReference<>(null);
      myState.setDefinitionsFile(customDefinitionsPath);
      Notification notification = new Notification("System Messages", notificationTitle(),
                                                   CidrCustomCompilerBundle.message("notification.content.yaml.file.changed.please.reload.project"),
                                                   NotificationType.INFORMATION);
      notification.addAction(
        DumbAwareAction.create(CidrCustomCompilerBundle.message("action.reload.text"), event -> {
          // This runs only when the user clicks the action. Workspaces that are not
          // `ReloadableWorkspace` are left alone, and nothing happens if the project is not
          // initialized or has no workspace manager.
          if (myProject.isInitialized()) {
            CidrWorkspaceManager workspaceManager = CidrWorkspaceManager.getInstanceOrNull(myProject);
            if (workspaceManager != null) {
              workspaceManager.getInitializedWorkspaces().forEach(workspace -> {
                if (workspace instanceof ReloadableWorkspace) {
                  ((ReloadableWorkspace<?>)workspace).scheduleReload();
                }
              });
            }
          }
        })
      );
      Notifications.Bus.notify(notification, myProject);
    }
  }

  /**
   * Loads the custom compiler definitions.
   * Use {@link VirtualFile#getModificationStamp()} to decide whether the definition must be reloaded.
   *
   * @throws ExternalSystemException if YAML is malformed
   */
  @Override
  protected @NotNull List<CidrCustomCompilerDefinition> loadDefinitions() {
    // This is a lock-free fast path; a hit needs both the same file path and the same modification
    // stamp.
    List<CidrCustomCompilerDefinition> result = getCachedDefinitions();
    if (result != null) {
      return result;
    }

    synchronized (cacheLock) {
      // The cache is checked again under the lock, because another thread may have loaded it while
      // this one waited.
      result = getCachedDefinitions();
      if (result != null) {
        return result;
      }

      VirtualFile file = getDefinitionsFile();
      // `getDefinitionsFile` has already thrown if nothing exists at the path, so only a directory
      // is left to reject here.
      if (file.isDirectory()) {
        throw new ExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.definitions.directory"));
      }
      try (InputStream in = file.getInputStream()) {
        LOGGER.debug("Cache miss, loading {0}", file.getPath());
        List<CidrCustomCompilerDefinition> definitions = loadDefinitions(file.getPath(), in);
        CachedDefinitions cachedDefinitions = new CachedDefinitions(file, definitions);
        // The cache is set before the emptiness check. Only the first load of an empty file
        // throws; later calls with the same stamp return the empty list from the cache.
        myCachedDefinitionsRef = new WeakReference<>(cachedDefinitions);
        if (definitions.isEmpty()) {
          throw new LocationAwareExternalSystemException(CidrCustomCompilerBundle.message("empty.yaml.file"), file.getPath());
        }
        return cachedDefinitions.definitions;
      }
      catch (MarkedYAMLException e) {
        throw new LocationAwareExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.definitions.parse.error"),
                                                       e,
                                                       file.getPath(),
                                                       e.getProblemMark().getLine() + 1,
                                                       e.getProblemMark().getColumn() + 1);
      }
      catch (YAMLException e) {
        // -1 for line and column means that no position is known.
        throw new LocationAwareExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.definitions.parse.error"),
                                                       e,
                                                       file.getPath(),
                                                       -1,
                                                       -1);
      }
      catch (PatternSyntaxException e) {
        // A regular expression in the definitions failed to compile; its pattern text goes into
        // the message.
        throw new LocationAwareExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.definitions.regexp.error",
                                                                                        e.getPattern()),
                                                       e,
                                                       file.getPath(),
                                                       -1,
                                                       -1);
      }
      catch (IOException e) {
        throw new LocationAwareExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.definitions.read.error"),
                                                       e,
                                                       file.getPath(),
                                                       -1,
                                                       -1);
      }
      catch (LocationAwareExternalSystemException e) {
        // Rethrown unchanged, so the empty-file exception raised inside the try is not rewrapped
        // by the Throwable catch below.
        throw e;
      }
      catch (Throwable e) {
        // Any other failure is logged at debug level and reported under its simple class name.
        Logger.getInstance(getClass()).debug(e);
        throw new LocationAwareExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.definitions.parse.error.unknown",
                                                                                        e.getClass().getSimpleName()),
                                                       e,
                                                       file.getPath(),
                                                       -1,
                                                       -1);
      }
    }
  }

  /**
   * Returns {@code null} if there is no cache or it is stale for the current definitions file.
   */
  private @Nullable List<CidrCustomCompilerDefinition> getCachedDefinitions() {
    // This throws, rather than returning null, when the definitions file does not exist, so a
    // deleted file fails even the cache lookup.
    VirtualFile file = getDefinitionsFile();
    CachedDefinitions cachedDefinitions = myCachedDefinitionsRef.get();
    if (CachedDefinitions.isValid(cachedDefinitions, file)) {
      LOGGER.debug("Cache hit for Custom Defined Compiler file {0}", file.getPath());
      return cachedDefinitions.definitions;
    }
    return null;
  }

  private @NotNull VirtualFile getDefinitionsFile() {
    // Looks up the file in the virtual file system without requesting a refresh.
    VirtualFile file = VfsUtil.findFile(Paths.get(getCustomDefinitionPath()), false);
    if (file == null) {
      throw new ExternalSystemException(CidrCustomCompilerBundle.message("custom.compiler.file.not.found", getCustomDefinitionPath()));
    }
    return file;
  }

  public @NotNull @NlsSafe String getCustomDefinitionPath() {
    try {
      // A null stored path becomes empty, and separators are converted to the system form. A
      // relative path is resolved against the guessed project directory and normalized; for
      // example, "cfg/../defs.yaml" under /work/proj becomes /work/proj/defs.yaml. An absolute
      // stored path stays as it is, because `resolve` returns it unchanged.
      String path = PathUtil.toSystemDependentName(Strings.notNullize(myState.getDefinitionsFile()));
      VirtualFile projectDir = ProjectUtil.guessProjectDir(myProject);
      if (projectDir != null) {
        path = Paths.get(projectDir.getPath()).resolve(path).normalize().toString();
      }
      return path;
    } catch (Throwable e) {
      // An invalid path, or any other failure, is logged as a warning and yields an empty string
      // instead of propagating.
      Logger.getInstance(CidrCustomCompilerService.class).warn(e);
      return "";
    }
  }

  /**
   * Cheap to call: does not load the definitions file.
   */
  public boolean isEnabled() {
    return myState.isEnabled();
  }

  /**
   * @return {@code false} in case of an error, when a notification is shown to user
   */
  public boolean applicable(String path) {
    Notification notification;
    try {
      // When the service is disabled, this returns false without touching the definitions file.
      return isEnabled() && ContainerUtil.exists(loadDefinitions(), definition -> {
        return definition.matchesExe(path);
      });
    } catch (LocationAwareExternalSystemException exception) {
      notification = createNotification(exception);
      // The open-file action is added only if the reported path still resolves to a file;
      // navigation uses the exception's line and column.
      VirtualFile file = VfsUtil.findFile(Path.of(exception.getFilePath()), false);
      if (file != null) {
        notification.addAction(
          DumbAwareAction.create(CidrCustomCompilerBundle.message("action.open.definitions.file.text"), event -> {
            new OpenFileDescriptor(myProject, file, exception.getLine(), exception.getColumn()).navigate(true);
          }));
      }
    } catch (Throwable throwable) {
      // Other failures, such as a missing file or a directory path, get a notification with only
      // the check-settings action.
      notification = createNotification(throwable);
    }
    // Every failing call posts its own notification.
    Notifications.Bus.notify(notification, myProject);
    return false;
  }

  private @NotNull Notification createNotification(Throwable throwable) {
    // Falls back from the localized message to the plain message, then to the class name, so the
    // content is never null.
    String content = throwable.getLocalizedMessage();
    if (content == null) {
      content = throwable.getMessage();
    }
    if (content == null) {
      content = throwable.getClass().getName();
    }
    Notification notification = new Notification("System Messages", notificationTitle(), content, NotificationType.ERROR);
    notification.addAction(DumbAwareAction.create(CidrCustomCompilerBundle.message("action.check.settings.text"), event -> {
      ShowSettingsUtil.getInstance().showSettingsDialog(myProject, CidrCustomCompilerConfigurable.class);
    }));
    return notification;
  }

  private static @Nls @NotNull String notificationTitle() {
    return CidrCustomCompilerBundle.message("notification.title.custom.compiler.error");
  }

  /**
   * The field is volatile so the unlocked fast path sees references written under `cacheLock`.
   * Being weak, the cache may be collected, and the next call then reloads the file.
   */
  private volatile @NotNull WeakReference<CachedDefinitions> myCachedDefinitionsRef = new WeakReference<>(null);

  /**
   * Pairs the parsed definitions with the path and modification stamp they were read from;
   * `isValid` rejects a null cache or a change in either.
   */
  private static class CachedDefinitions {
    final List<CidrCustomCompilerDefinition> definitions;

    final String fileLocation;
    final long timestamp;

    private CachedDefinitions(VirtualFile file, List<CidrCustomCompilerDefinition> definitions) {
      this.definitions = definitions;
      fileLocation = file.getPath();
      timestamp = file.getModificationStamp();
    }

    private static boolean isValid(@Nullable CachedDefinitions definitions, VirtualFile file) {
      return definitions != null &&
             Objects.equals(definitions.fileLocation, file.getPath()) &&
             definitions.timestamp == file.getModificationStamp();
    }
  }

  /**
   * Serializes loading only; cache reads go through the volatile field without this lock.
   */
  private final Object cacheLock = new Object();

  @Override
  public @NotNull CidrCustomCompilerState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull CidrCustomCompilerState state) {
    // Values are copied into the existing state object instead of replacing it.
    myState.setDefinitionsFile(state.getDefinitionsFile());
    myState.setEnabled(state.isEnabled());
  }

  @Override
  public long getStateModificationCount() {
    return myState.getModificationCount();
  }
}
