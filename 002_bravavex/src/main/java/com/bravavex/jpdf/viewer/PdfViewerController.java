package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfGeneralException;
import com.bravavex.jpdf.security.ValueProvider;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;

public interface PdfViewerController
{

	int PAGINATION_HORIZONTAL = 1;

	int PAGINATION_VERTICAL = 2;

	int PAGINATION_SINGLE_PAGE = 4;

	/**
	 * Signals to load document normally.
	 */
	int LOAD_NORMAL = 0;

	/**
	 * Signals to load document without applying its open action.
	 */
	int LOAD_WITHOUT_OPEN_ACTION = 1;

	/**
	 * Indicates if document has been loaded.
	 */
	boolean isLoaded();

	PageFormat getPageFormat( int pageNumber ) throws JpdfException, IOException;

	/**
	 * Indicates the number of pages in the document.
	 */
	int getPageCount() throws JpdfException;

	/**
	 * Indicates the currently displayed page.
	 */
	int getCurrentPage() throws JpdfException;

	int getZoomLevel();

	int getViewMode() throws JpdfException;

	int getRotation() throws JpdfException;

	Document getDocument();

	boolean isDocumentModified();

	/**
	 * Refreshes the current view.
	 */
	void refresh() throws JpdfException;

	void refreshView();

	void setScrollPosition( int x, int y );

	void setDocument( Document document ) throws JpdfException;

	void openFile( File file ) throws IOException, JpdfException, PdfGeneralException;

	void openFile( File file, ValueProvider passwordProvider ) throws IOException, JpdfException, PdfGeneralException;

	void setViewMode( int viewMode );

	/**
	 * Changes the displayed page.
	 * @param page the page to display
	 */
	void setCurrentPage( int page ) throws JpdfException;

	/**
	 * Sets the zoom level.
	 */
	void setZoomLevel( int zoomLevel );

	/**
	 * Displays the document rotated.
	 */
	void setRotation( int rotation );

	/**
	 * Sets the page layout, one of the PAGINATION_ constants.
	 */
	void setPageLayout( int paginationKind ) throws JpdfException;

	void zoomAt( int pageNumber, Point2D clickPointOnPage, int scrollPreciseWheelRotation ) throws JpdfException, IOException;

	void panAt( int pageNumber, Point2D clickPointOnPage, Point2D dragPointOnPage ) throws JpdfException, IOException;

}
