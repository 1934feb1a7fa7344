/*
 * Shows a document's description as one labelled row per entry and writes edited entries back into
 * it. The constructor lays out the rows once; apply and isConfigurationValid each fetch the
 * description from the held document on every call, so the panel keeps no copy of its own and the
 * text fields hold whatever apply last loaded or the user typed since.
 */
package com.bravavex.jpdf.permissions.dialog;

import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfDocumentDescription;
import com.bravavex.jpdf.PdfException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * First tab of the document properties dialog: the document information (title, author, subject,
 * keywords editable; creator, producer, version, pages and file read only). apply() loads the
 * fields from the document description, isConfigurationValid() (the dialog's OK) writes the edited
 * entries back.
 */
class ButtonPanel extends FormPanel {

    /**
     * Never replaced, so every load and save reads the description through this same document.
     */
    private final PdfDocument document;
    private final JTextField titleField = new JTextField(30);
    private final JTextField authorField = new JTextField(30);
    private final JTextField subjectField = new JTextField(30);
    private final JTextField keywordsField = new JTextField(30);
    private final JLabel creatorLabel = new JLabel();
    private final JLabel producerLabel = new JLabel();
    private final JLabel versionLabel = new JLabel();
    private final JLabel pagesLabel = new JLabel();
    private final JLabel pathLabel = new JLabel();

    ButtonPanel(PdfDocument document) {
        this.document = document;
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.weightx = 1;
        // gridy starts at 0 and each row call advances it, so the order of the calls below is the
        // top-to-bottom order, with the path label, which has no caption, last.
        c.gridy = 0;
        row("Title", titleField, c);
        row("Author", authorField, c);
        row("Subject", subjectField, c);
        row("Keywords", keywordsField, c);
        row("Creator", creatorLabel, c);
        row("Producer", producerLabel, c);
        row("Version", versionLabel, c);
        row("Pages", pagesLabel, c);
        row(null, pathLabel, c);
    }

    /**
     * gridx and gridwidth are reset on every call so each row starts in the first column whatever
     * the shared constraints were left at; gridy is bumped afterwards so the next row lands one
     * line lower.
     */
    private void row(String label, java.awt.Component comp, GridBagConstraints c) {
        c.gridx = 0;
        c.gridwidth = 1;
        addRow(this, label, comp, c);
        c.gridy++;
    }

    public void apply() throws IOException, PdfException {
        PdfDocumentDescription d = document.getDescription();
        titleField.setText(d.getTitle());
        authorField.setText(d.getAuthor());
        subjectField.setText(d.getSubject());
        keywordsField.setText(d.getKeywords());
        creatorLabel.setText(d.getCreator());
        producerLabel.setText(d.getProducer());
        // Version and page count are turned into text with String.valueOf because the labels take
        // strings.
        versionLabel.setText(String.valueOf(d.getPdfVersion()));
        pagesLabel.setText(String.valueOf(d.getPageCount()));
        pathLabel.setText(d.getPath());
    }

    public boolean isConfigurationValid() throws IOException, PdfException {
        PdfDocumentDescription d = document.getDescription();
        // Each setter runs only when the field differs from the stored value, so untouched entries
        // are not rewritten; a null stored title with an empty field still differs, so
        // setTitle("") is called.
        if (!titleField.getText().equals(d.getTitle()))
            d.setTitle(titleField.getText());
        if (!authorField.getText().equals(d.getAuthor()))
            d.setAuthor(authorField.getText());
        if (!subjectField.getText().equals(d.getSubject()))
            d.setSubject(subjectField.getText());
        if (!keywordsField.getText().equals(d.getKeywords()))
            d.setKeywords(keywordsField.getText());
        // Nothing here rejects input, so the dialog's OK always goes through; creator, producer,
        // version, pages and path are never written back.
        return true;
    }
}
