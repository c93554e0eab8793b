/*
 * Fills the caller's list with a ThinClientBreakpointHandler for each breakpoint type, existing or
 * added later, while the lifetime lives.
 */
package com.intellij.platform.execution.frontend.split.debugger;

import com.intellij.openapi.extensions.ExtensionPointListener;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.rd.LifetimeDisposableExKt;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.jetbrains.rd.util.lifetime.Lifetime;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BreakPointsHandlerKeeper {
  static void keepBreakpointHandlers(List<ThinClientBreakpointHandler> list,
                                     Lifetime lifetime) {
    // Passing true also fires extensionAdded for types already registered; the nested disposable
    // removes the listener when the lifetime ends.
    XBreakpointType.EXTENSION_POINT_NAME.getPoint().addExtensionPointListener(new ExtensionPointListener<XBreakpointType>() {
      @Override
      public void extensionAdded(@NotNull XBreakpointType extension, @NotNull PluginDescriptor pluginDescriptor) {
        // Only additions are handled, so the list is never pruned here.
        list.add(new ThinClientBreakpointHandler(extension));
      }
    }, true, LifetimeDisposableExKt.createNestedDisposable(lifetime, "lifetimeToDisposable"));
  }
}
