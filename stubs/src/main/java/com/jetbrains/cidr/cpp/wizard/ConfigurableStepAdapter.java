// Stand-in for the IDE's ConfigurableStepAdapter: a wizard step that shows a settings page.
package com.jetbrains.cidr.cpp.wizard;

import com.intellij.ide.wizard.StepAdapter;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ide.wizard.CommitStepException;

import javax.swing.JComponent;

public class ConfigurableStepAdapter extends StepAdapter {
  private final String myId;
  private final Configurable myConfigurable;
  private JComponent myComponent;

  public ConfigurableStepAdapter(String id, Configurable configurable) {
    myId = id;
    myConfigurable = configurable;
  }

  public String getId() { return myId; }

  public Configurable getConfigurable() { return myConfigurable; }

  @Override
  public JComponent getComponent() {
    if (myComponent == null) {
      myComponent = myConfigurable.createComponent();
      myConfigurable.reset();
    }
    return myComponent;
  }

  @Override
  public void _commit(boolean finishChosen) throws CommitStepException {
    try {
      if (myConfigurable.isModified()) myConfigurable.apply();
    }
    catch (ConfigurationException e) {
      throw new CommitStepException(e.getMessage());
    }
  }
}
