/*
 * Renders or prints the pages of a loaded document through the context inherited from
 * AbstractModule. Page images come from the context's renderer at a chosen resolution; printing
 * gathers one PageFormat per page and passes them with the full page range to the renderer.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.objects.PdfDocument2;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

public final class PrinterModule extends AbstractModule {

	PrinterModule(PdfDocument2 pdfDoc2) {
		super(pdfDoc2);
	}
	
		public BufferedImage convertToImage(int pageNo) throws PdfException, IOException {
		// 72 dpi gives one pixel per PDF point.
		return this.convertToImage(pageNo, 72); 
	}
	
	public BufferedImage convertToImage(int pageNo, int dpi) throws PdfException, IOException {
		return this.getContext().getRenderer().renderImage(pageNo, dpi);
	}
	
	
	/**
	 * If the user cancels the print dialog nothing is printed.
	 */
	public void print() throws PdfException, PrinterException, IOException {
		PrinterJob pj = PrinterJob.getPrinterJob();
		if (pj.printDialog() == false)
			return;
		this.print(pj, null);
	}
	
	
	public void print(Object printerJob) throws PdfException, PrinterException, IOException {
		this.print(printerJob, null);
	}
	
	/**
	 * Page formats are collected from index 0, while the range handed to the renderer runs from
	 * page 1 to the page count; copies is null when reached from the shorter overloads.
	 */
	public void print(Object printerJob, Object copies) throws PdfException, PrinterException, IOException {
		int numberOfPages = this.getContext().getNumberOfPages();
		PageFormat pf[] = new PageFormat[numberOfPages];
		for (int i = 0; i < numberOfPages; i++) {
			pf[i] = this.getContext().getPageFormat(i);
		}
		this.getContext().getRenderer().print(printerJob, copies, pf, 1, this.getContext().getNumberOfPages());
	}
}
