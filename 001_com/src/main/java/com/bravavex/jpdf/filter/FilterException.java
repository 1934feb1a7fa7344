package com.bravavex.jpdf.filter;

import java.io.IOException;

public final class FilterException extends IOException {

   /**
    * Default constructor.
    */
   public FilterException() {
		super();
   }
   
   /**
    * Message constructor.
    * @param msg The detail string.
    */
   public FilterException(String msg) {
		super(msg);
   }
}
