package com.bravavex.jpdf.filter;

/**
 * Plain holder for one end of the chain that {@link LzwNode} keeps (its left and
 * right ends); no code reads its contents yet.
 */
final class CodecState {
}
