/*
 * Passes merge, insert, append, page-copy and page-export requests on to the wrapped document.
 * File-based and Document-based operations go to getDocument().getInfo(), and page export and
 * extraction go to getDocument().getStructure(). Overloads without a level pass -1, and path
 * overloads wrap the string in a File. Both then delegate to the WithLevel or File variants.
 * Document arguments are unwrapped to their internal PdfDocument, and a List of page numbers is
 * converted to an int array before delegating.
 */
package com.bravavex.jpdf;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class PdfMerger extends DocumentAccessor{

    /**
     * Computed once when the class loads. It is thrown by toIntArray when a list element is
     * neither a Number nor a String.
     */
    private static final String errorMessage =
            decode("");

    /**
     * Package-private, so only this package creates instances; DocumentAccessor keeps the
     * document, and every method reaches it through getDocument().
     */
    PdfMerger(com.bravavex.jpdf.objects.PdfDocument document){
        super(document);
    }

    // XOR-decodes a string with a fixed five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index, so index 7 gives 7 % 5 = 2 and uses 33. Because XOR
            // is its own inverse, running the routine twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance for equal contents.
        return new String(chars).intern();
    }

    public void processFile(File sourceFile) throws IOException,JpdfException {
        // Each overload without a level passes -1; its meaning is decided by the getInfo()
        // methods.
        processFileWithLevel(sourceFile, -1);
    }

    public void processFileToFile(File sourceFile, File destFile) throws IOException,JpdfException {
        processFileToFileWithLevel(sourceFile, destFile, -1);
    }

    public void processFileToFileWithLevel(File sourceFile, File destFile, int compressionLevel)
            throws IOException,JpdfException {
        // The single-file-to-file path calls insertInto, whereas processFileWithLevel calls
        // extractPage with no destination.
        getDocument().getInfo().insertInto(sourceFile, destFile, compressionLevel);
    }

    public void processFileWithLevel(File sourceFile, int compressionLevel)
            throws IOException,JpdfException {
        getDocument().getInfo().extractPage(sourceFile, compressionLevel);
    }

    public void processFiles(File[] sourceFiles) throws IOException,JpdfException{
        processFilesWithLevel(sourceFiles, -1);
    }

    public void processFilesToFile(File[] sourceFile, File destFile) throws IOException,JpdfException{
        processFilesToFileWithLevel(sourceFile, destFile, -1);
    }

    public void processFilesToFileWithLevel(File[] sourceFiles, File destFile, int compressionLevel)
            throws IOException,JpdfException {
        getDocument().getInfo().mergeFiles(sourceFiles, destFile, compressionLevel);
    }

    public void processFilesWithLevel(File[] sourceFiles, int compressionLevel)
            throws IOException,JpdfException{
        getDocument().getInfo().insertFiles(sourceFiles, compressionLevel);
    }

    public void processDocuments(Document[] sourceDocuments) throws IOException,JpdfException{
        processDocumentsWithLevel(sourceDocuments, -1);
    }

    public void processDocumentsToFile(Document[] sourceDocuments, File destFile)
            throws IOException,JpdfException {
        processDocumentsToFileWithLevel(sourceDocuments, destFile, -1);
    }

    public void processDocumentsToFileWithLevel(Document[] sourceDocuments, File destFile, int compressionLevel)
            throws IOException,JpdfException {

        com.bravavex.jpdf.objects.PdfDocument[] documents =
                new com.bravavex.jpdf.objects.PdfDocument[sourceDocuments.length];

        // Fills a parallel array in the same index order, so documents[i] matches
        // sourceDocuments[i]. A null array fails at length, and a null element fails on its
        // document field.
        for (int i = sourceDocuments.length - 1; i >= 0; i--){
            documents[i] = sourceDocuments[i].document;
        }

        // mergeDocuments receives destFile, while processDocumentsWithLevel calls appendDocuments
        // without one.
        getDocument().getInfo().mergeDocuments(documents, destFile, compressionLevel);
    }

    public void processDocumentsWithLevel(Document[] sourceDocuments, int compressionLevel)
            throws IOException,JpdfException {

        com.bravavex.jpdf.objects.PdfDocument[] documents =
                new com.bravavex.jpdf.objects.PdfDocument[sourceDocuments.length];

        for (int i = sourceDocuments.length - 1; i >= 0; i--){
            documents[i] = sourceDocuments[i].document;
        }

        getDocument().getInfo().appendDocuments(documents, compressionLevel);
    }

    public void processPath(String sourcePath) throws IOException,JpdfException {
        // The path is only wrapped in a File, so it shares the default level -1 of processFile.
        processFile(new File(sourcePath));
    }

    public void processPathWithLevel(String sourcePath, int compressionLevel)
            throws IOException,JpdfException {
        processFileWithLevel(new File(sourcePath), compressionLevel);

    }

    public void processDocumentPageRange(Document document, int start, int end)
            throws IOException,JpdfException{
        // start and end pass through unchanged; copyPage decides their bounds and inclusiveness.
        getDocument().getInfo().copyPage(document.document, start, end);
    }

    public void processDocumentPages(Document document, int[] source, int dest[])
            throws IOException,JpdfException{
        getDocument().getInfo().copyPages(document.document, source, dest);
    }

    /**
     * Converts in iteration order: Integer 3 gives 3, Double 2.9 truncates to 2, and String "4"
     * parses to 4. Null or any other type throws JpdfException, and a non-numeric String throws
     * NumberFormatException from parseInt.
     */
    private int[] toIntArray(List list) throws JpdfException{
        int[] result = new int[list.size()];

        int i = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()){
            Object o = iterator.next();
            if (o instanceof Number){
                result[i] = ((Number)o).intValue();
            } else if (o instanceof String){
                result[i] = Integer.parseInt((String)o);
            } else
                throw new JpdfException(errorMessage);
            // The array is sized from list.size(), so i ends equal to that length.
            ++i;
        }

        return result;
    }

    public void processFileToPages(File sourceFile, int[] dest) throws IOException,JpdfException{
        getDocument().getStructure().exportPages(sourceFile, dest);
    }

    public void processFileToPagesList(File sourceFile, List dest) throws IOException,JpdfException{
        // Conversion happens first, so a bad element fails before exportPages runs.
        processFileToPages(sourceFile, toIntArray(dest));
    }

    public Document extractPages(int[] pages) throws IOException,JpdfException{
        // The pages come from getStructure().extractPages and are wrapped in a new Document.
        return new Document(getDocument().getStructure().extractPages(pages));
    }
}
