/*
 * A combo-box form field, identified by type code 17157, built on ChoiceFieldData. It reduces an
 * array value to its first item and treats flag bit 0x40000 as the editable switch. New options
 * are appended to the option array only while that bit is set. Painting draws the base appearance,
 * then overlays a wrapped text box holding the first option's display text, placed inside the
 * field box as transformed by the field's transform. Loading options also loads widget kids: the
 * field itself when it has a subtype key, otherwise each entry of its kids array.
 */
package com.bravavex.jpdf.annotation;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.drawing.PdfGraphics;
import com.bravavex.jpdf.drawing.WrappedTextBox;
import com.bravavex.jpdf.forms.ChoiceEntry;
import com.bravavex.jpdf.objects.PdfArray;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfObject;
import com.bravavex.jpdf.objects.PdfRectangle;
import com.bravavex.jpdf.objects.PdfString;
import com.bravavex.jpdf.annotation.widget.PdfPage;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class ComboBoxField
extends ChoiceFieldData
{
  //~ Static Initializer =====================================================

    private static final String[] strings;

    static 
    {
        // Entries are used by index: 2 and 3 are written raw before and after the overlay text
        // box, and 1 and 0 frame the field name in the error raised when options are added to a
        // non-editable field.
        strings = new String[] {
                "".intern()
                ,
                "".intern()
                ,
                "".intern()
                ,
                "".intern()
                ,
        };
    }



  //~ Constructor ============================================================


  public ComboBoxField()
  {
  }


  public ComboBoxField( ComboBoxField copy )
  {
    super( copy );
  }



  //~ Methods ================================================================


  //-- Static methods --


  public final static boolean
  isHiddenFlag( PdfObject flags )
  {
    // True when the object has the combo box type code

    int  flag;

    flag = flags.getTypeCode();
    // 17157 is the value getTypeCode below returns, so this is true for any ComboBoxField passed
    // in; a null argument throws NullPointerException.
    return flag == 17157;
  }

  public boolean shouldGenerateAnnotations( )
  {
    return getDocument().getConfig().isGenerateAnnotations();
  }

  public PdfObject
  copy()
  {
    return new ComboBoxField( this );
  }

  //-- Misc methods --

  public final int
  getTypeCode()
  {
    return 17157;
  }


  public PdfObject
  getValue()
  throws IOException, PdfException
  {
    PdfObject value = super.getValue();

    if( value == null )
    {
      return null;
    }
    // For example, an array value [(A) (B)] yields (A), while a non-array value is returned as is.
    if( PdfArray.isArray( value ) )
    {
      // An array value is reduced to its first item.

      value = ( ( PdfArray )value ).getItem( 0 );
    }
    return value;
  }

  public void
  setCombo( boolean isCombo )
  throws PdfException, IOException
  {
    super.setCombo( isCombo );
    // 131072 is 1 << 17, passed as the whole flag value.
    setFlags( 131072L );
  }

  public boolean
  isEditable()
  {
    // 0x40000 is 1 << 18; the field counts as editable when that bit of getFlags2 is set.
    return ( getFlags2() & 0x40000L ) != 0;
  }

  public void paintDisplayText(
    PdfGraphics  c,
    int          color,
    boolean      darkBG
  )throws IOException, PdfException
  {
    //-- Draw the normal version of the field --
    super.paint( c );

      //-- Make and populate a text box --

      c.writeRaw( strings[ 2] );
      PdfRectangle b = getBox();
      Rectangle2D.Double inner = new Rectangle2D.Double( 0, 0,
                                                  b.getWidth(), b.getHeight() );
      // The box is first placed at the origin with the box's size, so the transform alone gives
      // the overlay's position and size.
      RectangularShape outer = getTransform().transformShape( inner );

      String  text;
      // Only the first option is shown; an empty option array throws
      // ArrayIndexOutOfBoundsException here.
      text = getOptions()[0].getDisplay();

      WrappedTextBox textBox = new WrappedTextBox( text, c.getFont(),
                                                   color, 3,
                                                   darkBG,
                                                   false
                                                  );
      textBox.setLogicalSize( ( float )outer.getWidth(),
                              ( float )outer.getHeight()
                            );
      c.translate( outer.getX(), outer.getY() );
      textBox.paint( c );
      // Translating back restores the origin, so later drawing on the same graphics is not shifted
      // by the field offset.
      c.translate( -outer.getX(), -outer.getY() );
      c.writeRaw( strings[ 3 ] );
  }

  public void loadOptions( )
  throws IOException, PdfException
  {
    super.loadOptions();

    if( hasKey( PdfNames.SUBTYPE ) )
    {
      // The field is its own widget
      loadKid( this );
    }
    else
    {
      PdfArray kids = getKids();

      for( int i = 0; i < kids.size(); ++i )
      {
        // Every kid is cast to PdfPage, so a kid of any other type throws ClassCastException.
        loadKid( ( PdfPage )kids.getItem( i ) );
      }
    }
  }

  public void setValue( PdfString  value )
  throws  PdfException, IOException
  {
    // The field is marked dirty before the value is stored under VALUE_KEY.
    setDirty( true );
    put(PdfNames.VALUE_KEY, value);
  }

  public void setEditable( boolean editable )
  throws PdfException, IOException
  {
    long   f;

    f = getFlags2();
    if( editable )
    {
      f |= 0x40000L;
    }
    else
    {
      // For example, flags 0x40001 with editable false become 0x00001; other bits are kept.
      f &= ~0x40000L;
    }

    setFlags( f );
  }

  public final void
  addOption( ChoiceEntry   option )
  throws PdfException, IOException
  {
    // An option already present skips both the append and the editable check, so re-adding it
    // never throws.
    if( indexOf( option ) == -1 )
    {
      ChoiceEntry[] oldOptions;
      ChoiceEntry[] newOptions;

      if( ! isEditable() )
      {
        throw new PdfException(
          strings[ 1 ] +
          getName() +
          strings[ 0 ]
        );
      }
      oldOptions = getOptionArray();

      if( oldOptions == null )
      {
        newOptions = new ChoiceEntry[ 1 ];
        newOptions[ 0 ] = option;
      }
      else
      {
        // For example, two existing options give a new array of three, with the new option at
        // index 2.
        newOptions = new ChoiceEntry[ oldOptions.length + 1 ];
        System.arraycopy( oldOptions, 0, newOptions, 0, oldOptions.length );

        newOptions[ oldOptions.length ] = option;
      }
      setOptions( newOptions );
    }
    // The parent is called even when the option was already present.
    super.addOption( option );
  }

  public final void
  addOptions( ChoiceEntry[]   newOptions )
  throws PdfException, IOException
  {
    for( int o = 0; o < newOptions.length; ++o )
    {
      if( indexOf( newOptions[ o ] ) == -1 )
      {
        ChoiceEntry[] oldOptions;
        ChoiceEntry[] tmp;

        // The check runs per new entry, so entries before the first new one are processed before
        // any exception.
        if( !isEditable() )
        {
          throw new PdfException(
            strings[ 1 ] +
            getName() +
            strings[ 0 ]
          );
        }
        oldOptions = getOptionArray();
        if( oldOptions == null )
        {
          // A missing option array is treated as empty, so the first option lands at index 0.
          oldOptions = new ChoiceEntry[ 0 ];
        }
        tmp = new ChoiceEntry[ oldOptions.length + 1 ];
        System.arraycopy( oldOptions, 0, tmp, 0, oldOptions.length );
        tmp[ oldOptions.length ] = newOptions[ o ];
        setOptions( tmp );
      }
    }
    // The parent receives the whole input array, including entries that were already present.
    super.addOptions( newOptions );
  }

}
