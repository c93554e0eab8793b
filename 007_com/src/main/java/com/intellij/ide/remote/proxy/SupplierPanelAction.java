package com.intellij.ide.remote.proxy;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

// Own class of 007 (obfuscated licensing code), written from its caller (TrialSurveyPresenter.newAction): a panel
// action with a text, a description and the work it starts.
final class SupplierPanelAction implements PanelAction {
  final Supplier<CompletionStage<Void>> supplier;
  final String text;
  final String description;

  SupplierPanelAction(Supplier<CompletionStage<Void>> supplier, String text, String description) {
    this.supplier = supplier;
    this.text = text;
    this.description = description;
  }
}
