// Stand-in for the host's ClangDaemonContext: what one clangd daemon holds, and the project keys that override
// its parts.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.cidr.lang.daemon.clang.clangd.connector.ServerConnectionProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangClientServerProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangCrashHandler;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.server.ClangServerAccessorProvider;
import com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.telemetry.ClangTelemetry;
import com.jetbrains.cidr.lang.daemon.clang.clangd.registry.ClangLocalWorkspace;
import com.jetbrains.cidr.lang.daemon.clang.clangd.registry.ClangRemoteWorkspace;
import com.jetbrains.cidr.lang.daemon.clang.clangd.settings.ClangdSettings;
import java.nio.charset.Charset;

public interface ClangDaemonContext extends Disposable {
  Key<Boolean> START_SERVER_IMMEDIATELY = Key.create("clangd.start.server.immediately");
  Key<ClangIdeFacade> IDE_FACADE_KEY = Key.create("clangd.ide.facade");
  Key<ClangUrlConverter> URL_CONVERTER_KEY = Key.create("clangd.url.converter");

  boolean isCpp20ModulesEnabled();

  void setCpp20ModulesEnabled(boolean enabled);

  boolean isCustomClangdUsed();

  String getDescriptor();

  Project getProject();

  boolean isAnyIndexer();

  boolean isRegularIndexer();

  boolean isStatelessIndexer();

  int getMemoryWatcherDelayMs();

  String getClangdModulesPath();

  String getCpp20ModulesPath();

  String getCpp20ModuleMapPath();

  String getModuleMapPath();

  ClangdSettings getSettings();

  MessageBus getMessageBus();

  ClangLocalWorkspace getLocalWorkspace();

  ClangRemoteWorkspace getRemoteWorkspace();

  ClangIdeFacade getIdeFacade();

  ServerConnectionProvider getConnectionProvider();

  ClangClientServerProvider getClientServerProvider();

  ClangServerAccessorProvider getServerAccessorProvider();

  ClangCrashHandler getCrashHandler();

  ClangTelemetry getTelemetry();

  ClangUrlConverter getUrlConverter();

  Charset getProtocolCharset();

  ClangMessagesFilter getMessagesFilter();

  ClangCustomRequestsManager getCustomRequests();

  int getKeepAsts();

  boolean shouldStartServerImmediately();

  boolean isStopped();

  boolean canPublishMessage();
}
