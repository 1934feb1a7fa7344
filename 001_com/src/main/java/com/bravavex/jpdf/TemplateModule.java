/*
 * Offers form, page and graphic operations on a PdfDocument2 by forwarding to the form handler
 * from the shared context. Field lookups scan or fetch widgets and convert them through the
 * FieldFactory singleton. Widgets that the factory does not turn into fields are dropped. Graphic
 * accessors pair each graphic name with the canvas the handler returns and wrap the pair in a new
 * PdfGraphic, so every call yields fresh wrapper objects. Page operations pass their page numbers
 * on without checks here, leaving any validation to the handler.
 */
package com.bravavex.jpdf;

import com.bravavex.jpdf.document.ObjectList;
import com.bravavex.jpdf.document.ObjectIndex;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.annotation.FieldFactory;
import com.bravavex.jpdf.image.mask.PdfCanvas;
import com.bravavex.jpdf.annotation.widget.PdfPage;
import com.bravavex.jpdf.forms.AbstractField;
import com.bravavex.jpdf.graphic.AbstractImage;
import com.bravavex.jpdf.graphic.PdfGraphic;
import com.bravavex.jpdf.outline.Outline;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TemplateModule extends AbstractModule {
    TemplateModule(PdfDocument2 _pdfDocument) {
        super(_pdfDocument);
    }

    /**
     * Exact, case-sensitive scan of all field widgets via String.equals; it stops at the first
     * match and returns false when there are no widgets.
     */
    public boolean containsField(String _fieldName)
            throws IOException, PdfException {
        ArrayList _arrayList = getContext().getFormHandler().getFieldWidgets();
        for (int i = 0; i < _arrayList.size(); ++i) {
            PdfPage _signatureWidget = (PdfPage) _arrayList.get(i);

            if (_signatureWidget.getName().equals(_fieldName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Nothing is caught here; whatever the handler throws, including the declared
     * PdfEntityNotFoundException, reaches the caller.
     */
    public void deleteField(String _fieldName)
            throws PdfEntityNotFoundException, PdfException, IOException {
        getContext().getFormHandler().deleteField(_fieldName);
    }

    public String extractStrings()
            throws IOException, PdfException {
        return getContext().getFormHandler().extractStrings();
    }

    public String extractStrings(int _pageNumber)
            throws IOException, PdfException {
        return getContext().getFormHandler().extractStrings(_pageNumber);
    }

    /**
     * Returns the handler's boolean as is; this class attaches no meaning of its own to false.
     */
    public boolean flattenField(String _fieldName)
            throws IOException, PdfException {
        return getContext().getFormHandler().flattenField(_fieldName);
    }

    /**
     * The factory result is cast without a null check, so a null from the factory reaches the
     * caller as null, while a non-field object throws ClassCastException.
     */
    public AbstractField getField(String _fieldName)
            throws PdfException, IOException {
        PdfPage _widget = getContext().getFormHandler().getFieldWidget(_fieldName);

        return (AbstractField) FieldFactory.getInstance().asField(
                _widget);
    }

    public List getFieldList()
            throws PdfException, IOException {
        return toFieldList(getContext().getFormHandler().getFieldWidgets());
    }

    /**
     * A new PdfGraphic is built on each call from the name and whatever canvas the handler
     * returns; the canvas is not checked for null.
     */
    public PdfGraphic getGraphic(String _graphicName)
            throws IOException, PdfException {
        PdfCanvas _canvas =
                getContext().getFormHandler().getGraphicContent(_graphicName);

        return createGraphic(_graphicName, _canvas);
    }

    public List getGraphicList()
            throws IOException, PdfException {
        return toGraphicList(getContext().getFormHandler().getGraphics());
    }

    /**
     * Same conversion as getGraphicList(), applied to the index the handler returns for a single
     * page.
     */
    public List getGraphicList(int _pageNumber)
            throws IOException, PdfException {
        return toGraphicList(
                getContext().getFormHandler().getPageGraphics(_pageNumber));
    }

    public Outline getOutline()
            throws IOException, PdfException {
        return getContext().getFormHandler().getOutline();
    }

    public boolean hasFields()
            throws IOException, PdfException {
        return getContext().getFormHandler().hasFields();
    }

    public void hidePage(int _pageNumber)
            throws IOException, PdfException {
        getContext().getFormHandler().hidePage(_pageNumber);
    }

    /**
     * Both overloads pass their arguments unchanged to the handler's matching movePage; the
     * three-argument form adds a page count between source and destination.
     */
    public void movePage(int _pageOld, int _pageNew)
            throws IOException, PdfException {
        getContext().getFormHandler().movePage(_pageOld, _pageNew);
    }

    public void movePage(int _srcPage, int _srcPageCount, int _dstPage)
            throws IOException, PdfException {
        getContext().getFormHandler().movePage(
                _srcPage, _srcPageCount, _dstPage);
    }

    /**
     * Casts each widget to PdfPage and skips null factory results, so the returned list never
     * holds null and may be shorter than the input.
     */
    private List toFieldList(ObjectList _pdfNames) {
        List _fieldList = new ArrayList();

        for (int i = 0; i < _pdfNames.size(); ++i) {
            AbstractField _field =
                    (AbstractField) FieldFactory.getInstance().asField(
                            (PdfPage) _pdfNames.get(i));

            if (_field != null) {
                _fieldList.add(_field);
            }
        }

        return _fieldList;
    }

    private PdfGraphic createGraphic(String _graphicName, PdfCanvas _canvas) {
        return new PdfGraphic(_graphicName, _canvas);
    }

    /**
     * Walks the index's key set, looks up each name's canvas and wraps the pair; list order
     * follows the key set's iteration order, and an empty index gives an empty list.
     */
    private List toGraphicList(ObjectIndex _graphicSet)
            throws PdfEntityNotFoundException, IOException, PdfException {
        List _list = new ArrayList();

        for (Iterator _iter = _graphicSet.keySet().iterator();
             _iter.hasNext(); ) {
            String _graphicName = (String) _iter.next();
            PdfCanvas _canvas = _graphicSet.getObject(_graphicName);

            PdfGraphic _graphic = createGraphic(_graphicName, _canvas);

            _list.add(_graphic);
        }

        return _list;
    }

    /**
     * Page number, image and transform go to the handler as given; the AffineTransform is passed
     * on as the same object.
     */
    public void createImage(
            int _pageNumber, AbstractImage _image, AffineTransform _ctm)
            throws IOException, PdfException {
        getContext().getFormHandler()
                .createImage(_pageNumber, _image, _ctm);
    }
}
