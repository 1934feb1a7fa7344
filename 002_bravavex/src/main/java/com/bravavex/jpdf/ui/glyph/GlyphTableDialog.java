package com.bravavex.jpdf.ui.glyph;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.bravavex.jpdf.font.GlyphSource;
import com.bravavex.jpdf.font.PdfFont;
import com.bravavex.jpdf.objects.Constants;

/** A glyph table viewer.
 */
public class GlyphTableDialog {
	static JTable table;
	static GlyphSource font;
	public static boolean TROUBLE;
	private final static String[] labels = {
		/*0*/ "".intern(),
		/*1*/ "".intern(),
		/*2*/ "".intern(),
	};

	private GlyphTableDialog() {}
	
	public static void handleClick(MouseEvent e) {
		Frame frame = null;
		JDialog dialog = null;
		GlyphPanel panel;
		int value;
		int mode;
		
		int clickCount = e.getClickCount();
		if (!TROUBLE) {
			if (clickCount != 2) return;
			clickCount = table.getSelectedRow();
		}
		mode = clickCount;
		value = Integer.parseInt(table.getModel().getValueAt(mode, 2).toString(), 16);

		dialog = new JDialog(frame, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		panel = new GlyphPanel(font);
		panel.updateGlyph(value);
		dialog.getContentPane().add(panel);
		dialog.setSize(400,400);
		dialog.setVisible(true);
	}
		
	/** Shows the Glyph Table in a nice dialog box.
	 */
	public static void showGlyphTable(Frame frame, GlyphSource fontSource) {
		boolean silly = TROUBLE;
		font = fontSource;
		TableModel model;
		model = new GlyphTableModel(fontSource);
		table = new JTable(model);
		
		TableColumnModel columnModel = table.getColumnModel();
		
		//Table column modeling.
		TableColumn column;
		//Column 0
		column = columnModel.getColumn(0);
		column.setHeaderValue(labels[1]);
		column.sizeWidthToFit();
		table.addMouseListener(new ListenerForwarder());
		
		//Column 1
		column = columnModel.getColumn(1);
		column.setHeaderValue(labels[0]);
		column.sizeWidthToFit();
		column.setCellRenderer(new ShapeCellRenderer());
		
		//Column 2
		column = columnModel.getColumn(2);
		column.setHeaderValue(labels[2]);
		column.sizeWidthToFit();
		table.setRowMargin(2);
		table.setRowHeight(18);
		table.setShowVerticalLines(false);
		
		//Show the table in a dialog.
		Container box = Box.createVerticalBox();
		box.add(new JScrollPane(table));
		JOptionPane.showMessageDialog(frame, box, fontSource.getName(),
				JOptionPane.INFORMATION_MESSAGE);
		if (Constants.state != 0) TROUBLE = !silly;
	}
	
	/**
	 * Shows the Glyph table in a new dialog box.
	 */
	public static void showGlyphTable(GlyphSource fontSource) {
		showGlyphTable(null, fontSource);
	}
	
	/**
	 * Creates a new glyph table dialog for the given font.
	 * @param font The font to show the glyph table dialog for.
	 */
	public static void showGlyphTable(PdfFont font) {
		showGlyphTable(null, font.getFontSource());
	}
}
