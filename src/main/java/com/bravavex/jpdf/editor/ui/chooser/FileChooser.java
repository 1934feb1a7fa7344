package com.bravavex.jpdf.editor.ui.chooser;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File chooser of the page editor: picks an image file to place on a page.
 */
public class FileChooser extends JFileChooser {

    public FileChooser() {
        super();
        setFileSelectionMode(FILES_ONLY);
        setAcceptAllFileFilterUsed(true);
        String[] suffixes = javax.imageio.ImageIO.getReaderFileSuffixes();
        // FileNameExtensionFilter rejects an empty suffix list, so without image readers only the
        // accept-all filter is offered.
        if (suffixes.length > 0) {
            FileNameExtensionFilter images = new FileNameExtensionFilter("Images", suffixes);
            addChoosableFileFilter(images);
            setFileFilter(images);
        }
    }
}
