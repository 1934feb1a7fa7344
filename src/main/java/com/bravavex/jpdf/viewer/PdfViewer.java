package com.bravavex.jpdf.viewer;

import com.bravavex.demo.Demo;
import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfAuthException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.config.FlagRegistry;
import com.bravavex.jpdf.dialogs.OptionsDialog;
import com.bravavex.jpdf.encryption.ICredentials;
import com.bravavex.jpdf.events.PdfError;
import com.bravavex.jpdf.gui.RecentFilesHost;
import com.bravavex.jpdf.gui.viewer.panels.FieldListPanel;
import com.bravavex.jpdf.gui.viewer.panels.OutlinePanel;
import com.bravavex.jpdf.pagerange.TaskWizard;
import com.bravavex.jpdf.security.Permissions;
import com.bravavex.jpdf.keystore.KeyStoreManagerPanel;
import com.bravavex.jpdf.permissions.dialog.PermissionsDialog;
import com.bravavex.jpdf.security.ValueProvider;
import com.bravavex.jpdf.ui.ErrorDialog;
import com.bravavex.jpdf.ui.MenuHost;
import com.bravavex.jpdf.ui.RecentFiles;
import com.bravavex.jpdf.ui.viewer.events.ValueSink;
import com.bravavex.jpdf.ui.glyph.PdfObjectTreeDialog;
import com.bravavex.jpdf.ui.widgets.FullScreenFrame;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.tabs.TabPane;
import com.bravavex.jpdf.u.i.tree.LayerPanel;
import com.bravavex.jpdf.u.i.tree.ThumbnailPanel;
import com.bravavex.jpdf.view.PageView2;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The viewer component: a tool bar, the side panels and the page view (002's {@link PageView2}) over a
 * document opened through 002's {@link Document}. The viewer drives the page view the way the rest of the
 * code does: it fires property changes that {@link PageView2#propertyChange} reads (the page view
 * listens to the viewer), and asks for values by sending a {@link ValueSink} that the page view
 * answers. Its tools menu opens the document dialogs, the key store manager, the object tree and the
 * tool wizards of both parts. It fills the viewer contracts of both parts
 * ({@link PdfViewerController}, {@link IViewer}) and hosts the recent files menu. Without a licence
 * it shows the trial window ({@link #demoWindow}) when it is first displayed.
 */
public class PdfViewer extends JPanel implements PdfViewerController, IViewer, MenuHost, RecentFilesHost,
    ViewerPanel
{
  /** The trial window, shown while the viewer runs unlicensed; null once closed. */
  Window demoWindow;

  /**
   * The page view; it listens to this viewer's property changes.
   */
  private final PageView2 pageView;

  /** The side panels built (bookmarks, thumbnails, layers, fields), in tabs beside the page view. */
  private final List sidePanels = new ArrayList();

  private final JMenu fileMenu = new JMenu("File");

  private final JMenu toolsMenu = new JMenu("Tools");

  private final RecentFiles recentFiles;

  private final ViewerSettings settings;

  /** Receives the errors of the documents the viewer opens and shows them ({@link #handle}). */
  private final EventForwarder errors = new EventForwarder(this);

  private Document document;

  /**
   * The file of the open document; null when none is open.
   */
  private File file;

  /**
   * Opened on demand by getPdfDocument; null until then and again after close.
   */
  private com.bravavex.jpdf.PdfDocument pdfDocument;

  /**
   * The page layout sent with every opened document; taken from the settings at start.
   */
  private int viewMode;

  /**
   * -1 while a set zoom applies; otherwise the fit mode applied again to each opened document.
   */
  private int zoomMode = -1;

  private FullScreenFrame fullScreen;

  /*
   * The property names of the page view's event protocol. The names are hidden (blank) in the page
   * view and not reachable from here, so they stay blank: with blank names every event reaches the
   * page view's first branch only (see PageView2.propertyChange).
   */
  private static final String OPEN_DOCUMENT = "";
  private static final String CLOSE_DOCUMENT = "";
  private static final String GO_TO_PAGE = "";
  private static final String ZOOM = "";
  private static final String FIT = "";
  private static final String SET_ROTATION = "";
  private static final String PAGE_MODE = "";
  private static final String BACK = "";
  private static final String FORWARD = "";
  private static final String PRINT = "";
  private static final String REPAINT = "";
  private static final String ASK_CURRENT_PAGE = "";
  private static final String ASK_ZOOM = "";
  private static final String ASK_ROTATION = "";
  /** The page view's fit styles, the values of FIT (hidden names too). */
  private static final String FIT_WIDTH_STYLE = "";
  private static final String FIT_PAGE_STYLE = "";

  /** The state last sent to the page view, answered while the page view does not answer. */
  private int currentPage;

  /**
   * In percent; 100 is actual size.
   */
  private int zoomLevel = 100;

  private int rotation;

  public PdfViewer()
  {
    super(new BorderLayout());
    // Loaded first: the view mode, the page view options and the default directory all come from
    // the settings.
    settings = ViewerSettings.loadSettings();
    viewMode = settings.getViewMode();
    // The drop handler makes files dropped on the page view open in this viewer.
    pageView = new PageView2(new DropHandler(this), settings.createOptions());
    add(createToolBar(), BorderLayout.NORTH);
    add(pageView, BorderLayout.CENTER);
    createSidePanels();
    // From here on the page view gets every property change this viewer fires.
    addPropertyChangeListener(pageView);
    fileMenu.add(action("Open...", new Runnable() { public void run() { chooseFile(); } }));
    fileMenu.add(action("Close", new Runnable() { public void run() { closeDocument(); } }));
    createToolsMenu();
    recentFiles = new RecentFiles(this);
    // The recent files are read once here and saved on every new entry (see addRecentEntry).
    recentFiles.load();
  }

  /** @return the viewer's settings, stored by the window when it closes */
  public ViewerSettings getSettings()
  {
    return settings;
  }

  /**
   * Puts the side panels in tabs beside the page view: bookmarks (part 001's outline panel) and
   * thumbnails (part 002's) as the settings show them, layers (002) and fields (001). A panel that
   * cannot be built is reported and left out.
   */
  private void createSidePanels()
  {
    TabPane tabs = new TabPane();
    // Bookmarks and thumbnails only when the settings ask for them; layers and fields always.
    if (settings.isShowBookmarks())
      addSidePanel(tabs, "Bookmarks", new Callable() { public Object call() { return new OutlinePanel(); } });
    if (settings.isShowThumbnails())
      addSidePanel(tabs, "Thumbnails", new Callable() { public Object call() { return new ThumbnailPanel(); } });
    addSidePanel(tabs, "Layers", new Callable() { public Object call() { return new LayerPanel(); } });
    addSidePanel(tabs, "Fields", new Callable() { public Object call() { return new FieldListPanel(); } });
    // No tab strip at all when every panel failed.
    if (tabs.getTabCount() > 0)
      add(tabs, BorderLayout.WEST);
  }

  private void addSidePanel(TabPane tabs, String title, Callable panel)
  {
    try
    {
      // A panel that throws while being built is reported and gets no tab.
      JComponent component = (JComponent) panel.call();
      tabs.addTab(title, component);
      // Only built panels are kept, so showInSidePanels never reaches one that failed.
      sidePanels.add(component);
    }
    catch (Exception e)
    {
      handle(new PdfError(title, e.toString()));
    }
  }

  /** Hands the side panels the open document, or null when it is closed; a panel's failure is reported. */
  private void showInSidePanels(com.bravavex.jpdf.objects.PdfDocument document)
  {
    for (int i = 0; i < sidePanels.size(); i++)
    {
      Object panel = sidePanels.get(i);
      try
      {
        // The two panel families take the document differently; the second takes it as a
        // PdfDocument2, and a null document on close passes the cast.
        if (panel instanceof com.bravavex.jpdf.u.i.tree.BasePanel)
          ((com.bravavex.jpdf.u.i.tree.BasePanel) panel).setDocument(document);
        else
          ((com.bravavex.jpdf.gui.viewer.panels.BasePanel) panel).setDocument((PdfDocument2) document);
      }
      catch (Exception e)
      {
        // One panel's failure does not stop the others from being updated.
        handle(new PdfError(panel.getClass().getName(), e.toString()));
      }
    }
  }

  /** @return a menu bar holding the file menu (open, close, recent files) */
  public JMenuBar createMenuBar()
  {
    JMenuBar bar = new JMenuBar();
    bar.add(fileMenu);
    bar.add(toolsMenu);
    return bar;
  }

  /** A step of the tools menu; what it throws is shown in the error dialog. */
  interface Tool
  {
    void run() throws Exception;
  }

  private AbstractAction tool(String name, final Tool body)
  {
    return action(name, new Runnable()
    {
      public void run()
      {
        try
        {
          // A tool's failure goes to the error dialog instead of the event thread.
          body.run();
        }
        catch (Exception e)
        {
          ErrorDialog.showError(PdfViewer.this, e);
        }
      }
    });
  }

  private Frame frame()
  {
    // Null while the viewer is not inside a frame; the dialogs then have no owner frame.
    return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  /** The document dialogs, the key store manager and the object tree of the open file. */
  private void createToolsMenu()
  {
    toolsMenu.add(tool("Document properties...", new Tool() { public void run() throws Exception {
      // Each tool does nothing when the document or file it needs is absent.
      if (document != null) new OptionsDialog(frame(), document).setVisible(true); } }));
    toolsMenu.add(tool("Permissions...", new Tool() { public void run() throws Exception {
      // getPdfDocument fills the field on first use, so the dialog is shown only when opening it
      // worked.
      if (getPdfDocument() != null) new PermissionsDialog(frame(), pdfDocument).setVisible(true); } }));
    toolsMenu.add(tool("Key stores...", new Tool() { public void run() throws Exception {
      JDialog dialog = new JDialog(frame(), "Key stores", true);
      dialog.getContentPane().add(new KeyStoreManagerPanel());
      dialog.pack();
      dialog.setVisible(true); } }));
    toolsMenu.add(tool("Object tree...", new Tool() { public void run() throws Exception {
      // The object tree gets the whole file read into memory.
      if (file != null) PdfObjectTreeDialog.showDocument(frame(), Files.readAllBytes(file.toPath())); } }));
    toolsMenu.addSeparator();
    toolsMenu.add(tool("Merge files...", new Tool() { public void run() {
      // The merge, split and flatten wizards are shown whether or not a document is open.
      showWizard("Merge files", com.bravavex.jpdf.signing.TaskWizard.merge()); } }));
    toolsMenu.add(tool("Split...", new Tool() { public void run() {
      showWizard("Split", com.bravavex.jpdf.signing.TaskWizard.split()); } }));
    toolsMenu.add(tool("Flatten fields...", new Tool() { public void run() {
      showWizard("Flatten fields", com.bravavex.jpdf.signing.TaskWizard.flatten()); } }));
    toolsMenu.add(tool("Page range...", new Tool() { public void run() {
      // The output file is asked for before the wizard; cancelling the chooser shows nothing.
      File out = chooseOutput();
      if (out != null) showWizard("Page range", TaskWizard.pageRange(out).getPanel()); } }));
    toolsMenu.add(tool("Encrypt...", new Tool() { public void run() {
      // Encrypt and Convert work on the open file and ask for an output only when one is open.
      File out = file == null ? null : chooseOutput();
      if (out != null) showWizard("Encrypt", TaskWizard.encrypt(file, out, new Permissions(), 128).getPanel()); } }));
    toolsMenu.add(tool("Seal...", new Tool() { public void run() throws Exception {
      // Sealing works on the loaded document object, not on the file.
      if (document != null) showWizard("Seal", TaskWizard.seal(document.document).getPanel()); } }));
    toolsMenu.add(tool("Convert...", new Tool() { public void run() {
      File out = file == null ? null : chooseOutput();
      if (out != null) showWizard("Convert", TaskWizard.convert(file, out).getPanel()); } }));
    toolsMenu.add(tool("Export page as JPEG...", new Tool() { public void run() throws Exception {
      File out = document == null ? null : chooseOutput();
      if (out != null) showWizard("Export JPEG", TaskWizard.exportJpeg(
          document.document.getPageTreeNode(false).getPage(getCurrentPage()), 72, out).getPanel()); } }));
  }

  /** @return the file the user names for a wizard's output, or null */
  private File chooseOutput()
  {
    JFileChooser chooser = new JFileChooser(settings.getDefaultDirectory());
    // Null when the user cancels the save dialog.
    return chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
  }

  /** Shows a tool wizard in a modal dialog; the wizard closes the dialog when it is done. */
  private void showWizard(String title, JComponent wizard)
  {
    // Modal: this call returns only after the dialog is closed.
    JDialog dialog = new JDialog(frame(), title, true);
    dialog.getContentPane().add(wizard);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  private JToolBar createToolBar()
  {
    JToolBar bar = new JToolBar();
    // A fixed tool bar that cannot be dragged out of the viewer.
    bar.setFloatable(false);
    bar.add(action("Open", new Runnable() { public void run() { chooseFile(); } }));
    bar.addSeparator();
    // The page buttons work on 0-based indices; setPageIndex ignores indices out of range.
    bar.add(action("|<", new Runnable() { public void run() { setPageIndex(0); } }));
    bar.add(action("<", new Runnable() { public void run() { step(-1); } }));
    bar.add(action(">", new Runnable() { public void run() { step(1); } }));
    // The last page as an index: the page count minus one.
    bar.add(action(">|", new Runnable() { public void run() { if (document != null) setPageIndex(document.getPageCount() - 1); } }));
    bar.add(action("Back", new Runnable() { public void run() { firePropertyChange(BACK, null, null); } }));
    bar.add(action("Forward", new Runnable() { public void run() { firePropertyChange(FORWARD, null, null); } }));
    bar.addSeparator();
    // Zooms in steps of 10 percent; setZoomLevel ignores a result of 0 or less, so zooming out
    // stops at the last positive level.
    bar.add(action("-", new Runnable() { public void run() { setZoomLevel(getZoomLevel() - 10); } }));
    bar.add(action("+", new Runnable() { public void run() { setZoomLevel(getZoomLevel() + 10); } }));
    bar.add(action("Fit page", new Runnable() { public void run() { setFit(PAGEZOOM_FITPAGE); } }));
    bar.add(action("Fit width", new Runnable() { public void run() { setFit(PAGEZOOM_FITWIDTH); } }));
    bar.add(action("Rotate", new Runnable() { public void run() { setRotation(getPageRotation() + 90); } }));
    bar.addSeparator();
    bar.add(action("1x1", new Runnable() { public void run() { layout(PAGELAYOUT_1X1); } }));
    bar.add(action("2x1", new Runnable() { public void run() { layout(PAGELAYOUT_2X1); } }));
    bar.add(action("2x2", new Runnable() { public void run() { layout(PAGELAYOUT_2X2); } }));
    bar.add(action("Full screen", new Runnable() { public void run() { setFullScreen(true); } }));
    return bar;
  }

  private static AbstractAction action(String name, final Runnable body)
  {
    return new AbstractAction(name)
    {
      public void actionPerformed(ActionEvent e)
      {
        body.run();
      }
    };
  }

  private void step(int pages)
  {
    // currentPage is 1-based, so minus 1 gives the index: on page 3, Next asks for index 3, which
    // is page 4.
    if (isLoaded())
      setPageIndex(currentPage - 1 + pages);
  }

  private void layout(int layout)
  {
    try
    {
      // Failures are reported, not thrown, because an action's Runnable cannot throw checked
      // exceptions.
      setPageLayout(layout);
    }
    catch (PdfException e)
    {
      handle(new PdfError(getClass().getName(), e.getMessage()));
    }
  }

  private void setFit(int mode)
  {
    try
    {
      setPageZoomMode(mode);
    }
    catch (PdfException e)
    {
      handle(new PdfError(getClass().getName(), e.getMessage()));
    }
  }

  /** Lets the user pick a PDF file and opens it. */
  public void chooseFile()
  {
    JFileChooser chooser = new JFileChooser(settings.getDefaultDirectory());
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      openFile(chooser.getSelectedFile().getPath());
  }

  /** Shows the viewer in (or takes it out of) a full screen window; Escape leaves it. */
  public void setFullScreen(boolean on)
  {
    if (fullScreen != null && !fullScreen.isVisible())
      fullScreen = null; // closed by Escape (EscapeKeyListener) or its close button, which close the frame itself
    if (on && fullScreen == null)
    {
      fullScreen = new FullScreenFrame();
      fullScreen.setKeyAdapter(new EscapeKeyListener(this, fullScreen));
      fullScreen.getContentPane().add(fullScreen.getCloseButton(), BorderLayout.NORTH);
      // A second page view with no drop handler shows the same document; the main view keeps its
      // own.
      PageView2 view = new PageView2(null, settings.createOptions());
      fullScreen.getContentPane().add(view, BorderLayout.CENTER);
      // The full screen view is not a listener of this viewer, so it gets the open event directly
      // and later changes here do not reach it.
      if (document != null)
        view.propertyChange(new PropertyChangeEvent(this, OPEN_DOCUMENT, null, document.document));
      fullScreen.setFullScreen(true);
    }
    else if (!on && fullScreen != null)
    {
      // Taken out of full screen and disposed before the reference is dropped.
      fullScreen.setFullScreen(false);
      fullScreen.dispose();
      fullScreen = null;
    }
  }

  public void addNotify()
  {
    // Shown each time the viewer is displayed while no trial window is open.
    super.addNotify();
    if (demoWindow == null && !licensed())
      showDemoWindow();
  }

  /** @return true only with a valid licence (never in this build) */
  private static boolean licensed()
  {
    try
    {
      return !FlagRegistry.getInstance().isErrorPaneled();
    }
    catch (JpdfException e)
    {
      // Any failure of the licence lookup counts as unlicensed.
      return false;
    }
  }

  private void showDemoWindow()
  {
    Demo demo = new Demo();
    JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this));
    dialog.getContentPane().add(demo);
    // Closing from the title bar does nothing by itself; the added listener handles it.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowStateListener(this, demo));
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    // Set before the window shows, so a repeated addNotify finds it and shows no second one.
    demoWindow = dialog;
    dialog.setVisible(true);
  }

  /** Opens the first file of a drop. */
  void handleDrop(DropTargetDropEvent event)
  {
    try
    {
      // The drop must be accepted before its data is read.
      event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      List files = (List) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
      // Completed as soon as the data is read; opening the file then reports its own failures.
      event.dropComplete(true);
      if (files != null && !files.isEmpty())
        openFile(((File) files.get(0)).getPath());
    }
    catch (Exception e)
    {
      // Any failure while reading the drop rejects it and is reported.
      event.dropComplete(false);
      handle(new PdfError(getClass().getName(), e.toString()));
    }
  }

  /** Reports an error of the document or viewer to the user. */
  void handle(PdfError error)
  {
    // Always logged to standard error; a dialog only while the viewer is on screen.
    System.err.println(error.getSource() + ": " + error.getMessage());
    if (isShowing())
      JOptionPane.showMessageDialog(this, error.getMessage(), error.getSource(), JOptionPane.ERROR_MESSAGE);
  }

  public void handlePdfError(PdfError error)
  {
    handle(error);
  }

  public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // Public, so callers outside can send the page view events through this viewer.
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  // MenuHost, RecentFilesHost

  public JMenu getMenu()
  {
    return fileMenu;
  }

  public void addRecentEntry(String filename)
  {
    recentFiles.addRecent(filename);
    // Each new entry is saved at once, not only at exit.
    recentFiles.save();
  }

  /** Opens the file at the path, reporting failures to the user. */
  public void openFile(String path)
  {
    try
    {
      openFile(new File(path));
    }
    catch (Exception e)
    {
      // A dialog while on screen; otherwise handle logs the error.
      if (isShowing())
        ErrorDialog.showError(this, e);
      else
        handle(new PdfError(path, e.toString()));
    }
  }

  // PdfViewerController

  public void openFile(File file) throws IOException, JpdfException, PdfGeneralException
  {
    openFile(file, null);
  }

  public void openFile(File file, ValueProvider passwordProvider) throws IOException, JpdfException, PdfGeneralException
  {
    Document opened = passwordProvider == null ? new Document(file) : new Document(file, passwordProvider);
    // If the file cannot be opened, the constructor throws before this and the current document
    // stays open.
    setDocument(opened);
    // Stored after setDocument, because its closeDocument clears file.
    this.file = file;
    addRecentEntry(file.getPath());
    if (file.getParentFile() != null)
      settings.setDefaultDirectory(file.getParentFile());
  }

  public void setDocument(Document document) throws JpdfException
  {
    // The old document is closed first, which also clears file and the facade.
    closeDocument();
    // Errors of the new document reach handle through the forwarder.
    document.document.setErrorHandler(errors);
    // The page view opens the document before the side panels get it.
    firePropertyChange(OPEN_DOCUMENT, null, document.document);
    this.document = document;
    showInSidePanels(document.document);
    // The state kept here restarts at page 1, 100 percent and no rotation for each document.
    currentPage = 1;
    zoomLevel = 100;
    rotation = 0;
    // The page view gets the kept view mode again for the new document.
    firePropertyChange(PAGE_MODE, null, new Integer(viewMode));
    // A fit mode chosen earlier is applied again to the new document; a set zoom is not.
    if (zoomMode >= 0)
      fit(zoomMode);
  }

  public boolean isLoaded()
  {
    return document != null;
  }

  public Document getDocument()
  {
    return document;
  }

  public boolean isDocumentModified()
  {
    return document != null && document.isModified();
  }

  public PageFormat getPageFormat(int pageNumber) throws JpdfException, IOException
  {
    return pageView.getPageFormat(pageNumber);
  }

  public int getPageCount() throws JpdfException
  {
    return document == null ? 0 : document.getPageCount();
  }

  public int getCurrentPage() throws PdfException
  {
    if (document == null)
      return 0;
    // The page view answers through the sink while the event is fired; otherwise the kept page is
    // returned.
    Object page = ask(ASK_CURRENT_PAGE);
    if (page instanceof PdfPage)
    {
      try
      {
        currentPage = ((PdfPage) page).getPageNumber();
      }
      catch (IOException e)
      {
        throw new PdfException(e.toString());
      }
    }
    return currentPage;
  }

  /** @return the value the page view reports for the request, or null when it does not answer */
  private Object ask(String request)
  {
    // An array so the anonymous sink can store the answer; listeners run on this thread, so it is
    // filled before firePropertyChange returns.
    final Object[] answer = new Object[1];
    firePropertyChange(request, null, new ValueSink()
    {
      public void accept(Object value)
      {
        answer[0] = value;
      }
    });
    // Null when no listener answered.
    return answer[0];
  }

  /** Tells the page view to fit the page (FITPAGE) or its width (FITWIDTH). */
  private void fit(int mode)
  {
    // Any mode other than FITWIDTH fits the whole page.
    firePropertyChange(FIT, null, mode == PAGEZOOM_FITWIDTH ? FIT_WIDTH_STYLE : FIT_PAGE_STYLE);
  }

  public void setCurrentPage(int page) throws JpdfException
  {
    if (document != null)
    {
      // When the page is the same, old and new values are equal and no event is fired.
      firePropertyChange(GO_TO_PAGE, new Integer(currentPage), new Integer(page));
      currentPage = page;
    }
  }

  public int getZoomLevel()
  {
    Object zoom = ask(ASK_ZOOM);
    // The answer is a pair whose second value is the zoom in percent; any other answer keeps the
    // last value.
    if (zoom instanceof com.bravavex.io.Pair && ((com.bravavex.io.Pair) zoom).second instanceof Integer)
      zoomLevel = ((Integer) ((com.bravavex.io.Pair) zoom).second).intValue();
    return zoomLevel;
  }

  public void setZoomLevel(int zoomLevel)
  {
    // A zoom of 0 or less is ignored and any fit mode is kept.
    if (zoomLevel > 0)
    {
      // A set zoom ends the fit mode, so documents opened later are not fitted.
      zoomMode = -1;
      this.zoomLevel = zoomLevel;
      // The old value is null, so the event is fired even when the zoom is unchanged.
      firePropertyChange(ZOOM, null, new Integer(zoomLevel));
    }
  }

  public int getViewMode() throws JpdfException
  {
    return viewMode;
  }

  public void setViewMode(int viewMode)
  {
    this.viewMode = viewMode;
    // A null old value means the event is fired even for the same mode.
    firePropertyChange(PAGE_MODE, null, new Integer(viewMode));
  }

  public void setPageLayout(int paginationKind) throws PdfException
  {
    // The layout kind is passed on unchanged as the view mode.
    setViewMode(paginationKind);
  }

  public int getRotation() throws JpdfException
  {
    return getPageRotation();
  }

  public void setRotation(int rotation)
  {
    this.rotation = rotation;
    firePropertyChange(SET_ROTATION, null, new Integer(rotation));
  }

  public void refresh() throws JpdfException
  {
    if (document != null)
      document.refresh();
    // The view is redrawn even without a document.
    refreshView();
  }

  public void refreshView()
  {
    firePropertyChange(REPAINT, null, null);
    // Repainted directly as well as through the event.
    pageView.repaint();
  }

  public void setScrollPosition(int x, int y)
  {
    java.awt.Rectangle view = pageView.getViewRect2();
    // Scrolls by the difference from the current place, so x and y are absolute: from (0, 200) to
    // (0, 500) scrolls by 300.
    pageView.scrollBy(x - view.x, y - view.y);
  }

  public void zoomAt(int pageNumber, Point2D clickPointOnPage, int scrollPreciseWheelRotation) throws JpdfException, IOException
  {
    // Each wheel step changes the zoom by 10 percent and a positive rotation zooms out: at 100, 2
    // steps give 80; the zoom stays at least 1.
    int zoom = getZoomLevel() - 10 * scrollPreciseWheelRotation;
    pageView.goToPointOnPage(pageNumber, clickPointOnPage, zoom > 0 ? zoom : 1);
  }

  public void panAt(int pageNumber, Point2D clickPointOnPage, Point2D dragPointOnPage) throws JpdfException, IOException
  {
    // Page units times the zoom give pixels: a drag of 50 units at 200 percent scrolls 100 pixels.
    double zoom = getZoomLevel() / 100.0;
    pageView.scrollBy((int) ((clickPointOnPage.getX() - dragPointOnPage.getX()) * zoom),
        (int) ((clickPointOnPage.getY() - dragPointOnPage.getY()) * zoom));
  }

  // IViewer

  public void setDocument(File docFile) throws IOException, PdfException, PdfAuthException
  {
    setDocument(docFile, (ICredentials) null);
  }

  public void setDocument(File docFile, final ICredentials credentials) throws IOException, PdfException, PdfAuthException
  {
    try
    {
      // The credentials are read only when the document asks the provider for its value.
      openFile(docFile, credentials == null ? null : new ValueProvider()
      {
        public Object getValue()
        {
          return credentials.getCredentials();
        }
      });
    }
    catch (PdfException e)
    {
      // A PdfException keeps its type; other JpdfExceptions pass on only their message.
      throw e;
    }
    catch (JpdfException e)
    {
      throw new PdfException(e.getMessage());
    }
  }

  public boolean closeDocument()
  {
    // false tells the caller that nothing was open.
    if (document == null)
      return false;
    // The page view and the side panels drop the document before it is closed.
    firePropertyChange(CLOSE_DOCUMENT, null, null);
    showInSidePanels(null);
    try
    {
      document.close();
    }
    catch (IOException e)
    {
      // A failed close is reported; the viewer still forgets the document.
      handle(new PdfError(getClass().getName(), e.toString()));
    }
    document = null;
    file = null;
    // Cleared so that getPdfDocument opens the facade again for the next file.
    pdfDocument = null;
    return true;
  }

  public boolean isDocumentLoaded()
  {
    return isLoaded();
  }

  public int getPageIndex() throws PdfException
  {
    if (document == null)
      throw new PdfException("No document loaded");
    return getCurrentPage() - 1;
  }

  public void setPageIndex(int index)
  {
    // Indices outside the document are ignored; currentPage keeps the 1-based number.
    if (document != null && index >= 0 && index < document.getPageCount())
    {
      // The page view gets the 1-based number: index 0 is page 1.
      firePropertyChange(GO_TO_PAGE, new Integer(currentPage), new Integer(index + 1));
      currentPage = index + 1;
    }
  }

  public void printDocument()
  {
    // Printing covers pages 1 to the page count.
    if (document != null)
      firePropertyChange(PRINT, new Integer(1), new Integer(document.getPageCount()));
  }

  /**
   * @return part 001's facade on the loaded file, opened on first call (through the licence check
   *         of its document path: without a licence it is refused and null is returned)
   */
  public com.bravavex.jpdf.PdfDocument getPdfDocument()
  {
    // Opened once per file; after a failure it is tried again on the next call.
    if (pdfDocument == null && file != null)
    {
      try
      {
        pdfDocument = new com.bravavex.jpdf.PdfDocument(file);
        // Its errors go to the same handler as the document's.
        pdfDocument.document.setErrorHandler(errors);
      }
      catch (Exception e)
      {
        handle(new PdfError(file.getPath(), e.toString()));
      }
    }
    return pdfDocument;
  }

  public void setPageRotation(int rot)
  {
    setRotation(rot);
  }

  public int getPageRotation()
  {
    // The page view's answer when it is an Integer, otherwise the rotation last set.
    Object answer = ask(ASK_ROTATION);
    if (answer instanceof Integer)
      rotation = ((Integer) answer).intValue();
    return rotation;
  }

  public int getPageLayout() throws PdfException
  {
    if (document == null)
      throw new PdfException("No document loaded");
    return viewMode;
  }

  public int getPageZoom() throws PdfException
  {
    if (document == null)
      throw new PdfException("No document loaded");
    return getZoomLevel();
  }

  public int getPageZoomMode() throws PdfException
  {
    if (document == null)
      throw new PdfException("No document loaded");
    return zoomMode;
  }

  public void setPageZoom(int zoom)
  {
    setZoomLevel(zoom);
  }

  public void setPageZoomMode(int zoomMode) throws PdfException
  {
    if (document == null)
      throw new PdfException("No document loaded");
    // Kept so that each document opened later is fitted the same way (see setDocument).
    this.zoomMode = zoomMode;
    fit(zoomMode);
  }
}
