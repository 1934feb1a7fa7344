package com.bravavex.jpdf.font.cff;

import com.bravavex.jpdf.cff.CffDictData;

/** The 002 name of a parsed CFF DICT (001 cff.CffDictData). */
public class FontTable extends CffDictData {
}
