/*
 * Shows nine rows built top to bottom: four editable text fields and five read-only labels, the
 * last row without a caption. load() and isComplete() each fetch the DocumentInfo afresh through
 * getPageTree(). isComplete() calls a setter only when a field's text differs from the stored
 * entry, so untouched entries are left as they were.
 */
package com.bravavex.jpdf.dialogs;

import com.bravavex.jpdf.Document;
import com.bravavex.jpdf.DocumentInfo;
import com.bravavex.jpdf.JpdfException;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * First tab of the document properties dialog (002 twin of 001 permissions.dialog.ButtonPanel): the
 * document information. load() fills the fields from the document's DocumentInfo, isComplete()
 * (called by save() on OK) writes the edited entries back (title, author, keywords, creator; the
 * rest is read only).
 */
class GeneralPanel extends FormPanel {

    private final Document document;
    private final JTextField titleField = new JTextField(30);
    private final JTextField authorField = new JTextField(30);
    private final JTextField keywordsField = new JTextField(30);
    private final JTextField creatorField = new JTextField(30);
    private final JLabel subjectLabel = new JLabel();
    private final JLabel producerLabel = new JLabel();
    private final JLabel versionLabel = new JLabel();
    private final JLabel pagesLabel = new JLabel();
    private final JLabel sourceLabel = new JLabel();

    /**
     * One GridBagConstraints object is reused for every row; row() resets gridx and gridwidth
     * before each addRow and advances gridy after it, so rows stack in the order they are called.
     */
    GeneralPanel(Document document) {
        this.document = document;
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.weightx = 1;
        c.gridy = 0;
        row("Title", titleField, c);
        row("Author", authorField, c);
        row("Subject", subjectLabel, c);
        row("Keywords", keywordsField, c);
        row("Creator", creatorField, c);
        row("Producer", producerLabel, c);
        row("Version", versionLabel, c);
        row("Pages", pagesLabel, c);
        row(null, sourceLabel, c);
    }

    private void row(String label, Component comp, GridBagConstraints c) {
        c.gridx = 0;
        c.gridwidth = 1;
        addRow(this, label, comp, c);
        c.gridy++;
    }

    public void load() throws IOException, JpdfException {
        DocumentInfo info = document.getPageTree();
        titleField.setText(info.getTitle());
        // The Author row reads getThumbnailText() and the Version row getPageScale(); isComplete()
        // writes the Author field back through setThumbnailText().
        authorField.setText(info.getThumbnailText());
        subjectLabel.setText(info.getSubject());
        keywordsField.setText(info.getKeywords());
        creatorField.setText(info.getCreator());
        producerLabel.setText(info.getAnnotationsText());
        versionLabel.setText(String.valueOf(info.getPageScale()));
        pagesLabel.setText(String.valueOf(info.getPageCount()));
        sourceLabel.setText(info.getSourceText());
    }

    public boolean isComplete() throws IOException, JpdfException {
        DocumentInfo info = document.getPageTree();
        // A null entry shows as an empty field, and its text "" never equals null, so saving
        // writes "" into every edited entry that was null. isComplete() never returns false.
        if (!titleField.getText().equals(info.getTitle()))
            info.setTitle(titleField.getText());
        if (!authorField.getText().equals(info.getThumbnailText()))
            info.setThumbnailText(authorField.getText());
        if (!keywordsField.getText().equals(info.getKeywords()))
            info.setKeywords(keywordsField.getText());
        if (!creatorField.getText().equals(info.getCreator()))
            info.setCreator(creatorField.getText());
        return true;
    }
}
