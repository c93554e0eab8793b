// Stand-in for the host platform's ToolbarLayoutStrategy: how a toolbar places its buttons.
package com.intellij.openapi.actionSystem.toolbarLayout;

public interface ToolbarLayoutStrategy {
  ToolbarLayoutStrategy WRAP_STRATEGY = new ToolbarLayoutStrategy() { };
  ToolbarLayoutStrategy NOWRAP_STRATEGY = new ToolbarLayoutStrategy() { };
  ToolbarLayoutStrategy AUTOLAYOUT_STRATEGY = new ToolbarLayoutStrategy() { };
}
