/*
 * Maps two performance-script command prefixes to constructor references, so the playback plugin
 * can build each command from its text and line.
 */
package com.jetbrains.cidr.lang.performance;

import com.jetbrains.performancePlugin.CommandProvider;
import com.jetbrains.performancePlugin.CreateCommand;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class OCCommandProvider implements CommandProvider {
  @Override
  public @NotNull Map<String, CreateCommand> getCommands() {
    // Map.of rejects duplicate keys, so the two prefixes must stay distinct.
    return Map.of(OCWaitForSymbolsCommand.PREFIX, OCWaitForSymbolsCommand::new,
                  "%captureIndexingMetrics", OCCaptureIndexingMetricsCommand::new);
  }
}
