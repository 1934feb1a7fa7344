/*
 * A list of ValidationResult entries. It reports whether any entry is an error and renders all
 * entries as text, one per line.
 */
package com.bravavex.jpdf.signer;

import com.bravavex.jpdf.objects.PdfConfig;

import java.util.ArrayList;

public final class ValidationResults extends ArrayList {

	 public boolean isValid() {
        boolean advance;
        int count = ValidationResult.counter;

        if (count != 0) {
            advance = false;
        } else {
            advance = true;
        }

        // With counter zero, the scan runs from the last index down to 0 and returns false at the
        // first ERROR entry. An empty list returns true at once.
        int index = size();
        while (true) {
            if (advance) {
                index--;
                if (index < 0) {
                    return true;
                }
                advance = false;
                continue;
            }
            if (((ValidationResult) get(index)).level == ValidationResult.ERROR && count == 0) {
                return false;
            }
            advance = true;
        }
    }

	/** Prints the results to the console */
	public void displayResults() {
		// Output matches toString, including the trailing newline after each entry.
		System.out.println(toString());
	}

    public String toString() {
        int count = ValidationResult.counter;
        StringBuffer builder = new StringBuffer();
        int index = size();
        boolean advance;
        if (count != 0) {
            PdfConfig.counter++;
            advance = false;
        } else {
            advance = true;
        }
        // Entries are appended from the last index to the first, so the output is in reverse list
        // order. For example, [A, B] gives "B\nA\n", and an empty list gives an empty string.
        while (true) {
            Object oj;
            if (advance) {
                index--;
                if (index >= 0) {
                    advance = false;
                    continue;
                }
                oj = builder.toString();
                if (count == 0) {
                    return (String) oj;
                }
            } else {
                oj = get(index);
            }
            builder.append(((ValidationResult) oj).toString()).append("\n");
            advance = true;
        }
    }
}
