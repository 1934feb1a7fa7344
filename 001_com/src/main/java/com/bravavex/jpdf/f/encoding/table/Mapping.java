package com.bravavex.jpdf.f.encoding.table;

import com.bravavex.jpdf.font.glyph.CodeBuffer;

interface Mapping {

	public int getLength();

	public boolean covers(long c);

	public void appendTo(CodeBuffer result, long c);

	public int mapCode(int c);

}
