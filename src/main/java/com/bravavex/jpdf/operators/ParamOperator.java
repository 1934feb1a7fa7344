package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.convert.MarkerStack;
import com.bravavex.jpdf.render.GlyphStyle;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.io.IOException;

/**
 * Base of the operators that set one line parameter (width, cap, join, miter limit): reads its
 * operand through {@link #parse(MarkerStack)} and builds the stroke the painter uses.
 */
public abstract class ParamOperator extends PdfElement
{
   /**
    * Reads the operand of this operator.
    */
   public void parse (MarkerStack ops) throws PdfException
   {
   }

   public void finish (MarkerStack ops) throws PdfException, IOException
   {
      // The base parse reads nothing, so a subclass must override it to read its operand.
      parse (ops);
   }

   /**
    * Reads an integer-valued operand (line cap or line join style).
    */
   protected final int getBooleanOperand (MarkerStack ops) throws PdfException
   {
      // This is the same integer read, and the value is a line cap or join style code.
      return getIntegerOperand (ops);
   }

   /**
    * Builds the stroke described by the line parameters of the given state.
    */
   protected Stroke createOperation (GlyphStyle gstate)
   {
      float[] dash = gstate.dashArray;
      // BasicStroke throws IllegalArgumentException on an empty dash array, so an empty array
      // draws a solid line.
      if (dash != null && dash.length > 0)
      {
         return new BasicStroke (gstate.lineWidth, gstate.lineCap, gstate.lineJoin,
               Math.max (1.0f, gstate.miterLimit), dash, gstate.dashPhase);
      }
      return new BasicStroke (gstate.lineWidth, gstate.lineCap, gstate.lineJoin,
            Math.max (1.0f, gstate.miterLimit));
   }
}
