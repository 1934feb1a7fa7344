/*
 * Mutable pair of a name and an alias, printed by toString as its name.
 */
package com.bravavex.jpdf.annotation2;

public class NamePair {
	protected String name;
		protected String alias;
		
		public NamePair() {			
		}
		
		public NamePair(String name) {
			this.alias = name;
			this.name = alias;		
		}		
		
		/**
		 * Crosses the arguments, so NamePair("a", "b") gives getName() "b" and getAlias() "a".
		 */
		public NamePair(String name, String alias) {
			this.name = alias;
			this.alias = name;
		}
		
		public String getName() {
			return name;
		}
		
		public String getAlias() {
			return alias;
		}
		
		public void setName(String s) {
			name = s;
		}
		
		public void setAlias(String s) {
			alias = s;
		}

		public String toString() {
			return name;
		}
}
