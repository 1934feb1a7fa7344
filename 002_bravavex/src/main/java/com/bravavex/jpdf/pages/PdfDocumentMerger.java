/*
 * Moves pages between PDF documents around PointHandler's document field. Single pages are copied
 * through PageCopier, and whole documents or files are inserted through PageInserter. The
 * file-based methods first write the current document to a target file and reopen it as a
 * PdfDocument2 with the same settings. They then insert into that reopened copy through its
 * getInfo object and close it, so the insertion acts on the copy rather than on document. The
 * in-place methods change document directly. Before inserting, verifyDistinct or verifyAllDistinct
 * requires every document involved to allow modification and logs a message when two fingerprints
 * match.
 */
package com.bravavex.jpdf.pages;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.objects.PdfDocument;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.pages.edit.PageCopier;
import com.bravavex.jpdf.pages.edit.PageInserter;

import java.io.File;
import java.io.IOException;

public final class PdfDocumentMerger extends PointHandler {

    public static final String typeName;

    PdfDocumentMerger(PdfDocument pdfdocument) {
        super(pdfdocument);
    }

    /**
     * Passes document, pdfdocument, the one-element page array {i} and the position j to a fresh
     * PageCopier on each call; the final true is passed through unchanged.
     */
    public void copyPage(PdfDocument pdfdocument, int i, int j)
            throws IOException, JpdfException {
        PageCopier copier = new PageCopier();
        copier.copyPages(document, pdfdocument, new int[]{i}, j, true);
    }

    /**
     * ai and ai1 are paired by index, so each ai[k] goes to copyPage together with ai1[k]. For
     * example, ai {0,2} with ai1 {5,6} gives copyPage(.,0,5) and then copyPage(.,2,6). When
     * PageWrapper.flag is false and the lengths differ, the JpdfException is thrown before any
     * page is copied.
     */
    public void copyPages(PdfDocument pdfdocument, int ai[], int ai1[])
            throws IOException, JpdfException {
        // i first holds the length for the mismatch check and is then reset to 0 and reused as the
        // loop index.
        int i = ai.length;
        if (!PageWrapper.flag) {
            if (i != ai1.length)
                throw new JpdfException(strings[0]);
            i = 0;
        }
        for (; !PageWrapper.flag ? i < ai.length : true; i++)
            copyPage(pdfdocument, ai[i], ai1[i]);

    }

    /**
     * Opens file as a second document with this document's settings. insertDocument then writes
     * this document to file1 and inserts the opened document into that copy at index i. Afterwards
     * the opened file is closed.
     */
    public void insertInto(File file, File file1, int i)
            throws IOException, JpdfException {
        PdfDocument pdfdocument = new PdfDocument2(file, getDocument().getSettings());
        insertDocument(pdfdocument, file1, i);
        pdfdocument.close();
    }

    /**
     * Inserts the pages of file straight into this document at index i through insertPages; unlike
     * insertInto, nothing is written to another file here.
     */
    public void extractPage(File file, int i)
            throws IOException, JpdfException {
        PdfDocument pdfdocument = new PdfDocument2(file, getDocument().getSettings());
        insertPages(pdfdocument, i);
        pdfdocument.close();
    }

    /**
     * Writes the current document to file, reopens it, and asks the reopened copy's info object to
     * insert the files in afile at index i before closing it.
     */
    public void mergeFiles(File afile[], File file, int i)
            throws IOException, JpdfException {
        document.writeFile(file);
        PdfDocument pdfdocument = new PdfDocument2(file, getDocument().getSettings());
        pdfdocument.getInfo().insertFiles(afile, i);
        pdfdocument.close();
    }

    /**
     * In-place counterpart of mergeFiles: PageInserter adds the files to document itself at index
     * i, and no copy is written.
     */
    public void insertFiles(File afile[], int i)
            throws IOException, JpdfException {
        PageInserter inserter = new PageInserter();
        inserter.insertFiles(document, afile, i);
    }

    public void insertDocument(PdfDocument pdfdocument, File file, int i)
            throws IOException, JpdfException {
        // The permission and fingerprint check runs before anything is written, so a document that
        // forbids modification makes the call fail before file is created or overwritten.
        verifyDistinct(document, pdfdocument);
        // writeFile runs with incremental mode switched off. The caller's previous mode is saved
        // here and restored right after, so later saves keep it.
        boolean flag = document.getObjectTable().isIncremental();
        document.getObjectTable().setIncremental(false);
        document.writeFile(file);
        document.getObjectTable().setIncremental(flag);
        // The written file is reopened with getDocument's settings, and the insertion at index i
        // works on that reopened copy; closing it ends the operation.
        PdfDocument pdfdocument1 = new PdfDocument2(file, getDocument().getSettings());
        pdfdocument1.getInfo().insertDocument(pdfdocument, i);
        pdfdocument1.close();
    }

