package com.bravavex.jpdf.pagerange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.security.Permissions;
import com.bravavex.ui.AbstractEditorModel;
import com.bravavex.ui.Flags;
import com.bravavex.ui.Item;
import com.bravavex.ui.PanelHost;
import com.bravavex.ui.StepSession;
import com.bravavex.ui.ToolBar;

/**
 * The part-002 tool wizards: the model of a series of pages, shown one at a time above a
 * {@link ToolBar} (back, next, process), keeping the state the pages hand on and the tasks read.
 * Next runs the page's execute and moves to the next page; on the last page process runs the
 * wizard's task, then the window the wizard is shown in closes. A caller puts {@link #getPanel()}
 * in a dialog; the static factories build the wizard of each task.
 */
public class TaskWizard extends AbstractEditorModel implements RangeModel, MergeModel, EncryptionModel,
		SealModel, SignatureModel, PasswordModel, JpegExportModel, ConvertModel, ComboPage.Model,
		FileOpenPage.Model {
	/**
	 * The pages in wizard order. The index field holds the position of the page shown.
	 */
	private final List pages = new ArrayList();
	private int index;
	/**
	 * Set once the last page has run. From then on commit turns every action off.
	 */
	private boolean done;
	private final JPanel panel = new JPanel(new BorderLayout());
	private final JPanel pagePanel = new JPanel(new BorderLayout());
	/**
	 * Drives the tool bar. It is built from this model before the constructor body runs.
	 */
	final PanelHost session = new StepSession(this);

	private File sourceFile;
	private File destinationFile;
	private File[] sourceFiles;
	private int pageCount;
	private int startPage;
	private int endPage;
	private String password;
	private String confirmPassword;
	private Permissions encryptionLevel;
	private int keyLength;
	private PdfDocument document;
	private String selection;
	private KeyStore keyStore;
	private String alias;
	private PrivateKey privateKey;
	private Certificate[] certificateChain;
	private PdfPage page;
	private int resolution;

	private TaskWizard() {
		panel.add(pagePanel, BorderLayout.CENTER);
		panel.add(new ToolBar(session), BorderLayout.SOUTH);
	}

	/** Attaches the pages to this wizard, in order, and shows the first. */
	private TaskWizard pages(Flags[] items) {
		for (int i = 0; i < items.length; i++) {
			pages.add(items[i]);
			// Every page gets this wizard as its model before any page is shown.
			items[i].attach(this);
			listenToItem(items[i]);
		}
		// Needs at least one page, because with an empty array pages.get(0) throws
		// IndexOutOfBoundsException.
		show(0);
		return this;
	}

	/** Writes a page range of the chosen file into the destination (no page asks for the destination). */
	public static TaskWizard pageRange(File destination) {
		TaskWizard wizard = new TaskWizard();
		wizard.destinationFile = destination;
		return wizard.pages(new Flags[] { new PageCountPanel("", "", null), new PageRangePanel("", "", null),
				new RangePage("", "", null) });
	}

	/** Joins the files, in order, into the destination (no page lists the files or asks for the destination). */
	public static TaskWizard merge(File[] sources, File destination) {
		TaskWizard wizard = new TaskWizard();
		wizard.sourceFiles = sources;
		wizard.destinationFile = destination;
		return wizard.pages(new Flags[] { new MergePage("", "", null) });
	}

	/**
	 * Encrypts the source into the destination with the passwords given on the password page
	 * (no page asks for the files, the permissions or the key length).
	 */
	public static TaskWizard encrypt(File source, File destination, Permissions permissions, int keyLength) {
		TaskWizard wizard = new TaskWizard();
		wizard.sourceFile = source;
		wizard.destinationFile = destination;
		wizard.encryptionLevel = permissions;
		wizard.keyLength = keyLength;
		return wizard.pages(new Flags[] { new PasswordPanel("", "", null), new EncryptionPage("", "", null) });
	}

	/** Seals the chosen image file into the document in place of the chosen one of its named images. */
	public static TaskWizard seal(PdfDocument document) throws IOException, JpdfException {
		TaskWizard wizard = new TaskWizard();
		wizard.document = document;
		// Names come in the map's key order. An empty map leaves the combo empty and its page
		// never complete.
		String[] names = (String[]) document.getSealService().getEntries().keySet().toArray(new String[0]);
		return wizard.pages(new Flags[] { new FileOpenPage("", "", null), new ComboPage("", "", null, names),
				new SealPage("", "", null) });
	}

	/** Signs the document with a key of the key store and saves it as the destination (no page asks for it). */
	public static TaskWizard sign(PdfDocument document, KeyStore keyStore, String alias, File destination) {
		TaskWizard wizard = new TaskWizard();
		wizard.document = document;
		wizard.keyStore = keyStore;
		wizard.alias = alias;
		wizard.destinationFile = destination;
		return wizard.pages(new Flags[] { new CertificatePanel("", "", null), new SignaturePage("", "", null) });
	}

	/** Draws the page at the resolution into the JPEG file (no page asks for them). */
	public static TaskWizard exportJpeg(PdfPage page, int resolution, File output) {
		TaskWizard wizard = new TaskWizard();
		wizard.page = page;
		wizard.resolution = resolution;
		wizard.destinationFile = output;
		return wizard.pages(new Flags[] { new JpegExportPanel("", "", null) });
	}

	/** Saves the source, compressed and optimised, as the target (no page asks for the files). */
	public static TaskWizard convert(File source, File target) {
		TaskWizard wizard = new TaskWizard();
		wizard.sourceFile = source;
		wizard.destinationFile = target;
		return wizard.pages(new Flags[] { new ConvertPanel("", "", null) });
	}

	/** @return the panel showing the current page above the tool bar */
	public JPanel getPanel() {
		return panel;
	}

	/** Shows the page; its detach builds the component it shows. */
	private void show(int i) {
		// Set first, because commit reads the index for the back and process flags.
		index = i;
		Item item = (Item) pages.get(i);
		// The page builds its component here, before it is made current or committed.
		item.detach();
		// When the page is already current, setCurrentItem is skipped and commit refreshes the
		// panel and flags directly.
		if (getCurrentItem() == item) {
			commit();
		} else {
			setCurrentItem(item);
		}
	}

	/**
	 * Shows the current page's component (a page swaps it while it works) and sets the flags the
	 * actions follow: next while the page is complete, back past the first page, process on the last.
	 */
	public void commit() {
		Item item = getCurrentItem();
		if (item == null) {
			return;
		}
		Component component = item.getComponent();
		// Swaps only when the shown component changed, so an unchanged page causes no relayout. A
		// null component leaves the panel empty.
		if (pagePanel.getComponentCount() == 0 || pagePanel.getComponent(0) != component) {
			pagePanel.removeAll();
			if (component != null) {
				pagePanel.add(component, BorderLayout.CENTER);
			}
			pagePanel.revalidate();
			pagePanel.repaint();
		}
		// With three pages and the second shown, next follows the page's state, back is on and
		// process is off. Once done is set, all three are off.
		setRunning(!done && item.isSelected());
		setActive(!done && index > 0);
		setEnabled(!done && index == pages.size() - 1);
	}

	public Iterator getItems() {
		return pages.iterator();
	}

	public boolean select(Item item) {
		// An item that is not one of the pages gives false and changes nothing.
		int i = pages.indexOf(item);
		if (i < 0) {
			return false;
		}
		show(i);
		return true;
	}

	/** Shows the current page again. */
	public void update() {
		show(index);
	}

	/** Clears every page and shows the first. */
	public void clear() {
		for (int i = 0; i < pages.size(); i++) {
			((Item) pages.get(i)).clear();
		}
		// The clear runs on every page before the first one is shown again.
		show(0);
	}

	/** Back: shows the previous page. */
	public void reset() {
		// On the first page, back does nothing.
		if (index > 0) {
			show(index - 1);
		}
	}

	/** After the current page ran: shows the next page, or, after the last, closes the wizard's window. */
	public void refresh() {
		// Before the last page, move on and keep the wizard open.
		if (index < pages.size() - 1) {
			show(index + 1);
			return;
		}
		// Set before commit so the final state offers no action.
		done = true;
		commit();
		// With no window ancestor the panel stays up, with every action off.
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (window != null) {
			window.dispose();
		}
	}

	public File getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(File file) {
		sourceFile = file;
	}

	/** The file chosen on a {@link FileOpenPage} is the source file. */
	public void setFile(File file) {
		sourceFile = file;
	}

	public File getSource() {
		return sourceFile;
	}

	public File getDestinationFile() {
		return destinationFile;
	}

	public File getTarget() {
		return destinationFile;
	}

	public File getOutputFile() {
		return destinationFile;
	}

	public File[] getSourceFiles() {
		return sourceFiles;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int count) {
		pageCount = count;
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int page) {
		startPage = page;
	}

	public int getEndPage() {
		return endPage;
	}

	public void setEndPage(int page) {
		endPage = page;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setConfirmPassword(String password) {
		confirmPassword = password;
	}

	/** The first password of the password page. */
	public String getUserPassword() {
		return password;
	}

	/** The second password of the password page. */
	public String getOwnerPassword() {
		return confirmPassword;
	}

	public Permissions getEncryptionLevel() {
		return encryptionLevel;
	}

	/** The key length in bits (see {@link EncryptionModel}). */
	public int getPermissions() {
		return keyLength;
	}

	public PdfDocument getDocument() {
		return document;
	}

	public void setSelection(String item) {
		selection = item;
	}

	/** The name chosen on the {@link ComboPage}. */
	public String getOptions() {
		return selection;
	}

	public KeyStore getKeyStore() {
		return keyStore;
	}

	public String getAlias() {
		return alias;
	}

	public void setPrivateKey(PrivateKey key) {
		privateKey = key;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setCertificateChain(Certificate[] chain) {
		certificateChain = chain;
	}

	public Certificate[] getCertificateChain() {
		return certificateChain;
	}

	public PdfPage getPage() {
		return page;
	}

	public int getResolution() {
		return resolution;
	}
}
