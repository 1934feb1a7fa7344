package com.bravavex.jpdf.filter;

import com.bravavex.io.BufferedInput;
import com.bravavex.io.ReadAheadInputStream;
import com.bravavex.jpdf.JpdfException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.Constants;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.convert.PdfTokenizer2;
import com.bravavex.jpdf.drawing.PdfAccessor;
import com.bravavex.jpdf.graphics.Renderer;
import com.bravavex.jpdf.objects.Page2;
import com.bravavex.jpdf.objects.PdfContentStream;
import com.bravavex.jpdf.objects.PdfPage;
import com.bravavex.jpdf.objects.PdfPage2;
import com.bravavex.jpdf.objects.PdfStream3;
import com.bravavex.jpdf.objects.PrintablePage;
import com.bravavex.jpdf.operator.ObjectRegistry;
import com.bravavex.jpdf.operator.Operator;
import com.bravavex.jpdf.operators.OperatorFactory;
import com.bravavex.jpdf.operators.PdfElement;
import com.bravavex.jpdf.parse.ObjectLexer;
import com.bravavex.jpdf.parse.ParseConstants;
import com.bravavex.jpdf.parse.PdfParser;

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

   /** the content, until one of the two readers below takes it */
   private InputStream source;

   /** part 002 reader: lexer, operand stack, owner and operator registry */
   private ObjectLexer lexer;
   private com.bravavex.jpdf.parse.MarkerStack stack;
   private Renderer context;
   private ObjectRegistry objects;

   /**
    * Load all the operations from the contents of the printable page.
    */
   public ContentParser(PrintablePage print)
      throws PdfException, IOException
   {
      this(print, print.getInputStream());
   }

   /**
    * Load all the operations from this stream. This constructor should be kept
    * open until all the data has been read.
    */
   public ContentParser(PdfContentStream stream) throws PdfException, IOException
   {
      this((PdfAccessor) null, stream.getInputStream()); // an object stream resolves no resources
   }

   /**
    * Load all the operations from the contents of the page. This constructor
    * should be kept open until all the data has been read.
    */
   public ContentParser(PdfPage2 page)
      throws PdfException, IOException
   {
      this(page, page.getInputStream());
   }

   /**
    * Loads a set of full or partial operations from this array. This
    * constructor should be kept open until all the data has been read.
    */
   public ContentParser(byte[] array, PdfAccessor stream)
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

   /** Part 002: the operations of a page's contents. */
   public ContentParser(PdfPage context)
      throws JpdfException, IOException
   {
      init(context, context.openContentStream());
   }

   /** Part 002: the operations of a pattern or form stream. */
   public ContentParser(Page2 context)
      throws JpdfException, IOException
   {
      init(context, context.openInputStream());
   }

   /** Part 002: the operations of a form XObject. */
   public ContentParser(PdfStream3 streamContent)
      throws JpdfException, IOException
   {
      init((Renderer) streamContent, streamContent.openInputStream());
   }

   /** Part 002: operations from this array, with resources of the page. */
   public ContentParser(byte[] pageContent, PdfPage context)
   {
      init(context, new ByteArrayInputStream(pageContent));
   }

   /** Part 002: operations from the input stream, with resources of the renderer. */
   public ContentParser(Renderer context, InputStream pageStream)
   {
      init(context, pageStream);
   }

   /**
    * Common initializer of the parser state.
    */
   private void init(PdfAccessor resources, InputStream buffer)
   {
      this.source = buffer;
      this.operands = new MarkerStack();

      this.resources = resources;
      this.operators = new OperatorFactory();
      if (resources instanceof Renderer)
         this.context = (Renderer) resources;
   }

   /** Part 002 initializer: the owner resolves resources for the operators read. */
   private void init(Renderer context, InputStream buffer)
   {
      this.source = buffer;
      this.context = context;
      if (context instanceof PdfAccessor)
      {
         this.resources = (PdfAccessor) context;
         this.operators = new OperatorFactory();
      }
   }

   /**
    * Closes the tokenizer and releases the internal state.
    */
   public void close()
      throws IOException
   {
      if (this.tokenizer != null)
         this.tokenizer.close();
      else if (this.lexer != null)
         this.lexer.close();
      else if (this.source != null)
         this.source.close();
      this.tokenizer = null;
      this.lexer = null;
      this.stack = null;
      this.objects = null;
      this.context = null;
      this.source = null;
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
      if (this.tokenizer == null)
      {
         this.tokenizer = new PdfTokenizer2(new ReadAheadInputStream(this.source));
         if (this.operands == null)
            this.operands = new MarkerStack();
         if (this.operators == null)
            this.operators = new OperatorFactory();
      }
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
         this.tokenizer.setPendingToken(nextToken);
         com.bravavex.jpdf.convert.ContentParser.getInstance().parseOperators(
            this.resources != null ? this.resources.getCatalog() : null,
            this.tokenizer, this.operands, Constants.SENTINEL);
      } while (this.tokenizer.hasToken());

      return null;
   }

   /**
    * Part 002: reads the next operator (a part 002 {@link Operator}) with its
    * operands, bound to the owner of the content; null at the end.
    */
   public Operator readObject()
      throws IOException, JpdfException
   {
      Operator obj;

      if ((obj = this.readOperator()) == null)
         return null;
      obj.setContext(this.context);
      return obj;
   }

   /** Same as {@link #readObject()}. */
   public Operator next() throws IOException, JpdfException
   {
      return readObject();
   }

   private Operator readOperator()
      throws IOException, JpdfException
   {
      if (this.lexer == null)
      {
         this.lexer = new ObjectLexer(new BufferedInput(this.source));
         this.stack = new com.bravavex.jpdf.parse.MarkerStack();
         this.objects = new ObjectRegistry();
      }
      String str;

      do
      {
         if ((str = this.lexer.readToken()) == null)
            return null;

         // have we hit an operator?
         Operator obj = this.objects.lookup(str);
         if (obj != null)
         {
            obj.applyState(this.stack);
            this.stack.clear();
            return obj;
         }

         // push the token back onto the lexer and read it as an operand
         this.lexer.unread(str);
         PdfParser.getInstance().parseTokens(this.context != null ? this.context.getDocument() : null,
            this.lexer, this.stack, ParseConstants.CONTENT_OPERANDS);
      }
      while (this.lexer.hasMore());
      return null;
   }
}
