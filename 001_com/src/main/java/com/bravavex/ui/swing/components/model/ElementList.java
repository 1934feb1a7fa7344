/*
 * Stores Element2 items in an ArrayList behind ElementCollection. The Collection constructor
 * copies the given elements and, whenever PdfConfig.counter is nonzero, flips the static toggled
 * flag that ConfigParser.parse reads.
 */
package com.bravavex.ui.swing.components.model;

import com.bravavex.ui.swing.components.Element2;
import com.bravavex.ui.swing.components.ElementCollection;
import com.bravavex.jpdf.objects.PdfConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ElementList implements ElementCollection {

    private List items;
    public static boolean toggled = false;

    public ElementList() {
        items = new ArrayList();
    }

    public ElementList(Element2[] elements) {
        this(Arrays.asList(elements));
    }

    @SuppressWarnings("unchecked")
    public ElementList(Collection c) {
        // toggled is read before the copy, so each such construction inverts it exactly once.
        boolean temp = toggled;
        items = new ArrayList();
        items.addAll(c);

        if (PdfConfig.counter != 0)
            toggled = !temp;
    }

    public Element2 getElement(int i) {
        // Throws IndexOutOfBoundsException outside 0 to getSize() minus 1, and ClassCastException
        // if the Collection constructor was given a non-Element2 object.
        return (Element2) items.get(i);
    }

    public int getSize() {
        return items.size();
    }

    @SuppressWarnings("unchecked")
    public void addElement(Element2 element) {
        items.add(element);
    }

    public void removeElement(Element2 element) {
        // Removes only the first equal item; for Pair, which keeps Object equality, that means the
        // same instance.
        items.remove(element);
    }

    public Element2[] toArray() {
        return (Element2[]) items.toArray(new Element2[items.size()]);
    }

    @SuppressWarnings("unchecked")
    public void setElements(Element2[] elements) {
        items.clear();
        items.addAll(Arrays.asList(elements));
    }
}
