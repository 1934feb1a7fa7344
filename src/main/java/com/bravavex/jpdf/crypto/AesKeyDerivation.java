package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.crypt.AesCipher;

/**
 * Part 001 name of the AES object key derivation.
 */
public class AesKeyDerivation extends AesCipher
{
}
