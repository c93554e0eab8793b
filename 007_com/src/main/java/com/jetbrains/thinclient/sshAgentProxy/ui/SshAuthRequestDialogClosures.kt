package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.MutableProperty
import com.intellij.ui.dsl.builder.SpacingConfiguration
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path

/** The requester's process rows stand close together. */
internal class SshAuthRequestDialogCreateAuthRequestPanelPanelSpacingConfigurationClosure1x2x1 : SpacingConfiguration {
  override val verticalComponentGap: Int = 0
}

/** The key file field edits the chosen key path. */
internal class SshAuthRequestDialogCreateAuthRequestPanelPanelKeyTextFieldClosure1x3x2x3(
  private val params: AuthDialogState.ConnectionParams,
) : MutableProperty<String> {
  override fun get(): String = params.keyPath

  override fun set(value: String) { params.keyPath = value }
}

/** Off the UI thread: offers the key file found by itself while no key path is chosen. */
internal class SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x3x2x1(
  private val state: AuthDialogState,
  private val keyTextField: Cell<TextFieldWithBrowseButton>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val detected = state.connectionParams.autodetectedKeyPath ?: return
    if (!Files.exists(Path.of(detected))) return
    withContext(Dispatchers.Main) {
      if (keyTextField.component.text.isEmpty()) keyTextField.component.text = detected
    }
  }
}

/** The radio buttons edit the forwarding type. */
internal class SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x4(private val params: AuthDialogState.ConnectionParams) {
  fun toMutableProperty(): MutableProperty<ForwardingType> =
    MutableProperty({ params.forwardingType }, { params.forwardingType = it })
}

/** The combo box edits for how long the answer holds. */
internal class SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x5x1(private val state: AuthDialogState) {
  fun toNullableProperty(): MutableProperty<ProvideAccessType?> =
    MutableProperty({ state.provideAccessType }, { if (it != null) state.provideAccessType = it })
}
