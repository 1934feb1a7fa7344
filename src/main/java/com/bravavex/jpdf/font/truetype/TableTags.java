package com.bravavex.jpdf.font.truetype;

/**
 * Four-byte tags of the TrueType tables the parser seeks, packed big-endian into an int.
 */
public interface TableTags {

    /**
     * Each tag is its four ASCII bytes with the first byte highest: 'c' is 0x63, so "cmap" is
     * 0x636d6170.
     */
    int CMAP = 0x636d6170; // 'cmap'
    int GLYF = 0x676c7966; // 'glyf'
    int HEAD = 0x68656164; // 'head'
    int HHEA = 0x68686561; // 'hhea'
    int HMTX = 0x686d7478; // 'hmtx'
    int LOCA = 0x6c6f6361; // 'loca'
    int MAXP = 0x6d617870; // 'maxp'
    int NAME = 0x6e616d65; // 'name'
    int POST = 0x706f7374; // 'post'
    /**
     * The CFF tag is padded to four bytes with a trailing space (0x20).
     */
    int CFF = 0x43464620;  // 'CFF '
}
