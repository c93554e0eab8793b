package com.intellij.openapi.ui;

import java.awt.Component;

// Stand-in for the host platform's MessageDialogBuilder: the stand-in host shows no modal questions; it prints each
// one and answers with the default (the "no" button, or the chosen default button).
public abstract class MessageDialogBuilder {
  protected final String title;
  protected final String message;

  protected MessageDialogBuilder(String title, String message) {
    this.title = title;
    this.message = message;
  }

  public static YesNo yesNo(String title, String message) { return new YesNo(title, message); }

  public static final class YesNo extends MessageDialogBuilder {
    private String yesText = "Yes";
    private String noText = "No";

    YesNo(String title, String message) { super(title, message); }

    public YesNo yesText(String text) { yesText = text; return this; }

    public YesNo noText(String text) { noText = text; return this; }

    /** Prints the question; the answer is "no". */
    public boolean ask(Component parent) {
      System.out.println("[host] question: " + title + ": " + message + " [" + yesText + "/" + noText + "] -> " + noText);
      return false;
    }
  }

  public static final class Message extends MessageDialogBuilder {
    private String[] buttons = {"OK"};
    private String defaultButton;

    public Message(String title, String message) { super(title, message); }

    public Message buttons(String[] buttons) { this.buttons = buttons; return this; }

    public Message defaultButton(String button) { defaultButton = button; return this; }

    /** Prints the message; the answer is the default button (the first one if none is set). */
    public String show(com.intellij.openapi.project.Project project, Component parent) {
      String answer = defaultButton != null ? defaultButton : buttons.length > 0 ? buttons[0] : null;
      System.out.println("[host] message: " + title + ": " + message + " -> " + answer);
      return answer;
    }
  }
}