    public void insertPages(PdfDocument pdfdocument, int i)
            throws IOException, JpdfException {
        // Same check as the file-based variant, but PageInserter then changes document itself.
        verifyDistinct(document, pdfdocument);
        PageInserter inserter = new PageInserter();
        inserter.insertDocument(document, pdfdocument, i);
    }

    public void mergeDocuments(PdfDocument apdfdocument[], File file, int i)
            throws IOException, JpdfException {
        // Every document in the array is checked before the write, so one that forbids
        // modification stops the merge before file is written.
        verifyAllDistinct(document, apdfdocument);
        boolean flag = document.getObjectTable().isIncremental();
        document.getObjectTable().setIncremental(false);
        document.writeFile(file);
        document.getObjectTable().setIncremental(flag);
        PdfDocument pdfdocument = new PdfDocument2(file, getDocument().getSettings());
        pdfdocument.getInfo().insertDocuments(apdfdocument, i);
        pdfdocument.close();
    }

    public void appendDocuments(PdfDocument apdfdocument[], int i)
            throws IOException, JpdfException {
        // In-place counterpart of mergeDocuments: all documents are checked first, then
        // PageInserter inserts them into document at index i.
        verifyAllDistinct(document, apdfdocument);
        PageInserter inserter = new PageInserter();
        inserter.insertDocuments(document, apdfdocument, i);
    }

    /** Same as {@link #insertPages(PdfDocument, int)}: inserts the pages of the document at the index. */
    public void insertDocument(PdfDocument pdfdocument, int i) throws IOException, JpdfException { insertPages(pdfdocument, i); }

    /** Same as {@link #appendDocuments(PdfDocument[], int)}. */
    public void insertDocuments(PdfDocument apdfdocument[], int i) throws IOException, JpdfException { appendDocuments(apdfdocument, i); }

    public String getName() {
        return typeName;
    }

    /**
     * On the path where PageWrapper.flag is false, each document's media box must allow
     * modification. Otherwise a JpdfException is thrown whose message is strings[3] plus the
     * failing fingerprint plus strings[2]. Matching fingerprints only log strings[1] and
     * strings[4], so inserting a document into one with the same fingerprint still goes ahead.
     */
    private void verifyDistinct(PdfDocument pdfdocument, PdfDocument pdfdocument1)
            throws IOException, JpdfException {
        boolean flag = pdfdocument.getMediaBox().isModifyAllowed();
        if (!PageWrapper.flag) {
            if (!flag)
                throw new JpdfException((new StringBuffer(
                        strings[3])).append(pdfdocument.getFingerprint())
                        .append(strings[2]).toString());
            flag = pdfdocument1.getMediaBox().isModifyAllowed();
        }
        if (!PageWrapper.flag) {
            if (!flag)
                throw new JpdfException((new StringBuffer(
                        strings[3])).append(pdfdocument1.getFingerprint())
                        .append(strings[2]).toString());
            // Fingerprints are compared with String.equals, so two separate objects whose
            // fingerprints are equal are treated as the same document.
            String s = pdfdocument.getFingerprint();
            String s1 = pdfdocument1.getFingerprint();
            if (PageWrapper.flag) {
                Logger.logMessage(s, s1);
                return;
            }
            flag = s.equals(s1);
        }
        if (flag)
            Logger.logMessage(strings[1], strings[4]);
    }

    /**
     * The target is checked once, then the array is walked from the last index down to 0. The
     * exception therefore names the highest-indexed document that forbids modification: with three
     * documents where entries 0 and 2 fail, entry 2 is reported.
     */
    private void verifyAllDistinct(
            PdfDocument pdfdocument, PdfDocument apdfdocument[])
            throws IOException, JpdfException {
        int i = 0;
        if (!PageWrapper.flag) {
            if (!pdfdocument.getMediaBox().isModifyAllowed())
                throw new JpdfException((new StringBuffer(
                        strings[3])).append(pdfdocument.getFingerprint())
                        .append(strings[2]).toString());
            i = apdfdocument.length - 1;
        }
        for (; !PageWrapper.flag ? i >= 0 : true; i--) {
            boolean flag = apdfdocument[i].getMediaBox().isModifyAllowed();
            if (!PageWrapper.flag) {
                if (!flag)
                    throw new JpdfException((new StringBuffer(
                            strings[3])).append(apdfdocument[i].getFingerprint())
                            .append(strings[2]).toString());

                // The target's fingerprint is fetched again on every pass rather than once before
                // the loop.
                String s = pdfdocument.getFingerprint();
                String s1 = apdfdocument[i].getFingerprint();
                if (PageWrapper.flag) {
                    Logger.logMessage(s, s1);
                    continue;
                }
                flag = s.equals(s1);
            }
            if (flag)
                Logger.logMessage(strings[1], strings[4]);
        }

    }

