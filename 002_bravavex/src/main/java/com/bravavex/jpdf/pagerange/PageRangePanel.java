/*
 * Panel that takes a start page and an end page through two spinners for a RangeModel. attach
 * stores the model, detach installs the content and, when ViewState.mode is 0, builds the spinner
 * models from the model's stored values, and execute checks the chosen values and writes them
 * back. attach has to run before detach or execute, since both read pageModel. The shared static
 * ViewState.mode decides which checks and setup apply.
 */
package com.bravavex.jpdf.pagerange;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.bravavex.jpdf.ui.layout.PanelLayout;
import com.bravavex.jpdf.ui.spinner.IntSpinnerModel;
import com.bravavex.jpdf.ui.spinner.SpinnerField;
import com.bravavex.jpdf.ui.spinner.SpinnerSeparator;
import com.bravavex.ui.Flags;
import com.bravavex.ui.ItemModel;
import com.bravavex.ui.ValidationException;

public final class PageRangePanel extends Flags {
	public PageRangePanel(String title, String headline, ImageIcon icon) {
		super(title, headline, icon);

		JLabel label1 = new JLabel(strings[3]);
		JLabel label2 = new JLabel(strings[2]);
		endSpinner = new SpinnerField(4);
		startSpinner = new SpinnerField(4);
		startSpinner.setPending(false);
		endSpinner.setPending(false);

		Container c = new JPanel();
		c.add(label1, null);
		c.add(startSpinner, null);
		c.add(label2, null);
		c.add(endSpinner, null);

		panel.add(c);
	}

	private RangeModel pageModel;
	/**
	 * Created when the field is initialized, before the constructor body adds the row of labels
	 * and spinners to it.
	 */
	private JPanel panel = new JPanel(new PanelLayout());
	SpinnerField endSpinner;
	SpinnerField startSpinner;

	/**
	 * In mode 0 it rejects start > end, then reuses start and end to hold the number of selected
	 * pages and the total; pages 3 to 5 of 10 give 3 < 10 and pass, while 1 to 10 of 10 give 10 >=
	 * 10 and throw strings[0]. In other modes the raw values must satisfy start < end. pageModel
	 * changes only after both checks pass.
	 */
	public void execute() throws ValidationException {
		int startValue = ((Integer) startSpinner.getValue()).intValue();
		int endValue = ((Integer) endSpinner.getValue()).intValue();
		int start = startValue;
		int end = endValue;
		if (ViewState.mode == 0) {
			if (start > end) {
				throw new ValidationException(strings[1]);
			}
			// compare the number of selected pages with the page count
			start = endValue - startValue + 1;
			end = pageModel.getPageCount();
		}

		if (start >= end) {
			throw new ValidationException(strings[0]);
		}
		pageModel.setStartPage(startValue);
		pageModel.setEndPage(endValue);

	}

	/**
	 * Always 300 by 200, whatever the content.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(300, 200);
	}

	public void attach(ItemModel model) {
		pageModel = (RangeModel) model;

	}

	/**
	 * Only in mode 0 are the spinner models rebuilt and the panel marked complete; in other modes
	 * only the content is set.
	 */
	public void detach() {
		int i = ViewState.mode;

		setContent(panel);

		int maxPageCount = pageModel.getPageCount();

		int pageStart = pageModel.getStartPage();
		int start = pageStart;
		if (i == 0) {
			// Stored values of zero or less fall back to the full range: with 8 pages and stored
			// start and end of 0, the start model gets 1 and the end model gets 8, each with 8 as
			// the upper value.
			pageStart = pageStart > 0 ? pageStart : 1;
			start = pageModel.getEndPage();
		}
		int end = start;
		if (i == 0) {
			end = end > 0 ? end : maxPageCount;
			startSpinner.setModel(new IntSpinnerModel(pageStart, maxPageCount, 1,
					1, false));
			startSpinner.setEditor(new SpinnerSeparator());
			endSpinner.setModel(new IntSpinnerModel(end, maxPageCount, 1, 1,
					false));
			endSpinner.setEditor(new SpinnerSeparator());
			setComplete(true);
		}

	}
	
	/**
	 * Four entries, filled by the static block below.
	 */
	private static final String[] strings;
	
	// decodes the obfuscated string table
	static {
		
		String[] s$ = new String[4];
		
		{char [] seed = "".toCharArray();
		// Each char is XORed with a key chosen by its index modulo 5 from 123, 98, 115, 42 and 83;
		// index 3 gives key 42.
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 123; break;
			      case 1: key = 98; break;
			      case 2: key = 115; break;
			      case 3: key = 42; break;
			      default: key = 83;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[0] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 123; break;
			      case 1: key = 98; break;
			      case 2: key = 115; break;
			      case 3: key = 42; break;
			      default: key = 83;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[1] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 123; break;
			      case 1: key = 98; break;
			      case 2: key = 115; break;
			      case 3: key = 42; break;
			      default: key = 83;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[2] = new String(seed).intern(); }
		
		{char [] seed = "".toCharArray();
		for(int i = 0, len = seed.length;len>i;i++){
			int key;
			switch(i % 5){
			      case 0: key = 123; break;
			      case 1: key = 98; break;
			      case 2: key = 115; break;
			      case 3: key = 42; break;
			      default: key = 83;
			 }
			 seed[i] = (char) (seed[i] ^ key);
		}s$[3] = new String(seed).intern(); }
		
		// Assigned once, after all four slots are filled.
		strings = s$;	
	}		
		
}
