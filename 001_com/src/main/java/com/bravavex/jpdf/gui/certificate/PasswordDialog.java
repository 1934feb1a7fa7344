/*
 * Shows a modal password prompt and reports whether the user confirmed it. Each constructor runs
 * initialize, which binds Escape to a hide action, sets the title and builds the panel tree
 * through lazy getters. The panel tree holds the message label, the icon label, the password field
 * and the button row. showDialog blocks in setVisible until the dialog goes away and then returns
 * result. confirm is the one place here that copies the typed characters into password and sets
 * result to OK_OPTION; the button and Enter-key listeners receive this dialog.
 */
package com.bravavex.jpdf.gui.certificate;

import com.bravavex.jpdf.certificate.ConfirmListener;
import com.bravavex.jpdf.certificate.DeclineButtonListener;
import com.bravavex.jpdf.certificate.HideWindowAction;
import com.bravavex.jpdf.certificate.RefreshButtonListener;
import com.bravavex.jpdf.certificate.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import com.bravavex.jpdf.gui.GuiUtils;
import com.bravavex.jpdf.gui.IconLoader;
import com.bravavex.jpdf.gui.button.ApproveButton;
import com.bravavex.jpdf.gui.button.CancelButton;

/**
 * Modal dialog that asks the user for a password.
 */
public final class PasswordDialog extends JDialog 
{
    
    private JPanel contentPanel = null;
    
    private JLabel messageLabel = null;
    
    private JPanel buttonPanel = null;
    
    private JButton okButton = null;
    
    private JButton cancelButton = null;
    
    private JPanel passwordPanel = null;
    
    private JLabel iconLabel = null;
    
    private JPasswordField passwordField = null;
    
    private char[] password;
    
    /**
     * Public and preset to CANCEL_OPTION, so within this class only confirm changes it; any other
     * way of closing leaves the cancel value that showDialog returns.
     */
    public int result = JOptionPane.CANCEL_OPTION;

    /**
     * Decoded once at class load: index 8 keys the Escape binding, 7 the title lookup, 3 the
     * message text, 0 the icon label text, 5 the icon name, and 1, 2, 6 and 4 serve as
     * BorderLayout placement constraints.
     */
    private static final String[] strings = 
    {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Decodes a string stored in XOR-encoded form
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // The key repeats every five characters, so character 7 uses key 23 because 7 % 5 is 2; an
        // empty input returns an empty string.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Shows the dialog and returns JOptionPane.OK_OPTION if the password was confirmed,
     * JOptionPane.CANCEL_OPTION otherwise.
     */
    public int showDialog()
    {
        // Because the dialog is modal, setVisible does not return until the dialog is hidden or
        // disposed, so result already holds the user's choice here.
        setVisible(true);
        return result;
    }
    
    /**
     * This is the default constructor
     */
    public PasswordDialog()
    {
        super();
        initialize();
    }

    
    public PasswordDialog(java.awt.Frame owner)
    {
    	super(owner);
    	initialize();
    }

    
    public PasswordDialog(java.awt.Dialog owner)
    {
    	super(owner);
    	initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() 
    {
    	// The same strings[8] entry names the action in the action map and the Escape keystroke in
    	// the input map, which is how the two are linked; changing one entry without the other
    	// breaks the binding.
    	HideWindowAction action = new HideWindowAction(this);
    	getRootPane().getActionMap().put(strings[8], action);
    	getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[8]);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Modality is what lets showDialog wait for the answer.
        setModal(true);
        //Dialog title
        setTitle(ResourceStrings.lookup(strings[7]));
        setSize(300,200);
        setContentPane(getContentPanel());
        // pack sizes the dialog to the content panel's preferred size, so centering afterwards
        // uses that packed size.
        pack();

        GuiUtils.centerOnScreen(this);
    }

    /**
     * Gets the content pane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getContentPanel() 
    {
        // Builds the whole component tree on the first call only; later calls return the same
        // panel.
        if (contentPanel == null) 
        {
            iconLabel = new JLabel();
            messageLabel = new JLabel();
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());
            contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            messageLabel.setText(ResourceStrings.lookup(strings[3]));
            messageLabel.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
            iconLabel.setIcon(IconLoader.getInstance().getIcon(strings[5]));
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
            iconLabel.setText(ResourceStrings.lookup(strings[0]));
            
            // The four children take the BorderLayout regions named by the strings entries, and
            // each region holds one component.
            contentPanel.add(messageLabel, strings[1]);
            contentPanel.add(getButtonPanel(), strings[2]);
            contentPanel.add(getPasswordPanel(), strings[6]);
            contentPanel.add(iconLabel, strings[4]);
        }
        return contentPanel;
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getButtonPanel() 
    {
        if (buttonPanel == null) 
        {
        
            FlowLayout layFlowLayout1 = new FlowLayout();
            buttonPanel = new JPanel();
            buttonPanel.setLayout(layFlowLayout1);
            layFlowLayout1.setAlignment(java.awt.FlowLayout.RIGHT);
            // Buttons are added in order, so OK sits left of Cancel in the right-aligned row.
            buttonPanel.add(getOkButton(), null);
            buttonPanel.add(getCancelButton(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes jButton	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getOkButton() 
    {
        if (okButton == null) 
        {
            // The listener gets this dialog so it can act on the dialog.
            okButton = new ApproveButton();
            okButton.addActionListener
            (
            	new ConfirmListener(this)
            );
        }

        return okButton;
    }

    public void confirm() 
    {
    	// passwordField always exists by now because every constructor builds it through
    	// initialize. Its text is copied into a new char array.
    	password = passwordField.getText().toCharArray();
        result = JOptionPane.OK_OPTION;
        // dispose hides the dialog, which releases the blocked setVisible call in showDialog so it
        // can return OK_OPTION.
        dispose();
    }
    
    /**
     * This method initializes jButton1	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getCancelButton() 
    {
        if (cancelButton == null) 
        {
            cancelButton = new CancelButton();
            cancelButton.addActionListener
            (
            	new DeclineButtonListener(this)
            );
        }
        return cancelButton;
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPasswordPanel() 
    {
        if (passwordPanel == null) 
        {
            passwordPanel = new JPanel();
            passwordPanel.setLayout(new com.bravavex.jpdf.gui.layout.SimpleLayout());
            passwordPanel.add(getPasswordField());
        }
        return passwordPanel;
    }

    /**
     * This method initializes jPasswordField	
     * 	
     * @return javax.swing.JPasswordField	
     */
    private JPasswordField getPasswordField() 
    {
        if (passwordField == null) 
        {
            passwordField = new JPasswordField();
            passwordField.setColumns(20);
            // Each typed character is shown as '#'; 20 columns sets the field's preferred width.
            passwordField.setEchoChar('#');
            // JPasswordField fires an action event when Enter is pressed in it, so this listener
            // runs on Enter.
            passwordField.addActionListener
            (
            	new RefreshButtonListener(this)
            );
        }
        return passwordField;
    }

	/**
	 * Returns the password entered by the user, or null if it was not confirmed.
	 */
	public char[] getPassword() 
	{
		return password;
	}


    /** Same as confirm. */
    public void submit()
    {
        // Has the same effect as confirm, including disposing the dialog.
        confirm();
    }
}
