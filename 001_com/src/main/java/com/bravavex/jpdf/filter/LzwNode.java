/*
 * Plain data holder with two CodecState links, a DecodeState buffer and three int fields, and no
 * methods.
 */
package com.bravavex.jpdf.filter;

final class LzwNode {

    CodecState left;
    CodecState right;
    DecodeState buffer = null;
    int length;
    int offset;
    int count;
}
