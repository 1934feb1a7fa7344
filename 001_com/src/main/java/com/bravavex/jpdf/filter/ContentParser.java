package com.bravavex.jpdf.filter;

import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.convert.OperandParser;
import com.bravavex.jpdf.convert.PdfTokenizer2;
import com.bravavex.jpdf.drawing.PdfAccessor;
import com.bravavex.jpdf.objects.PdfContentStream;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.operators.OperatorFactory;
import com.bravavex.jpdf.operators.PdfElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the operators of a content stream one at a time, together with
 * their operands.
 */
public final class ContentParser
{

   /** token generator from the stream */
   private PdfTokenizer2 tokenizer;

   /** simplified stack of operands */
   private MarkerStack operands;

   /** the owner of the content */
   private PdfAccessor resources;

   /** creates the operator instances by name */
   private OperatorFactory operators;

   /**
    * Load all the operations from the contents of the printable page.
    */
   public ContentParser(PrintablePage print)
      throws PdfException, IOException
   {
      this(print, print.getContents());
   }

   /**
    * Load all the operations from this stream. This constructor should be kept
    * open until all the data has been read.
    */
   public ContentParser(PdfContentStream stream) throws PdfException, IOException
   {
      this(stream, stream.getContentStream());
   }

   /**
    * Load all the operations from the contents of the page. This constructor
    * should be kept open until all the data has been read.
    */
   public ContentParser(PdfPage2 page)
      throws PdfException, IOException
   {
      this(page, page.getContents());
   }

   /**
    * Loads a set of full or partial operations from this array. This
    * constructor should be kept open until all the data has been read.
    */
   public ContentParser(byte[] array, PdfContentStream stream)
   {
      this(stream, new ByteArrayInputStream(array));
   }

   /**
    * Loads a set of full or partial operations from the input stream. This
    * constructor should be kept open until all the data has been read.
    */
   public ContentParser(PdfAccessor catalog, InputStream buffer)
   {
      init(catalog, buffer);
   }

   /**
    * Common initializer of the parser state.
    */
   private void init(PdfAccessor resources, InputStream buffer)
   {
      this.tokenizer = new PdfTokenizer2(new ReadAheadInputStream(buffer));
      this.operands = new MarkerStack();

      this.resources = resources;
      this.operators = new OperatorFactory();
   }

   /**
    * Closes the tokenizer and releases the internal state.
    */
   public void close()
      throws IOException
   {
      this.tokenizer.close();
      this.tokenizer = null;
      this.operands = null;
      this.operators = null;
      this.resources = null;
   }

   /**
    * Parse an operation out of the data section. It may return null when the
    * section ends.
    */
   public PdfElement nextObject()
      throws IOException, PdfException
   {
      final PdfElement result = this.readOperation();
      if (result != null)
         result.setDocument(this.resources);
      return result;
   }

   /**
    * Utility method: read a single instruction from the data section, based
    * on the current state of this object.
    */
   private PdfElement readOperation()
      throws IOException, PdfException
   {
      do
      {
         String nextToken = this.tokenizer.readToken();
         if (nextToken == null)
            break;

         final PdfElement op = this.operators.createOperator(nextToken);
         if (op != null)
         {
            op.finish(this.operands);
            this.operands.clear();
            return op;
         }

         // not an operator: push the token back and read it as an operand
         this.tokenizer.pushBack(nextToken);
         OperandParser.getInstance().parse(this.resources.getCatalog(),
            this.tokenizer, this.operands, Constants.SENTINEL);
      } while (this.tokenizer.hasMore());

      return null;
   }
}
