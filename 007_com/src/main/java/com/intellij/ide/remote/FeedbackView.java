package com.intellij.ide.remote;

import com.intellij.ide.dialogs.AccountState;
import com.jetbrains.client.model.SessionInfo;
import java.util.concurrent.CompletableFuture;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface FeedbackView {
  @NotNull CompletableFuture invokeRemote(byte props, int id, int serviceId);
  void bindSession(SessionInfo info, long timeout);
  void scheduleUpdate(long timeout, @Nullable boolean refresh, @Nullable String sessionToken);
  void notifyListeners(byte props, int id, int changeType);
  ConfigItem getSession(long timeout);
  @NotNull AccountState getStatus(long timeout);
  void registerHandler(byte props, int id, Listener listener, int changeType);
  void attachHandler(byte props, int id, int changeType, Listener listener);
  void addListener(ChangeHandler changeHandler, long timeout);
  void removeListener(ChangeHandler changeHandler, long timeout);
}
