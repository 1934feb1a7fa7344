package com.bravavex.jpdf.crypto;

import com.bravavex.jpdf.crypt.RC4Cipher;

/**
 * Part 001 name of the RC4 object key derivation.
 */
public class Rc4KeyDerivation extends RC4Cipher
{
}
