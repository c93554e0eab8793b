// Stand-in for the host platform's ModalityState: the host runs no modal dialogs, so all states are one.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState();

  public static final ModalityState NON_MODAL_STATE = NON_MODAL;

  public static ModalityState nonModal() { return NON_MODAL; }

  public static ModalityState defaultModalityState() { return NON_MODAL; }

  public static ModalityState any() { return NON_MODAL; }

  public static ModalityState current() { return NON_MODAL; }

  public static ModalityState stateForComponent(java.awt.Component component) { return NON_MODAL; }
}
