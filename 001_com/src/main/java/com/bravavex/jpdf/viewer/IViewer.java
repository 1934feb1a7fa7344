package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.PdfAuthException;
import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.encryption.ICredentials;

import java.io.File;
import java.io.IOException;

/**
 * Interface offering public methods for the basic viewer functionalities.
 */
public interface IViewer
{
	/**
	 * Constant for page layout mode 1 x 1
	 */
	public static final int PAGELAYOUT_1X1=1;
	/**
	 * Constant for page layout mode 2 x 1
	 */
	public static final int PAGELAYOUT_2X1=2;
	/**
	 * Constant for page layout mode 2 x 2
	 */
	public static final int PAGELAYOUT_2X2=4;
	
	/**
	 * Constant for page zoom mode fit page
	 */
	public static final int PAGEZOOM_FITPAGE=0;
	/**
	 * Constant for page zoom mode fit width
	 */
	public static final int PAGEZOOM_FITWIDTH=1;

	/**
	* Loads a pdf document into the viewer and shows the first page.
	* @param docFile The document file
	* @throws IOException if theres's a I/O problem while handling the pdf document
	* @throws PdfException if an error occurs inside the PdfLibrary
	* @throws PdfAuthException if the document is encrypted and needs a password to open the document
	*/
	public void setDocument(File docFile) throws IOException, PdfException, PdfAuthException;
	
	/**
	* Loads a pdf document into the viewer and shows the first page.
	* @param docFile The document file
	* @param credentials used for decryption of the document
	* @throws IOException if theres's a I/O problem while handling the pdf document
	* @throws PdfException if an error occurs inside the PdfLibrary
	* @throws PdfAuthException if the document is encrypted and the credentials are invalid
	*/
	public void setDocument(File docFile, ICredentials credentials) throws IOException, PdfException, PdfAuthException;
	
	/**
	* Closes the actual loaded document
	* @return true if closed
	*/
	public boolean closeDocument();
	
	/**
	 * Checks if there is a document loaded in the current view panel
	 * @return True if there is a document loaded, otherwise false
	 */
	public boolean isDocumentLoaded();

	/**
	 * Returns the actual page index (0 based)
	 * @throws PdfException if there's no document loaded
	 * @return Actual Page Index (0 based)
	 */
	public int getPageIndex() throws PdfException;
	/**
	 * Set the page index (page to be displayed 0 based)
	 * @param index New page index
	 */
	public void setPageIndex(int index);

	/**
	* Opens the print dialog and prints the full document.
	*/
	public void printDocument();

	/**
	* Returns the internal document object.
	* @return Currently loaded PdfDocument
	*/
	public com.bravavex.jpdf.PdfDocument getPdfDocument();

	/**
	* Sets the page rotation in degrees (0, 90, 180, 270)
	* @param rot Rotation in angle, there only these values are allowed: 0, 90, 180, 270
	*/
	public void setPageRotation(int rot);
	/**
	 * Returns the current page rotation
	 * @return Actual rotation
	 */
	public int getPageRotation();

	/**
	* Sets the page layout (PAGELAYOUT_1X1, PAGELAYOUT_2X1, PAGELAYOUT_2X2)
	* @param layout Page layout of the viewer
	* @throws PdfException if there's no document loaded
	*/
	public void setPageLayout(int layout) throws PdfException;
	/**
	 * Gets the current page layout
	 * @return Actual page layout
	 * @throws PdfException if there's no document loaded
	 */
	public int getPageLayout() throws PdfException;
	

	/**
	 * Get the current page zoom in %
	 * @return Page zoom in %
	 * @throws PdfException if there's no document loaded
	 */
	public int getPageZoom() throws PdfException;
	
	/**
	 * Gets the page zoom mode (PAGEZOOM_FITPAGE, PAGEZOOM_FITWIDTH)
	 * @return Actual zoom mode
	 * @throws PdfException if there's no document loaded
	 */
	public int getPageZoomMode() throws PdfException;
	
	/**
	 * Sets the fixed page zoom value
	 * @param zoom New page zoom in %
	 */
	public void setPageZoom(int zoom);
	/**
	 * Sets the zoom mode of the view
	 * @param zoomMode page zoom mode (PAGEZOOM_FITPAGE, PAGEZOOM_FITWIDTH)
	 * @throws PdfException if there's no document loaded
	 */
	public void setPageZoomMode(int zoomMode) throws PdfException;
}
