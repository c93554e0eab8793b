package com.intellij.ide.gdpr;

// Stand-in for the host platform's Consent: an id the user agreed to or not.
public class Consent {
  private final String id;
  private final boolean accepted;

  public Consent(String id, boolean accepted) {
    this.id = id;
    this.accepted = accepted;
  }

  public String getId() { return id; }

  public boolean isAccepted() { return accepted; }
}
