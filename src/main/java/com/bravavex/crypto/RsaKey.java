package com.bravavex.crypto;

import java.math.BigInteger;

/**
 * An RSA key as two numbers (modulus and exponent), public or private; the licence manager holds
 * the public key the licence file is checked against.
 */
public final class RsaKey
{
  private final boolean privateKey;

  private final BigInteger modulus;

  private final BigInteger exponent;

  /**
   * No argument is checked; null numbers are stored as given, and the fields never change
   * afterwards.
   */
  public RsaKey(boolean privateKey, BigInteger modulus, BigInteger exponent)
  {
    this.privateKey = privateKey;
    this.modulus = modulus;
    this.exponent = exponent;
  }
}
