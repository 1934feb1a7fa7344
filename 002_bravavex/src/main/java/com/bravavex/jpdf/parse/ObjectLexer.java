/*
 * Splits a character stream into tokens, one per readToken call, built in the shared buffer. The
 * first character picks the branch: '<<' and '>>', an angle-bracket group, a single bracket, a
 * parenthesised string, or a plain run up to the next delimiter. A plain token that does not start
 * with a digit, '-' or '.' is checked against three static name tables and may be cut to a prefix,
 * with the rest handed to unread. Lookahead of one character uses input.mark(1) and input.reset().
 */
package com.bravavex.jpdf.parse;

import com.bravavex.io.BufferedInput;
import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class ObjectLexer extends PeekReader {

   /**
    * 2 char objects
    */
   private static final String twoCharNames;

   /**
    * 3 char objects
    */
   private static final String threeCharNames;

   /**
    * single char objects
    */
   private static final String oneCharNames;

   /**
    * error messages.
    */
   private static final String[] messages;

   /**
    * create a lexer for the given input
    * 
    * @param input stream creating objects from
    */
   public ObjectLexer( final BufferedInput input ) {
      super( input );
   }

   /**
    * get the next token from the stream
    * 
    * @return token
    * @throws PdfException
    * @throws IOException
    */
   public String readToken() throws PdfException, IOException {
      int ch;

      // A held token is returned once and then cleared, ahead of any stream input.
      if( pendingToken != null ) {
         final String answer = pendingToken;
         pendingToken = null;
         return answer;
      }

      buffer.setLength( 0 );

      final int EOF = -1;
      // Only the first character comes through nextChar; the rest are read from input directly, so
      // whatever nextChar does covers just the start of a token.
      ch = nextChar();
      if( ch == EOF )
         return null;
      // Appending before the switch keeps the token non-empty, which charAt(0) below relies on.
      buffer.append( (char) ch );

      /** check current character */
      switch( ch ) {
         case '<':
            // mark(1) lets the one character after '<' be pushed back with reset when it is not a
            // second '<'.
            input.mark( 1 );
            ch = input.read();
            if( ch == '<' ) {
               buffer.append( '<' );
               break;
            }
            input.reset();

            /**
             * read until '>'; RULE: delimiter will be '>' but
             * EOF checked anyway
             */
            for( ;; ) {
               ch = input.read();
               if( ch == '>' ) {
                  buffer.append( '>' );
                  break;
               }

               if( ch == EOF )
                  throw new PdfException( messages[ 1 ] );

               // Whitespace inside the angle brackets is dropped, so '<48 6>' yields '<486>'.
               if( !isWhitespaceChar( (char) ch ) )
                  buffer.append( (char) ch );
            }
            break;
         case '>':
            /** a single '>' must be followed by another one */
            input.mark( 1 );
            ch = input.read();
            if( ch != '>' ) {
               // reset leaves the character after the lone '>' unread.
               input.reset();
               throw new PdfException( messages[ 0 ] );
            }
            buffer.append( '>' );
            break;
         case ']': /* end of array */
         case '[':
            break;
         case '(':
            /**
             * read the whole literal string, keeping nested
             * parentheses balanced
             */
            int level = 1, lastCh;
            for( lastCh = 0;; ) {
               ch = input.read();
               if( ch == EOF )
                  break;

               /** check for eol */
               if( lastCh != 0 ) {
                  if( ch == '\r' ) {
                     input.mark( 1 );
                     ch = input.read();
                     if( ch != '\n' ) {
                        input.reset();
                     }
                  } else if( ch != '\n' ) {
                     this.buffer.append( '\\' );
                     this.buffer.append( (char) ch );
                  }

                  lastCh = 0;
               } else if( ch == '\\' )
                  lastCh = 1;
               else if( ch == '(' ) {
                  buffer.append( '(' );
                  level++;
               } else if( ch == ')' ) {
                  buffer.append( ')' );
                  // For '(a(b)c)' the level goes 1, 2, 1, 0 and the loop stops at the last ')'. At
                  // EOF the loop just ends and the partial string is returned without error.
                  if( --level == 0 )
                     break;
               } else
                  this.buffer.append( (char) ch );
            }
            break;
         default:
            /** regular token: accumulate the chars up to the next delimiter */
            input.mark( 1 );
            for( ;; ) {
               ch = input.read();
               if( ch == EOF )
                  break;

               if( isRegular( (char) ch ) || isWhitespaceChar( (char) ch ) ) {
                  input.reset();
                  break;
               }

               buffer.append( (char) ch );
               input.mark( 1 );
            }
      }

      final String token = this.buffer.toString();

      /**
       * check what type of read we have--check basic codes
       * for numbers, -, .
       */
      final char c = token.charAt( 0 );
      // A token starting with a digit, '-' or '.' is returned whole, skipping the table checks.
      if( Character.isDigit( c ) )
         return token;

      if( c != '-' && c != '.' ) {
         // indexOf matches anywhere in the table string, so a token passes when it occurs as a
         // substring, not only as a whole entry.
         int idx = twoCharNames.indexOf( token );
         if( idx >= 0 )
            return token;

         if( oneCharNames.indexOf( token ) >= 0 )
            return token;

         /**
          * check for three character operators 3 letter first,
          * then 2, then 1.
          */
         idx = threeCharNames.indexOf( token );
         if( idx < 0 ) {
            idx = token.length();
            if( idx >= 3 ) {
               final String s = token.substring( 0, 3 );
               idx = threeCharNames.indexOf( s );
               if( idx >= 0 ) {
                  this.unread( token.substring( 3 ) );
                  return s;
               }

               idx = token.length();
            } else
               idx = token.length();

            if( idx >= 2 ) {
               final String s = token.substring( 0, 2 );
               idx = twoCharNames.indexOf( s );
               if( idx >= 0 ) {
                  this.unread( token.substring( 2 ) );
                  return s;
               }

            }

            idx = token.length();
            if( idx >= 1 ) {
               final String s = token.substring( 0, 1 );
               if( oneCharNames.indexOf( s ) >= 0 ) {
                  this.unread( token.substring( 1 ) );
                  return s;
               }
            }

            // No prefix matched, so the whole run is returned unchanged.
            return token;
         }
      }
      return token;
   }

   static {
      // Runs once at class initialisation and fills the shared tables through decode.
      twoCharNames = decode( "" );
      threeCharNames = decode( "" );
      oneCharNames = decode( "" );

      messages = new String[] { decode( "" ), decode( "" ) };
   }

   /**
    * undo the xor mask applied to the string constants
    */
   private static String decode( final String masked ) {
      final char[] chars = masked.toCharArray();
      for( int i = 0; i < chars.length; i++ ) {
         final int key;
         switch( i % 5 ) {
            case 0:
               key = 80;
               break;
            case 1:
               key = 95;
               break;
            case 2:
               key = 24;
               break;
            case 3:
               key = 7;
               break;
            default:
               key = 109;
               break;
         }
         // XOR with the key for that index, chosen by index modulo 5, so characters 0 and 5 share
         // a key.
         chars[ i ] = (char) ( chars[ i ] ^ key );
      }
      return new String( chars ).intern();
   }
}
