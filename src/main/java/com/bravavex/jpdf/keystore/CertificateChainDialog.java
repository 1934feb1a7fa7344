/*
 * Wrapper in the keystore package over the certificate chain dialog, forwarding showCertificates
 * to the inherited showChain.
 */
package com.bravavex.jpdf.keystore;

import java.awt.Frame;
import java.security.cert.X509Certificate;

/** 002 name of the certificate chain viewer (certificate.CertificateChainDialog). */
public class CertificateChainDialog extends com.bravavex.jpdf.certificate.CertificateChainDialog
{
    public CertificateChainDialog(Frame owner)
    {
        super(owner);
    }

    /**
     * Passes the array to showChain as given.
     */
    public void showCertificates(X509Certificate[] chain)
    {
        showChain(chain);
    }
}
