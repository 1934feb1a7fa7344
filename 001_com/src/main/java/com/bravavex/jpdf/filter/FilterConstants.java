/*
 * Shares package limits: 128-byte run and literal caps, an 80-column line, and powers of 85 ('U').
 */
package com.bravavex.jpdf.filter;

interface FilterConstants {

   int MAX_RUN         = 128;
   int MAX_LITERAL     = 128;
   int LINE_LENGTH     = 80;   
   long BASE            = 'U';
   long BASE_SQUARED    = 'U' * 'U';
   long BASE_CUBED      = 'U' * 'U' * 'U';
   long BASE_FOURTH     = (long) 'U' * 'U' * 'U' * 'U';   
}
