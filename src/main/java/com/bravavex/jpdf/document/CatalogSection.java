package com.bravavex.jpdf.document;

import com.bravavex.jpdf.action.AbstractAction;
import com.bravavex.jpdf.annotation.widget.Widget;
import com.bravavex.jpdf.annotation.widget.WidgetFactory;
import com.bravavex.jpdf.annotation2.ActionFactory;
import com.bravavex.jpdf.annotation2.Annotation;
import com.bravavex.jpdf.annotation3.AbstractAnnotation;
import com.bravavex.jpdf.destination.AbstractDestinationPage;
import com.bravavex.jpdf.model.xobject.OutlineBase;
import com.bravavex.jpdf.model.xobject.OutlineItemFactory;
import com.bravavex.jpdf.objects.PdfDocument2;
import com.bravavex.jpdf.objects.pagedest.PasswordDialog;
import com.bravavex.jpdf.outline.AbstractOutlineItem;
import com.bravavex.jpdf.pagedest.DestinationPageResolver;

/**
 * Slot 0 of {@link HandlerRegistry}: the typed section of the document ({@link TypedSection}), which
 * gives the wrapper factory for a class of wrappers or of the objects they wrap (the document's
 * {@link FactoryRegistry}).
 */
public class CatalogSection extends TypedSection implements DocumentContext, ObjectContext, WrapperFactory
{
  public CatalogSection(PdfDocument2 document)
  {
    super(document);
  }

  /** @return the factory of actions, destinations, outline items or annotations, or null */
  public ObjectFactory factoryFor(Class type)
  {
    // The checks run in this order and the first match wins, so a type in two families gets the
    // earlier factory. isAssignableFrom matches subclasses too.
    if (Annotation.class.isAssignableFrom(type) || AbstractAction.class.isAssignableFrom(type))
      return ActionFactory.getInstance();
    if (PasswordDialog.class.isAssignableFrom(type) || AbstractDestinationPage.class.isAssignableFrom(type))
      return DestinationPageResolver.getInstance();
    if (OutlineBase.class.isAssignableFrom(type) || AbstractOutlineItem.class.isAssignableFrom(type))
      return OutlineItemFactory.getInstance();
    if (Widget.class.isAssignableFrom(type) || AbstractAnnotation.class.isAssignableFrom(type))
      return WidgetFactory.getInstance();
    // Null means no factory serves this type, and callers must handle that case.
    return null;
  }
}
