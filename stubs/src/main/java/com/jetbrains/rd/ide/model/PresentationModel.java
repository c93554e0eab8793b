// Stand-in for the rd protocol model's PresentationModel: the presentation of an action as the backend computed it.
package com.jetbrains.rd.ide.model;

import java.util.Map;

public class PresentationModel {
  private final String text;
  private final String description;
  private final boolean enabled;
  private final boolean visible;
  private final Map<String, String> clientProperties;

  public PresentationModel(String text, String description, boolean enabled, boolean visible, Map<String, String> clientProperties) {
    this.text = text;
    this.description = description;
    this.enabled = enabled;
    this.visible = visible;
    this.clientProperties = clientProperties;
  }

  public String getText() { return text; }
  public String getDescription() { return description; }
  public boolean isEnabled() { return enabled; }
  public boolean isVisible() { return visible; }
  /** The client properties the backend set, by name. */
  public java.util.List<ClientPropertyModel> getClientProperties() {
    return clientProperties.entrySet().stream().map(e -> new ClientPropertyModel(e.getKey(), e.getValue())).toList();
  }
}
