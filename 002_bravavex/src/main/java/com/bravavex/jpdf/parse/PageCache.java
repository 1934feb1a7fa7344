/*
 * Holds parsed objects in a CMapCache created with 20 as its argument, and looks them up and
 * removes them by IndirectReference. clear and reset both empty the same cache. The texts that put
 * passes to Logger.reportError are produced by decode in the static block.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.io.Logger;
import com.bravavex.jpdf.objects.IndirectReference;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.util.CMapCache;

public final class PageCache {
   private CMapCache entries;
   
   public PageCache() {
      this.entries = new CMapCache( 20 );
   }
   
   public void clear() {
      entries.clear();
   }

   public PdfObject get( IndirectReference ind ) {
      return  ( PdfObject )entries.get( ind );
   }

   public void reset() {
      entries.clear();
   }

   public void put( PdfObject ref ) {
      if( !ref.isNull() ) {
         Logger.reportError( messages[1], messages[0] );
         return;
      }

      entries.put( ref.getFlags(), ref );
   }
   
   public void remove( IndirectReference ref ) {
      entries.remove( ref );
   }

   private static final String[] messages;
   
   static {
      // Runs once at class load; put passes index 1 and then index 0 to Logger.reportError.
      messages = new String[] { decode( "" ), decode( "" ) };
   }

   /**
    * undo the xor mask applied to the string constants
    */
   private static String decode( final String masked ) {
      final char[] chars = masked.toCharArray();
      for( int i = 0; i < chars.length; i++ ) {
         final int key;
         // Same routine as the lexer's decode, but with its own key cycle taken by index modulo 5.
         switch( i % 5 ) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 52;
               break;
            case 3:
               key = 84;
               break;
            default:
               key = 14;
               break;
         }
         chars[ i ] = (char) ( chars[ i ] ^ key );
      }
      return new String( chars ).intern();
   }
}
