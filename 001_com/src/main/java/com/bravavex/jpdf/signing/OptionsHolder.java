/*
 * Declares eight boolean options, A through H, each with an is-getter and a setter; getters and
 * setters for different letters are interleaved in the declaration order.
 */
package com.bravavex.jpdf.signing;

public interface OptionsHolder {
	boolean isOptionG();

	void setOptionG(boolean v);

	boolean isOptionA();

	void setOptionA(boolean v);

	boolean isOptionB();

	void setOptionB(boolean v);

	boolean isOptionD();

	void setOptionD(boolean v);

	boolean isOptionH();

	void setOptionC(boolean v);

	boolean isOptionC();

	void setOptionE(boolean v);

	boolean isOptionF();

	void setOptionH(boolean v);

	boolean isOptionE();

	void setOptionF(boolean v);
}
