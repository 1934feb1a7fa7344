/*
 * Modal dialog that shows a document's settings on two tabs, a general panel and a permissions
 * panel, with OK and Cancel buttons below. The constructor stores the document and owner frame,
 * builds the content, selects the requested tab, packs the window and places it. Each component
 * comes from a getter that creates it once and caches it in a field; when FormPanel.skipChecks is
 * true the getter returns the field unchanged. OK goes through OkButtonListener, which reads the
 * package-visible panel fields, while Cancel and Escape are wired to DisposeListener and
 * HideDialogAction.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.ui.DialogUtils;
import com.bravavex.jpdf.ui.widgets.ActionButton;
import com.bravavex.jpdf.ui.widgets.ToolButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public final class OptionsDialog extends JDialog implements PropertyChangeListener {
	/**
	 * Indexes for the tab argument; they match the order in which getTabbedPane adds the two tabs.
	 */
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	
	private JTabbedPane tabbedPane = null;
	/**
	 * Package-visible so OkButtonListener can call save on both panels.
	 */
	GeneralPanel firstPanel = null; 
	PermissionsPanel secondPanel = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	/**
	 * The document and owner must be set before buildUi runs, because the panel getters pass them
	 * to the panel constructors.
	 */
	private Document document = null;
	private Frame owner = null;
	/**
	 * Opens the dialog on the first tab.
	 */
	public OptionsDialog(Frame parent, Document doc) throws IOException, JpdfException {
		this(parent, doc,TAB_FIRST);		
	}
	
	
	/**
	 * The tab value goes straight to setSelectedIndex, which throws for an index at or past the
	 * tab count, so 2 or more fails here.
	 */
	public OptionsDialog (Frame parent, Document doc, int tab) throws IOException, JpdfException {
		// Passing true makes the dialog modal, so showing it blocks the caller until it closes.
		super(parent, true);
		document = doc;
		owner = parent;
		
		buildUi();
		// The tab can only be chosen after buildUi, since the tabbed pane does not exist before
		// it.
		tabbedPane.setSelectedIndex(tab);
		// pack resizes the window to its preferred size before placeDialog is called a second
		// time.
		this.pack();
		DialogUtils.placeDialog (this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		
	}
	/**
	 * With skipChecks set, this returns whatever the field holds, which is null if no earlier call
	 * created the button.
	 */
	private JButton getCancelButton() {
		if (FormPanel.skipChecks) return cancelButton;
		if (cancelButton == null) {
			cancelButton = new ActionButton();
			cancelButton.addActionListener(new DisposeListener(this));		
		}
		return cancelButton;
	}
	/**
	 * The first build also creates both buttons through their getters, and FlowLayout.RIGHT lines
	 * them up on the right edge.
	 */
	private JPanel getButtonPanel() {
		if (FormPanel.skipChecks) return buttonPanel;
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(getOkButton(), null);
			buttonPanel.add(getCancelButton(), null);
		}
		return buttonPanel;
	}
	/**
	 * Built from document, which the constructor sets before buildUi calls this.
	 */
	private GeneralPanel getFirstPanel() {
		if (FormPanel.skipChecks) return firstPanel;
		if(firstPanel == null) {
			firstPanel = new GeneralPanel(document);
		}
		return firstPanel;
	}
	private JButton getOkButton() {
		if (FormPanel.skipChecks) return okButton;
		if (okButton == null) {
			okButton = new ToolButton();
			okButton.addActionListener(new OkButtonListener(this));			
		}
		return okButton;
	}
	/**
	 * The permissions panel takes the owner frame as well as the document.
	 */
	private PermissionsPanel getSecondPanel() {
		if (FormPanel.skipChecks) return secondPanel;
		if (secondPanel == null) {
			secondPanel = new PermissionsPanel(owner, document);
		}
		return secondPanel;
	}
	/**
	 * Tab titles and tooltips are looked up through Messages, and the order of the two addTab
	 * calls fixes what TAB_FIRST and TAB_SECOND select.
	 */
	private JTabbedPane getTabbedPane() {
		if (FormPanel.skipChecks) return tabbedPane;
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.addTab(Messages.getMessage(strings[7]), null,
					getFirstPanel(), Messages.getMessage(strings[4]));
			tabbedPane.addTab(Messages.getMessage(strings[6]), null,
					getSecondPanel(), Messages.getMessage(strings[5]));
		}
		return tabbedPane;
	}
	/**
	 * Builds the content pane first, then loads both panels, then binds Escape; any IOException or
	 * JpdfException from the panels leaves the constructor.
	 */
	private void buildUi() throws IOException, JpdfException {
		this.setTitle(Messages.getMessage(strings[2]));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Container pane= new JPanel();
		pane.setLayout(new BorderLayout());
		// strings[1] and strings[3] serve as the BorderLayout constraints for the tabs and the
		// button row.
		pane.add(getTabbedPane(),strings[1]);
		pane.add(getButtonPanel(), strings[3]);
		this.setContentPane(pane);
		DialogUtils.placeDialog (this);
		// Both panels already exist here because getTabbedPane created them, so load and process
		// act on the same instances shown in the tabs.
		getFirstPanel().load();
		getSecondPanel().process();
		
		// Escape anywhere in the focused window maps to the key strings[0], and the action map
		// resolves that same key to hider; both maps must use one key.
		HideDialogAction hider = new HideDialogAction(this);
		getRootPane().getActionMap().put(strings[0], hider);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
        javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        strings[0]);
		
	}
	
	/**
	 * Eight entries, filled once by the static block below and read by index throughout the class.
	 */
	private static final String[] strings;
	
	// decodes the obfuscated string table
	static {
		
		String[] s$ = new String[8];
		
		{char [] seed = "".toCharArray();
		// Each char is XORed with a key chosen by its index modulo 5; for index 7, 7 % 5 = 2 gives
		// key 102, and index 5 wraps back to key 23.
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[0] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[1] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[2] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[3] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[4] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[5] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[6] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 23; break;
			      case 1: key = 74; break;
			      case 2: key = 102; break;
			      case 3: key = 50; break;
			      default: key = 89;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[7] = new String(seed).intern(); }
		
		// Assigned only after all eight slots are filled, so the final field is set once and
		// complete.
		strings = s$;	
	}		
		
}
