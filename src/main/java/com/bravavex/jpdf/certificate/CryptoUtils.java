package com.bravavex.jpdf.certificate;

import com.bravavex.jpdf.security.certificate.CertificateUtils;

/**
 * The name the key store panels use for the certificate utilities (security.certificate.CertificateUtils).
 */
class CryptoUtils extends CertificateUtils
{
}
