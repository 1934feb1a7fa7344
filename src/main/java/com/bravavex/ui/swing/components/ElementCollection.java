package com.bravavex.ui.swing.components;

/** An ordered, editable collection of {@link Element2} entries. */
public interface ElementCollection
{
    int getSize();

    Element2 getElement(int index);

    void addElement(Element2 element);

    void removeElement(Element2 element);

    Element2[] toArray();

    void setElements(Element2[] elements);
}
