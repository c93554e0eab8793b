/*
 * Collects the configuration and shared services that one clangd-based language service instance
 * runs with, and hands them out through the ClangDaemonContext getters. The nested Builder
 * resolves each dependency in turn: an explicit setter value, project user data, or a newly built
 * default. Its create() then builds the process connection provider from the clangd path and AST
 * count and passes everything to the private constructor. That constructor builds the workspaces,
 * crash handler, telemetry and message filter around the new context. dispose() sets the stopped
 * flag, stops the IDE facade and disposes the message bus only if the context created it.
 */
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.util.messages.ListenerDescriptor;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusFactory;
import com.intellij.util.messages.MessageBusOwner;
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageService;
import com.jetbrains.cidr.lang.daemon.clang.clangd.connector.ProcessServerConnectionProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.connector.ServerConnectionProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangClientServerProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangClientServerProviderImpl;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangCrashHandler;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangServerAccessorProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangServerAccessorProviderImpl;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.telemetry.ClangTelemetry;
import com.jetbrains.cidr.lang.daemon.clang.clangd.registry.ClangLocalWorkspace;
import com.jetbrains.cidr.lang.daemon.clang.clangd.registry.ClangLocalWorkspaceImpl;
import com.jetbrains.cidr.lang.daemon.clang.clangd.registry.ClangRemoteWorkspace;
import com.jetbrains.cidr.lang.daemon.clang.clangd.registry.ClangRemoteWorkspaceImpl;
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClangDaemonContextImpl implements ClangDaemonContext {
  private static final Logger LOG = Logger.getInstance(ClangDaemonContextImpl.class.getName());

  /**
   * True when the clangd binary came from Builder.setClangdPath, or when ClangUtils.getClangdPath
   * reported its path as custom.
   */
  private final boolean myIsCustomClangdUsed;

  private final ClangLanguageService.@NotNull Kind myKind;

  private final @NotNull Project myProject;

  private final @NotNull String myDescriptor;

  private final @NotNull String myClangdModulesPath;

  private final @NotNull String myCpp20ModulesPath;

  private final @NotNull String myCpp20ModuleMapPath;

  private final @NotNull String myModuleMapPath;
  /**
   * Volatile so that a value written through setCpp20ModulesEnabled is seen by readers on other
   * threads without locking; it starts as false and is never set by the constructor.
   */
  private volatile boolean areCpp20ModulesEnabled = false;

  @Override
  public boolean isCpp20ModulesEnabled() {
    return areCpp20ModulesEnabled;
  }

  @Override
  public void setCpp20ModulesEnabled(boolean enabled) {
    this.areCpp20ModulesEnabled = enabled;
  }

  @Override
  public boolean isCustomClangdUsed() { return myIsCustomClangdUsed; }

  private final @NotNull ClangdSettings mySettings;

  private final @NotNull MessageBus myMessageBus;

  /**
   * True only when the builder supplied no bus and the constructor created one; dispose() relies
   * on it so that a bus owned by someone else is left alone.
   */
  private final boolean myOwnMessageBus;

  private final @NotNull ClangLocalWorkspace myLocalWorkspace;

  private final @NotNull ClangRemoteWorkspace myRemoteWorkspace;

  private final @NotNull ClangIdeFacade myIdeFacade;

  private final @NotNull ServerConnectionProvider myServerConnectionProvider;

  private final @NotNull ClangClientServerProvider myClientServerProvider;

  private final @NotNull ClangServerAccessorProvider myServerAccessorProvider;

  /**
   * Produced by the builder's crash handler function, which receives this context while it is
   * still being constructed.
   */
  private final @NotNull ClangCrashHandler myGuard;

  private final @NotNull ClangTelemetry myTelemetry;

  private final @NotNull ClangUrlConverter myUrlConverter;

  private final @NotNull Charset myProtocolCharset;

  private final @NotNull ClangMessagesFilter myMessagesFilter;

  private final @NotNull ClangCustomRequestsManager myCustomRequestsManager;
  /**
   * Either the value given to Builder.setKeepAsts or the editor tab limit at create() time; the
   * same number is also handed to ProcessServerConnectionProvider.
   */
  private final int myKeepAsts;
  /**
   * Delay in milliseconds, 10000 unless the builder was given another value.
   */
  private final int myMemoryWatcherDelay;
  /**
   * Set once by dispose() and never reset; the default message bus owner reads it to report itself
   * disposed.
   */
  private volatile boolean isStopped = false;


  private ClangDaemonContextImpl(
    ClangLanguageService.@NotNull Kind kind,
                                 boolean isCustomClangdUsed,
                                 @NotNull @NonNls String descriptor,
                                 @NotNull Project project,
                                 @NotNull ClangdSettings settings,
                                 @NotNull ServerConnectionProvider connectionProvider,
                                 @NotNull ClangClientServerProvider clientServerProvider,
                                 @NotNull ClangServerAccessorProvider serverAccessorProvider,
                                 @NotNull ClangUrlConverter converter,
                                 @NotNull ClangIdeFacade facade,
                                 @Nullable MessageBus messageBus,
                                 @NotNull String clangdModulesPath,
                                 @NotNull String cpp20ModulesPath,
                                 @NotNull String cpp20ModuleMapPath,
                                 @NotNull String moduleMapPath,
                                 int keepAsts,
                                 int memoryWatcherDelay,
                                 @NotNull Function<ClangDaemonContext, ClangCrashHandler> crashHandlerProvider) {
    myKind = kind;
    myDescriptor = descriptor;
    myIsCustomClangdUsed = isCustomClangdUsed;
    myProject = project;
    mySettings = settings;
    myServerConnectionProvider = connectionProvider;
    myClientServerProvider = clientServerProvider;
    myServerAccessorProvider = serverAccessorProvider;
    myUrlConverter = converter;
    myIdeFacade = facade;
    // Passing this before construction ends works here because the bus owner only reads isStopped
    // when asked, and that field is already false from its initializer.
    myMessageBus = messageBus != null ? messageBus : createDefaultMessageBus(this);
    myOwnMessageBus = messageBus == null;
    myClangdModulesPath = clangdModulesPath;
    myCpp20ModulesPath = cpp20ModulesPath;
    myCpp20ModuleMapPath = cpp20ModuleMapPath;
    myModuleMapPath = moduleMapPath;
    myKeepAsts = keepAsts;
    myMemoryWatcherDelay = memoryWatcherDelay;
    // The local workspace shares the same URL converter that getUrlConverter() returns.
    myLocalWorkspace = new ClangLocalWorkspaceImpl(converter);
    myRemoteWorkspace = new ClangRemoteWorkspaceImpl();
    // Order matters: the crash handler is created before the telemetry, protocol charset, message
    // filter and custom requests fields are assigned. If the handler called getTelemetry(),
    // getMessagesFilter(), getProtocolCharset() or getCustomRequests() during its own
    // construction, it would get null.
    myGuard = crashHandlerProvider.apply(this);
    myTelemetry = new ClangTelemetry(this);
    myProtocolCharset = StandardCharsets.UTF_8;
    myMessagesFilter = new ClangMessagesFilterImpl(this);
    myCustomRequestsManager = new ClangCustomRequestsManager();
  }

  @Override
  public @NotNull @NonNls String getDescriptor() {
    return myDescriptor;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public boolean isAnyIndexer() {
    // Delegates to Kind.isIndexer(), so which kinds count as indexers is decided by the enum
    // rather than by the two equality checks below.
    return myKind.isIndexer();
  }

  @Override
  public boolean isRegularIndexer() {
    return myKind == ClangLanguageService.Kind.Indexer;
  }

  @Override
  public boolean isStatelessIndexer() {
    return myKind == ClangLanguageService.Kind.StatelessIndexer;
  }

  @Override
  public int getMemoryWatcherDelayMs() {
    return myMemoryWatcherDelay;
  }

  @Override
  public @NotNull String getClangdModulesPath() {
    return myClangdModulesPath;
  }

  @Override
  public @NotNull String getCpp20ModulesPath() {
    return myCpp20ModulesPath;
  }

  @Override
  public @NotNull String getCpp20ModuleMapPath() {
    return myCpp20ModuleMapPath;
  }

  @Override
  public @NotNull String getModuleMapPath() {
    return myModuleMapPath;
  }

  @Override
  public @NotNull ClangdSettings getSettings() {
    return mySettings;
  }

  @Override
  public @NotNull MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public @NotNull ClangLocalWorkspace getLocalWorkspace() {
    return myLocalWorkspace;
  }

  @Override
  public @NotNull ClangRemoteWorkspace getRemoteWorkspace() {
    return myRemoteWorkspace;
  }

  @Override
  public @NotNull ClangIdeFacade getIdeFacade() {
    return myIdeFacade;
  }

  @Override
  public @NotNull ServerConnectionProvider getConnectionProvider() {
    return myServerConnectionProvider;
  }

  @Override
  public @NotNull ClangClientServerProvider getClientServerProvider() {
    return myClientServerProvider;
  }

  @Override
  public @NotNull ClangServerAccessorProvider getServerAccessorProvider() {
    return myServerAccessorProvider;
  }

  @Override
  public @NotNull ClangCrashHandler getCrashHandler() {
    return myGuard;
  }

  @Override
  public @NotNull ClangTelemetry getTelemetry() {
    return myTelemetry;
  }

  @Override
  public @NotNull ClangUrlConverter getUrlConverter() {
    return myUrlConverter;
  }

  @Override
  public @NotNull Charset getProtocolCharset() {
    return myProtocolCharset;
  }

  @Override
  public @NotNull ClangMessagesFilter getMessagesFilter() {
    return myMessagesFilter;
  }

  @Override
  public @NotNull ClangCustomRequestsManager getCustomRequests() {
    return myCustomRequestsManager;
  }

  @Override
  public int getKeepAsts() {
    return myKeepAsts;
  }

  // The flag is read from the project's user data: any value under START_SERVER_IMMEDIATELY enables it.
  @Override
  public boolean shouldStartServerImmediately() {
    return myProject.getUserData(START_SERVER_IMMEDIATELY) != null;
  }

  @Override
  public boolean isStopped() {
    return isStopped;
  }

  @Override
  public boolean canPublishMessage() {
    // Returns false after dispose() and also when the bus has been disposed elsewhere, for example
    // an external bus whose owner shut it down while this context is still running.
    return !isStopped && !myMessageBus.isDisposed();
  }

  @Override
  public void dispose() {
    // Setting the flag first makes canPublishMessage() false, and makes the default bus owner
    // report itself disposed, before the facade is stopped.
    isStopped = true;

    myIdeFacade.stop();

    // Only a bus created by this context is disposed here
    if (myOwnMessageBus) {
      Disposer.dispose(myMessageBus);
    }

  }

  /**
   * The anonymous owner ties the bus's lifetime to the context: isDisposed() simply asks
   * context.isStopped(). createListener throws UnsupportedOperationException, so this bus cannot
   * instantiate listeners from descriptors, and subscribers must connect to it directly.
   */
  private static @NotNull MessageBus createDefaultMessageBus(@NotNull ClangDaemonContext context) {
    MessageBus bus = MessageBusFactory.newMessageBus(new MessageBusOwner() {
      @Override
      public @NotNull Object createListener(@NotNull ListenerDescriptor descriptor) {
        throw new UnsupportedOperationException("Not supported.");
      }

      @Override
      public boolean isDisposed() {
        return context.isStopped();
      }
    });

    return bus;
  }

  /**
   * Dependencies are resolved at create() time, and the order of precedence differs by field. For
   * the IDE facade, project user data under IDE_FACADE_KEY wins over setIdeFacade. For the URL
   * converter, setUrlConverter wins over user data under URL_CONVERTER_KEY.
   */
  public static class Builder {
    private final @NotNull @NonNls String myDescriptor;
    private final @NotNull Project myProject;
    private @Nullable ClangdSettings mySettings;
    private @Nullable ClangIdeFacade myFacade;
    private @Nullable ClangUrlConverter myConverter;
    private @Nullable File myClangdPath;
    private @Nullable MessageBus myMessageBus;
    private @Nullable ClangServerAccessorProvider myServerAccessorProvider;
    private @NotNull Function<ClangDaemonContext, ClangCrashHandler> myCrashHandlerProvider = ClangCrashHandler::new;
    private boolean myIsCustomClangdPath = false;
    private @NotNull ClangLanguageService.Kind myKind = ClangLanguageService.Kind.Clangd;
    private @NotNull String myClangdModulesPath = "";
    private @NotNull String myCpp20ModulesPath = "";
    private @NotNull String myCpp20ModuleMapPath = "";
    private @NotNull String myModuleMapPath = "";
    /**
     * Null means setKeepAsts was never called, and create() then falls back to the editor tab
     * limit.
     */
    private @Nullable Integer myKeepAsts = null;
    private @NotNull Integer myMemoryWatcherDelay = 10000;

    public Builder(@NotNull @NonNls String descriptor, @NotNull Project project) {
      myDescriptor = descriptor;
      myProject = project;
      // Settings are looked up eagerly here; setSettings replaces them, and getSettings() falls
      // back to the project instance only if the field is null.
      mySettings = ClangdSettings.getInstance(project);
    }

    public @NotNull Builder setSettings(@NotNull ClangdSettings settings) {
      mySettings = settings;
      return this;
    }

    public @NotNull Builder setIdeFacade(@NotNull ClangIdeFacade facade) {
      myFacade = facade;
      return this;
    }

    public @NotNull Builder setUrlConverter(@NotNull ClangUrlConverter urlConverter) {
      myConverter = urlConverter;
      return this;
    }

    public @NotNull Builder setClangdPath(@NotNull File clangdPath) {
      myClangdPath = clangdPath;
      // Any explicit path is treated as custom, and getClangdPath() will then not consult
      // ClangUtils.
      myIsCustomClangdPath = true;
      return this;
    }

    public @NotNull Builder setMessageBus(@NotNull MessageBus messageBus) {
      myMessageBus = messageBus;
      return this;
    }

    public @NotNull Builder setKind(ClangLanguageService.Kind kind) {
      myKind = kind;
      return this;
    }

    public @NotNull Builder setClangdModulesPath(@NotNull String clangdModulesPath) {
      myClangdModulesPath = clangdModulesPath;
      return this;
    }

    public @NotNull Builder setCpp20ModulesPath(@NotNull String cpp20ModulesPath) {
      myCpp20ModulesPath = cpp20ModulesPath;
      return this;
    }

    public @NotNull Builder setCpp20ModuleMapPath(@NotNull String cpp20ModuleMapPath) {
      myCpp20ModuleMapPath = cpp20ModuleMapPath;
      return this;
    }

    public @NotNull Builder setModuleMapPath(@NotNull String moduleMapPath) {
      myModuleMapPath = moduleMapPath;
      return this;
    }

    public @NotNull Builder setServerAccessorProvider(@NotNull ClangServerAccessorProvider provider) {
      myServerAccessorProvider = provider;
      return this;
    }

    public @NotNull Builder setCrashHandlerProvider(@NotNull Function<ClangDaemonContext, ClangCrashHandler> provider) {
      myCrashHandlerProvider = provider;
      return this;
    }

    public @NotNull Builder setKeepAsts(int keepAsts) {
      myKeepAsts = keepAsts;
      return this;
    }

    public @NotNull Builder setMemoryWatcherDelay(int memoryWatcherDelay) {
      myMemoryWatcherDelay = memoryWatcherDelay;
      return this;
    }

    /**
     * getClangdPath() must run before the constructor call because it may overwrite
     * myIsCustomClangdPath, which is passed in as the custom flag. In WSL mode the log shows the
     * path inside the distribution, built from the UNC prefix, the WSL id, the clangd directory
     * and "/clangd". The connection provider still receives the local file's absolute path. Each
     * call builds a new connection provider and a new client-server provider.
     */
    public @NotNull ClangDaemonContextImpl create() {
      File clangdPath = getClangdPath();
      LOG.info("Using clangd from: " + (getUrlConverter().isWslMode() ? ClangUtils.getSystemIndependentUNCPrefix() + getUrlConverter().getWslMsId() + ClangUtils.getWslClangdDirPath(myProject) + "/clangd" : clangdPath));
      // Example: if setKeepAsts was never called and the tab limit is 10, then both the connection
      // provider and the context get keepAsts = 10. If setKeepAsts(3) was called, both get 3
      // regardless of the tab limit.
      int keepAsts = myKeepAsts != null ? myKeepAsts : EditorWindow.getTabLimit();
      ServerConnectionProvider connectionProvider = new ProcessServerConnectionProvider(myProject, clangdPath.getAbsolutePath(), myKind.isIndexer(), keepAsts);
      ClangClientServerProvider clientServerProvider = new ClangClientServerProviderImpl();
      return new ClangDaemonContextImpl(
        myKind,
        myIsCustomClangdPath,
        myDescriptor,
        myProject,
        getSettings(),
        connectionProvider,
        clientServerProvider,
        getServerAccessorProvider(),
        getUrlConverter(),
        getIdeFacade(),
        getMessageBus(),
        myClangdModulesPath, myCpp20ModulesPath, myCpp20ModuleMapPath, myModuleMapPath,
        keepAsts, myMemoryWatcherDelay,
        myCrashHandlerProvider);
    }

    /**
     * Precedence: the project's user data under IDE_FACADE_KEY, then the facade from setIdeFacade,
     * then a new ClangIdeFacadeImpl named by the descriptor.
     */
    private @NotNull ClangIdeFacade getIdeFacade() {
      var facade = myProject.getUserData(IDE_FACADE_KEY);
      if (facade != null) return facade;
      if (myFacade != null) return myFacade;
      return new ClangIdeFacadeImpl(myDescriptor);
    }

    private @NotNull ClangdSettings getSettings() {
      return mySettings != null ? mySettings : ClangdSettings.getInstance(myProject);
    }

    /**
     * The explicit converter comes first, then one stored in project user data, and otherwise a
     * new ClangUrlConverter is built on each call.
     */
    private @NotNull ClangUrlConverter getUrlConverter() {
      if (myConverter != null) return myConverter;
      ClangUrlConverter urlConverter = myProject.getUserData(URL_CONVERTER_KEY);
      return urlConverter != null ? urlConverter : new ClangUrlConverter();
    }

    /**
     * Returns a new ClangServerAccessorProviderImpl on every call when no provider was set, so
     * repeated calls do not share an instance.
     */
    public @NotNull ClangServerAccessorProvider getServerAccessorProvider() {
      return myServerAccessorProvider != null ? myServerAccessorProvider : new ClangServerAccessorProviderImpl();
    }

    /**
     * Example: after setClangdPath(f) this returns f and the custom flag stays true. Otherwise
     * both the file and the custom flag come from the pair returned by ClangUtils.getClangdPath(),
     * with the flag taken from its second element.
     */
    private @NotNull File getClangdPath() {
      if (myClangdPath != null) return myClangdPath;
      Pair<File, Boolean> pathAndIsCustom = ClangUtils.getClangdPath();
      myIsCustomClangdPath = pathAndIsCustom.second;
      return pathAndIsCustom.first;
    }

    /**
     * Null here tells the context constructor to create and own its own bus.
     */
    private @Nullable MessageBus getMessageBus() {
      return myMessageBus;
    }
  }
}
