package com.intellij.ide.remote.proxy;

import com.intellij.ide.dialogs.ApplicationSettings;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import org.jetbrains.annotations.NotNull;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface HandlerEntry {
  void invokeVoid(CloseCallback callback, byte dictId, Object reflect, int spId, int methodId);
  Object invokeWithArg(CloseCallback callback, long packedId);
  Unsubscriber invokeWithFunction(CloseCallback callback1, CloseCallback callback2, Function biFunction, long packedId);
  Unsubscriber invokeFromUnsubscriberBiConsumer(CloseCallback callback1, CloseCallback callback2, long dictId, CloseCallback unusedCallback2, BiFunction biFunction);
  Unsubscriber invokeFromUnsubscribeConsumer(byte dictId, int spId, CloseCallback unusedCallback1, int methodId, Consumer unusedCallback2);
  Unsubscriber invokeFromUnsubscribeFunction(byte dictId, CloseCallback callback1, CloseCallback callback2, int spId, Consumer callback3, int methodId);
  @NotNull ApplicationSettings invokeForResult(long anyId);
}
