package com.bravavex.jpdf.drawing;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.BilevelImagePage;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

/**
 * Access to the objects of a PDF document.
 */
public interface PdfAccessor
{

   /**
    * Returns the document catalog.
    * @return the catalog.
    */
   PdfDocument2 getCatalog();

   /**
    * Returns the object found under the given category and name.
    * @param category the category of objects sought
    * @param name the name of the specific object to search for
    * @return the object found
    * @throws IOException on read failure
    * @throws PdfException on parsing error
    */
   PdfObject resolve(PdfName category, PdfName name) throws IOException,
         PdfException;

   /**
    * Reads an object.
    * @return the object read.
    * @throws IOException on read failure
    * @throws PdfException on parsing error
    */
   BilevelImagePage readObject() throws IOException, PdfException;

   /**
    * Stores an object.
    * @param bim the object to write.
    * @throws IOException in case an IO error occured.
    * @throws PdfException in case of other error.
    */
   void writeObject(BilevelImagePage bim) throws IOException, PdfException;

}
