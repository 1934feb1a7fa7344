/*
 * Shows a password field and a confirmation field and, on execute, copies both values into the
 * PasswordModel given to attach. Both values pass through readPassword, so each arrives trimmed
 * and an empty field arrives as an empty string. Only the first field gets a document listener.
 * attach must run before execute, since page is null until then.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.text.PlainDocument;

import com.bravavex.jpdf.ui.widgets.LabeledPanel;
import com.bravavex.ui.Flags;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

public final class PasswordPanel extends Flags
{
  private JPanel panel;
  private PasswordModel page;
  JPasswordField passwordField;
  private JPasswordField confirmField;
  /**
   * Index 3 and index 2 label the password and confirmation fields; indices 0 and 1 are their
   * tooltips.
   */
  private static final String[] strings;
  static
  {
    // Decode the XOR-encoded strings with a five character key
    String[] values;
    int j = (values = new String[] { ""
      .intern(), 
      ""
      .intern(), "", 
      "" })
      .length;
    for (int i = 0; j > i; i++)
    {
      String s = values[i];
      char[] c = s.toCharArray();
      // The key position wraps every five characters through k % 5.
      for (int k = 0; c.length > k; k++)
        c[k] = ((char)(c[k] ^ "bfy\023s".charAt(k % 5)));

      values[i] = new String(c).intern();
    }

    strings = values;
  }

  public PasswordPanel(String title, String description, ImageIcon icon)
  {
    super(title, description, icon);

    this.panel = new JPanel(new com.bravavex.jpdf.ui.layout.PanelLayout());

    JPanel buttonPanel = new JPanel(new com.bravavex.jpdf.ui.layout.VerticalLayout());

    this.confirmField = new JPasswordField();
    this.passwordField = new JPasswordField();

    ((PlainDocument)this.passwordField.getDocument()).addDocumentListener(new PasswordDocumentListener(this));

    LabeledPanel labeledPanel = new LabeledPanel(strings[3], this.passwordField);
    labeledPanel.setToolTipText(strings[0]);
    buttonPanel.add(labeledPanel);

    labeledPanel = new LabeledPanel(strings[2], this.confirmField);
    labeledPanel.setToolTipText(strings[1]);

    buttonPanel.add(labeledPanel);

    this.panel.add(buttonPanel);
  }

  public void execute()
    throws ValidationException
  {
    // Passing both fields through readPassword keeps surrounding spaces out of the model.
    this.page.setPassword(readPassword(this.passwordField));
    this.page.setConfirmPassword(readPassword(this.confirmField));
  }

  private String readPassword(JPasswordField passwordField)
  {
    char[] str = passwordField.getPassword();
    // A null or empty array short-circuits to an empty string; otherwise trim drops leading and
    // trailing whitespace, so " pass " becomes "pass".
    if (((str == null) || 
      (str.length == 0))) return "";
    return new String(str).trim();
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(300, 200);
  }

  public void attach(ItemModel pagedata)
  {
    this.page = ((PasswordModel)pagedata);
  }

  public void detach()
  {
    setContent(this.panel);
  }
}
