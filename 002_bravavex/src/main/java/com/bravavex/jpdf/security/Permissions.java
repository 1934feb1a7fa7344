/*
 * Holds seven allow flags, all true by default, plus an integer level starting at FLAG_CLEAR.
 * allowAll and denyAll set every flag together with the level. equals and hashCode depend only on
 * the seven flags, so instances can key the map in CertificateRegistry, which stores clones.
 * isConsistent combines all the flags with the level into a single test.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.objects.Constants;

public class Permissions implements Cloneable {
  public Permissions() {
  }
  
  public Object clone() {
     // Every flag and the level are copied through the setters, so the clone shares no state with
     // this object.
     Permissions clones = new Permissions();
     clones.setAllowPrint     (allowPrint);
     clones.setAllowCopy      (allowCopy);
     clones.setAllowModify     (allowModify);
     clones.setAllowAnnotate   (allowAnnotate);
     clones.setAllowFill      (allowFill);
     clones.setAllowAssemble  (allowAssemble);
     clones.setAllowDegrade   (allowDegrade);
     clones.setLevel         (level);
     if( Constants.counter != 0 )
       modCount = modCount + 1;
     return clones;
  } 
  
  /**
   * The level is ignored, so two objects that differ only in level are equal.
   */
  public boolean equals(Object obj) {
    boolean result;
    result = false;
    // The first differing flag breaks out of the labelled block with result still false; reaching
    // the end means all seven flags match.
    check: {
      if( ! (obj instanceof Permissions) )
        break check;
      Permissions permissions = (Permissions)obj;
      if( allowPrint != permissions.allowPrint )
        break check;
      if( allowCopy != permissions.allowCopy )
        break check;
      if( allowModify != permissions.allowModify )
        break check;
      if( allowAnnotate != permissions.allowAnnotate )
        break check;
      if( allowFill != permissions.allowFill )
        break check;
      if( allowAssemble != permissions.allowAssemble )
        break check;
      if( allowDegrade != permissions.allowDegrade )
        break check;
      result = true;
    }
    return result; 
  }
  
  public boolean getAllowPrint() {
    return allowPrint;
  }
  
  public boolean getAllowCopy() {
    return allowCopy;
  }
  
  public boolean getAllowModify() {
    return allowModify;
  }
  
  public boolean getAllowAnnotate() {
    return allowAnnotate;
  }
  
  public boolean getAllowAssemble() {
    return allowAssemble;
  }
  
  public boolean getAllowFill() {
    return allowFill;
  }
  
  public boolean getAllowDegrade() {
    return allowDegrade;
  }
  
  public boolean isFullAccess() {
    // Both getters are plain field reads, so the non-short-circuit & behaves like &&.
    return getAllowFill() & getAllowAssemble();
  }
  
  public int getLevel() {
    return level;
  }
  
  public int hashCode() {
    // Hashes the joined flag text; for example, all flags true gives the string
    // "truetruetruetruetruetruetrue". Equal objects always build the same text, which keeps this
    // consistent with equals.
    StringBuffer buffer = new StringBuffer();
    buffer.append(allowPrint);
    buffer.append(allowCopy);
    buffer.append(allowModify);
    buffer.append(allowAnnotate);
    buffer.append(allowFill);
    buffer.append(allowAssemble);
    buffer.append(allowDegrade);
    int result = buffer.toString().hashCode();
    if( modCount != 0 )
      Constants.counter = Constants.counter + 1;
    return result;
  }
  
  // true when every permission is granted and the level is clear
  public boolean isConsistent() {
    boolean result;
    boolean accessOk;
    // The level must be exactly FLAG_CLEAR (0), so any other value, such as FLAG_SET, makes the
    // result false.
    accessOk = getLevel() == 0;
    result = 
    accessOk & 
    getAllowPrint() & 
    getAllowCopy() & 
    getAllowModify() & 
    getAllowAnnotate() &
    getAllowFill() & 
    getAllowAssemble() & 
    isFullAccess() &
    getAllowDegrade();
    return result;
  }
  
  /**
   * After this call isConsistent returns true; after denyAll it returns false.
   */
  public void allowAll() {
    setAllowPrint       (true);
    setAllowCopy         (true);
    setAllowModify        (true);
    setAllowAnnotate      (true);
    setAllowFill         (true);
    setAllowAssemble     (true);
    setAllowDegrade      (true);
    setLevel            (Permissions.FLAG_CLEAR);
  }
  
  public void setAllowPrint(boolean allow) {
    allowPrint = allow;
  }
  
  public void setAllowCopy(boolean allow) {
    allowCopy = allow;
  }
  
  public void setAllowModify(boolean allow) {
    allowModify = allow;
  }
  
  public void setAllowAnnotate(boolean allow) {
    allowAnnotate = allow;
  }
  
  public void setAllowFill(boolean allow) {
    allowFill = allow;
  }
  
  public void setAllowAssemble(boolean allow) {
    allowAssemble = allow;
  }
  
  public void setAllowDegrade(boolean allow) {
    allowDegrade = allow;
  }
  
  public void denyAll() {
    setAllowPrint       (false);
    setAllowCopy         (false);
    setAllowModify        (false);
    setAllowAnnotate      (false);
    setAllowFill         (false);
    setAllowAssemble     (false);
    setAllowDegrade      (false);
    setLevel            (Permissions.FLAG_SET);
  }
  
  /**
   * Any int is accepted; only FLAG_CLEAR and FLAG_SET are named, and no range is enforced.
   */
  public void setLevel(int value) {
    level = value;
  }
  
  private boolean allowPrint     = true;
  private boolean allowCopy       = true;
  private boolean allowModify      = true;
  private boolean allowAnnotate     = true;
  private boolean allowFill        = true;
  private boolean allowAssemble    = true;
  private boolean allowDegrade      = true;
  private int     level            = Permissions.FLAG_CLEAR;
  
  /**
   * FLAG_CLEAR is the default level and the one isConsistent requires; allowAll sets it and
   * denyAll sets FLAG_SET.
   */
  public static final int FLAG_CLEAR = 0,
                          FLAG_SET   = 1;
  
  public static int modCount = 0;
}
