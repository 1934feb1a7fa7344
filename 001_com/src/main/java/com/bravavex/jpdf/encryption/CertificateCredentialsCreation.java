package com.bravavex.jpdf.encryption;

import com.bravavex.jpdf.PdfException;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class that holds a certificate, together with its private key, and the
 * certificates to be used for encryption per Permissions.
 * 
 */
public final class CertificateCredentialsCreation extends CertificateCredentials implements ICredentialsCreation
{
  /**
   * Constructor certificate based encryption.
   * @param privateKey a private key
   * @param cert the certificate belonging to the private key
   * @throws PdfException if the private key or the certificate is null, or if they do not belong together
   */
  public CertificateCredentialsCreation(PrivateKey privateKey, Certificate cert)
    throws PdfException
  {
    super(privateKey, cert);
    values[2] = new HashMap();
  }

  /**
   * Registers a certificate for the given Permissions.
   * @param cert a certificate
   * @param permissions a Permissions object that have to be unlocked when cert is used.
   */
  public void addCredential(Certificate cert, Permissions permissions)
  {
    boolean stay = Permissions.tampered;
    HashMap map = (HashMap)values[2];
    List certificates = (List)map.get(permissions);
    List tmpCertificates = certificates;
    if (!stay) {
      if (tmpCertificates == null) {
        certificates = new ArrayList();
        map.put(permissions.clone(), certificates);
      }
      tmpCertificates = certificates;
    }

    boolean contains = tmpCertificates.contains(cert);
    if ((!stay) && 
      (!contains))
      certificates.add(cert);
  }
}
