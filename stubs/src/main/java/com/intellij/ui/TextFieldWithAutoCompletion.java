// Stand-in for the host platform's TextFieldWithAutoCompletion: a Swing text field whose provider completes the
// word being typed.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JTextField;

public class TextFieldWithAutoCompletion<T> extends JTextField {
  private final Project myProject;
  private final StringsCompletionProvider myProvider;
  private String myPlaceholder;

  public TextFieldWithAutoCompletion(Project project, StringsCompletionProvider provider, boolean showCompletionHint, String text) {
    super(text);
    myProject = project;
    myProvider = provider;
  }

  public Project getProject() { return myProject; }

  public void setPlaceholder(String placeholder) { myPlaceholder = placeholder; }

  public String getPlaceholder() { return myPlaceholder; }

  /** The completions the provider offers at the caret. */
  public List<String> getCompletions() { return myProvider.complete(getText(), getCaretPosition()); }

  public static class StringsCompletionProvider {
    private final Collection<String> myItems;
    private final Icon myIcon;

    public StringsCompletionProvider(Collection<String> items, Icon icon) {
      myItems = new ArrayList<>(items);
      myIcon = icon;
    }

    /** The part of [text] before [offset] that is being completed. */
    public String getPrefix(String text, int offset) { return text.substring(0, offset); }

    public List<String> complete(String text, int offset) {
      String prefix = getPrefix(text.substring(0, Math.min(offset, text.length())), Math.min(offset, text.length()));
      List<String> result = new ArrayList<>();
      for (String item : myItems) if (item.startsWith(prefix)) result.add(item);
      return result;
    }
  }
}
