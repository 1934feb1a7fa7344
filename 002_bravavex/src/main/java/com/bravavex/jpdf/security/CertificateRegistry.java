/*
 * Adds to a key and certificate pair a map, in slot 2, from Permissions to lists of certificates.
 * Certificates registered under equal permission settings share one list.
 */
package com.bravavex.jpdf.security;

import com.bravavex.jpdf.JpdfException;

public final class CertificateRegistry 
                   extends CertificateIdentity
                   implements ObjectProvider {
  public CertificateRegistry(java.security.PrivateKey privateKey,
                             java.security.cert.Certificate certificate) 
                             throws JpdfException {
    super(privateKey, certificate);  
    // Must run after super, which creates the array this line fills.
    values[2] = new java.util.HashMap();
  }

  public void addCertificate(java.security.cert.Certificate certificate, 
                             Permissions permissions) {
    boolean checkIt;
    java.util.HashMap certificates = (java.util.HashMap)values[2];
    // Lookup uses Permissions equals and hashCode, so separate objects with the same seven flags
    // share a list. A null permissions throws at clone.
    java.util.List list = (java.util.List)certificates.get(permissions);
    checkIt = list != null;
    if( ! checkIt ) {
      list = new java.util.ArrayList();
      // A clone is stored as the key, so later changes to the caller's object cannot break the
      // map's hashing.
      certificates.put(permissions.clone(), list);
    }
    // Duplicates by equals are skipped, so adding one certificate twice under equal permissions
    // keeps a single entry.
    checkIt = list.contains(certificate);
    if( ! checkIt )
      list.add(certificate);
  }
}