    /**
     * Five messages: strings[0] is the length-mismatch error, strings[3] and strings[2] wrap a
     * fingerprint in the permission error, and strings[1] with strings[4] form the logged pair.
     */
    private static final String strings[];

    static {
        // typeName and strings[0] to strings[4] are each built with the same five-character XOR
        // key picked by index mod 5. The array is filled through the aliases as1 to as5 and
        // published as strings only at the end.
        String as[] = new String[5];
        char ac[] = "".toCharArray();
        int i = 0;
        for (int j = ac.length; i < j; i++) {
            char c = ac[i];
            char c1;
            switch (i % 5) {
                case 0: // '\0'
                    c1 = '\027';
                    break;

                case 1: // '\001'
                    c1 = '#';
                    break;

                case 2: // '\002'
                    c1 = '\001';
                    break;

                case 3: // '\003'
                    c1 = '\023';
                    break;

                default:
                    c1 = 'S';
                    break;
            }
            ac[i] = (char) (c ^ c1);
        }

        typeName = (new String(ac)).intern();
        String as1[] = as;
        char ac1[] = "".toCharArray();
        int k = 0;
        for (int l = ac1.length; k < l; k++) {
            char c2 = ac1[k];
            char c3;
            switch (k % 5) {
                case 0: // '\0'
                    c3 = '\027';
                    break;

                case 1: // '\001'
                    c3 = '#';
                    break;

                case 2: // '\002'
                    c3 = '\001';
                    break;

                case 3: // '\003'
                    c3 = '\023';
                    break;

                default:
                    c3 = 'S';
                    break;
            }
            ac1[k] = (char) (c2 ^ c3);
        }

        as1[0] = (new String(ac1)).intern();
        String as2[] = as;
        char ac2[] = "".toCharArray();
        int i1 = 0;
        for (int j1 = ac2.length; i1 < j1; i1++) {
            char c4 = ac2[i1];
            char c5;
            switch (i1 % 5) {
                case 0: // '\0'
                    c5 = '\027';
                    break;

                case 1: // '\001'
                    c5 = '#';
                    break;

                case 2: // '\002'
                    c5 = '\001';
                    break;

                case 3: // '\003'
                    c5 = '\023';
                    break;

                default:
                    c5 = 'S';
                    break;
            }
            ac2[i1] = (char) (c4 ^ c5);
        }

        as2[1] = (new String(ac2)).intern();
        String as3[] = as;
        char ac3[] = "".toCharArray();
        int k1 = 0;
        for (int l1 = ac3.length; k1 < l1; k1++) {
            char c6 = ac3[k1];
            char c7;
            switch (k1 % 5) {
                case 0: // '\0'
                    c7 = '\027';
                    break;

                case 1: // '\001'
                    c7 = '#';
                    break;

                case 2: // '\002'
                    c7 = '\001';
                    break;

                case 3: // '\003'
                    c7 = '\023';
                    break;

                default:
                    c7 = 'S';
                    break;
            }
            ac3[k1] = (char) (c6 ^ c7);
        }

        as3[2] = (new String(ac3)).intern();
        String as4[] = as;
        char ac4[] = "".toCharArray();
        int i2 = 0;
        for (int j2 = ac4.length; i2 < j2; i2++) {
            char c8 = ac4[i2];
            char c9;
            switch (i2 % 5) {
                case 0: // '\0'
                    c9 = '\027';
                    break;

                case 1: // '\001'
                    c9 = '#';
                    break;

                case 2: // '\002'
                    c9 = '\001';
                    break;

                case 3: // '\003'
                    c9 = '\023';
                    break;

                default:
                    c9 = 'S';
                    break;
            }
            ac4[i2] = (char) (c8 ^ c9);
        }

        as4[3] = (new String(ac4)).intern();
        String as5[] = as;
        char ac5[] = "".toCharArray();
        int k2 = 0;
        for (int l2 = ac5.length; k2 < l2; k2++) {
            char c10 = ac5[k2];
            char c11;
            switch (k2 % 5) {
                case 0: // '\0'
                    c11 = '\027';
                    break;

                case 1: // '\001'
                    c11 = '#';
                    break;

                case 2: // '\002'
                    c11 = '\001';
                    break;

                case 3: // '\003'
                    c11 = '\023';
                    break;

                default:
                    c11 = 'S';
                    break;
            }
            ac5[k2] = (char) (c10 ^ c11);
        }

        as5[4] = (new String(ac5)).intern();
        strings = as;
    }
}
