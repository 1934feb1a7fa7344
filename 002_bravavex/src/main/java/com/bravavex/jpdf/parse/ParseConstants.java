/*
 * Defines identity sentinels and integer codes for the parser. Eighty-four ParseConstants objects
 * are built at class initialisation and the constructor is private, so == tells them apart; named
 * fields then point at them, with several names sharing one object. The int codes are compile-time
 * constants: single bits 0x100 to 0x20000, bases adding 0x100 to one or two of those bits (0x8500
 * = 0x8000 + 0x400 + 0x100), series with a low-byte offset (0x4301 = 0x4300 + 1), and 0 to 7. The
 * plain static int mode, starting at 0, is the only mutable state.
 */
package com.bravavex.jpdf.parse;

import com.bravavex.jpdf.convert.Constants;

/**
 * Shared identity constants and numeric codes.
 */

public final class ParseConstants extends Constants {

   /**
    * Created in declaration order when the class is initialised, after its superclass Constants.
    * Reading a CODE_ value does not trigger this, because compile-time constants are copied into
    * the reading class; reading an object field or mode does.
    */
   public static final ParseConstants INSTANCE_01 = new ParseConstants();
   /**
    * Each call makes a new object, so no two INSTANCE_ fields hold the same reference.
    */
   public static final ParseConstants INSTANCE_02 = new ParseConstants();
   public static final ParseConstants INSTANCE_03 = new ParseConstants();
   public static final ParseConstants INSTANCE_04 = new ParseConstants();
   public static final ParseConstants INSTANCE_05 = new ParseConstants();
   public static final ParseConstants INSTANCE_06 = new ParseConstants();
   public static final ParseConstants INSTANCE_07 = new ParseConstants();
   public static final ParseConstants INSTANCE_08 = new ParseConstants();
   public static final ParseConstants INSTANCE_09 = new ParseConstants();
   public static final ParseConstants INSTANCE_10 = new ParseConstants();
   public static final ParseConstants INSTANCE_11 = new ParseConstants();
   public static final ParseConstants INSTANCE_12 = new ParseConstants();
   public static final ParseConstants INSTANCE_13 = new ParseConstants();
   public static final ParseConstants INSTANCE_14 = new ParseConstants();
   public static final ParseConstants INSTANCE_15 = new ParseConstants();
   public static final ParseConstants INSTANCE_16 = new ParseConstants();
   public static final ParseConstants INSTANCE_17 = new ParseConstants();
   public static final ParseConstants INSTANCE_18 = new ParseConstants();
   public static final ParseConstants INSTANCE_19 = new ParseConstants();
   public static final ParseConstants INSTANCE_20 = new ParseConstants();
   public static final ParseConstants INSTANCE_21 = new ParseConstants();
   public static final ParseConstants INSTANCE_22 = new ParseConstants();
   public static final ParseConstants INSTANCE_23 = new ParseConstants();
   public static final ParseConstants INSTANCE_24 = new ParseConstants();
   public static final ParseConstants INSTANCE_25 = new ParseConstants();
   public static final ParseConstants INSTANCE_26 = new ParseConstants();
   public static final ParseConstants INSTANCE_27 = new ParseConstants();
   public static final ParseConstants INSTANCE_28 = new ParseConstants();
   public static final ParseConstants INSTANCE_29 = new ParseConstants();
   public static final ParseConstants INSTANCE_30 = new ParseConstants();
   public static final ParseConstants INSTANCE_31 = new ParseConstants();
   public static final ParseConstants INSTANCE_32 = new ParseConstants();
   public static final ParseConstants INSTANCE_33 = new ParseConstants();
   public static final ParseConstants INSTANCE_34 = new ParseConstants();
   public static final ParseConstants INSTANCE_35 = new ParseConstants();
   public static final ParseConstants INSTANCE_36 = new ParseConstants();
   public static final ParseConstants INSTANCE_37 = new ParseConstants();
   public static final ParseConstants INSTANCE_38 = new ParseConstants();
   public static final ParseConstants INSTANCE_39 = new ParseConstants();
   public static final ParseConstants INSTANCE_40 = new ParseConstants();
   public static final ParseConstants INSTANCE_41 = new ParseConstants();
   public static final ParseConstants INSTANCE_42 = new ParseConstants();
   public static final ParseConstants INSTANCE_43 = new ParseConstants();
   public static final ParseConstants INSTANCE_44 = new ParseConstants();
   public static final ParseConstants INSTANCE_45 = new ParseConstants();
   public static final ParseConstants INSTANCE_46 = new ParseConstants();
   public static final ParseConstants INSTANCE_47 = new ParseConstants();
   public static final ParseConstants INSTANCE_48 = new ParseConstants();
   public static final ParseConstants INSTANCE_49 = new ParseConstants();
   public static final ParseConstants INSTANCE_50 = new ParseConstants();
   public static final ParseConstants INSTANCE_51 = new ParseConstants();
   public static final ParseConstants INSTANCE_52 = new ParseConstants();
   public static final ParseConstants INSTANCE_53 = new ParseConstants();
   public static final ParseConstants INSTANCE_54 = new ParseConstants();
   public static final ParseConstants INSTANCE_55 = new ParseConstants();
   public static final ParseConstants INSTANCE_56 = new ParseConstants();
   public static final ParseConstants INSTANCE_57 = new ParseConstants();
   public static final ParseConstants INSTANCE_58 = new ParseConstants();
   public static final ParseConstants INSTANCE_59 = new ParseConstants();
   public static final ParseConstants INSTANCE_60 = new ParseConstants();
   public static final ParseConstants INSTANCE_61 = new ParseConstants();
   public static final ParseConstants INSTANCE_62 = new ParseConstants();
   public static final ParseConstants INSTANCE_63 = new ParseConstants();
   public static final ParseConstants INSTANCE_64 = new ParseConstants();
   public static final ParseConstants INSTANCE_65 = new ParseConstants();
   public static final ParseConstants INSTANCE_66 = new ParseConstants();
   public static final ParseConstants INSTANCE_67 = new ParseConstants();
   public static final ParseConstants INSTANCE_68 = new ParseConstants();
   public static final ParseConstants INSTANCE_69 = new ParseConstants();
   public static final ParseConstants INSTANCE_70 = new ParseConstants();
   public static final ParseConstants INSTANCE_71 = new ParseConstants();
   public static final ParseConstants INSTANCE_72 = new ParseConstants();
   public static final ParseConstants INSTANCE_73 = new ParseConstants();
   public static final ParseConstants INSTANCE_74 = new ParseConstants();
   public static final ParseConstants INSTANCE_75 = new ParseConstants();
   public static final ParseConstants INSTANCE_76 = new ParseConstants();
   public static final ParseConstants INSTANCE_77 = new ParseConstants();
   public static final ParseConstants INSTANCE_78 = new ParseConstants();
   public static final ParseConstants INSTANCE_79 = new ParseConstants();
   public static final ParseConstants INSTANCE_80 = new ParseConstants();
   public static final ParseConstants INSTANCE_81 = new ParseConstants();
   public static final ParseConstants INSTANCE_82 = new ParseConstants();
   public static final ParseConstants INSTANCE_83 = new ParseConstants();
   /**
    * These fields must stay above the named ones. A static final read by simple name before its
    * declaration is a compile error, and the names below copy whatever reference these hold when
    * their initialisers run.
    */
   public static final ParseConstants INSTANCE_84 = new ParseConstants();

   // the sentinels under the names the callers use (each a distinct INSTANCE_nn; the aliases share one)
   public static final ParseConstants ACRO_FORM = INSTANCE_01;
   /**
    * ACRO_FORM through XREF_STREAM take INSTANCE_01 to INSTANCE_83 one for one, in order, so
    * ANNOTATION is INSTANCE_02 and XREF_STREAM is INSTANCE_83. These are object references, not
    * compile-time constants, so callers read them at run time and a remapping here takes effect
    * without recompiling those callers.
    */
   public static final ParseConstants ANNOTATION = INSTANCE_02;
   public static final ParseConstants ANNOTATION_DICTIONARY = INSTANCE_03;
   public static final ParseConstants ANNOTATION_PAGE = INSTANCE_04;
   /**
    * DEFAULT_APPEARANCE also holds this object, INSTANCE_05.
    */
   public static final ParseConstants ANNOTATION_RESOURCES = INSTANCE_05;
   public static final ParseConstants APPEARANCE_DICTIONARY = INSTANCE_06;
   public static final ParseConstants ARTICLE_THREAD = INSTANCE_07;
   public static final ParseConstants BASE_ANNOTATION = INSTANCE_08;
   /**
    * DEFAULT_DESTINATION is this same object, INSTANCE_09.
    */
   public static final ParseConstants BORDER_STYLE = INSTANCE_09;
   public static final ParseConstants BUTTON_FIELD = INSTANCE_10;
   public static final ParseConstants CAL_COLOR_SPACE = INSTANCE_11;
   public static final ParseConstants CATALOG = INSTANCE_12;
   public static final ParseConstants CHECK_BOX_APPEARANCE = INSTANCE_13;
   public static final ParseConstants CHOICE_FIELD = INSTANCE_14;
   public static final ParseConstants COLOR_SPACE = INSTANCE_15;
   public static final ParseConstants COLOR_SPACE_ARRAY = INSTANCE_16;
   public static final ParseConstants COLOR_SPACE_DICTIONARY = INSTANCE_17;
   public static final ParseConstants COLOR_SPACE_RESOURCES = INSTANCE_18;
   public static final ParseConstants COLOR_SPACE_STREAM = INSTANCE_19;
   public static final ParseConstants CONTENT_LIST = INSTANCE_20;
   /**
    * zb holds this same INSTANCE_21.
    */
   public static final ParseConstants CRYPT_CONTEXT = INSTANCE_21;
   public static final ParseConstants DESTINATION = INSTANCE_22;
   /**
    * DEFAULT refers to this object, INSTANCE_23, so DEFAULT == DICTIONARY is true.
    */
   public static final ParseConstants DICTIONARY = INSTANCE_23;
   public static final ParseConstants DICTIONARY_OBJECT = INSTANCE_24;
   public static final ParseConstants DOCUMENT_HOLDER = INSTANCE_25;
   public static final ParseConstants DOCUMENT_LISTENER = INSTANCE_26;
   public static final ParseConstants EMBEDDED_FILE = INSTANCE_27;
   public static final ParseConstants ENCODING = INSTANCE_28;
   public static final ParseConstants EXT_G_STATE = INSTANCE_29;
   public static final ParseConstants EXT_G_STATE_RESOURCES = INSTANCE_30;
   /**
    * ABSTRACT_FIELD and DEFAULT_ACTION both resolve here, so three names share INSTANCE_31 and a
    * check against FIELD also accepts the other two.
    */
   public static final ParseConstants FIELD = INSTANCE_31;
   public static final ParseConstants FIELD_DICTIONARY = INSTANCE_32;
   /**
    * DEFAULT_ENTRY shares this INSTANCE_33.
    */
   public static final ParseConstants FIELD_OPTIONS = INSTANCE_33;
   public static final ParseConstants FILE_ARRAY = INSTANCE_34;
   public static final ParseConstants FILE_COLLECTION = INSTANCE_35;
   public static final ParseConstants FILE_REFERENCE = INSTANCE_36;
   public static final ParseConstants FILE_SPEC = INSTANCE_37;
   public static final ParseConstants FILE_TARGET = INSTANCE_38;
   public static final ParseConstants FONT_DESCRIPTOR = INSTANCE_39;
   public static final ParseConstants FORM_OBJECT = INSTANCE_40;
   public static final ParseConstants FORM_XOBJECT = INSTANCE_41;
   public static final ParseConstants FUNCTION = INSTANCE_42;
   public static final ParseConstants GENERIC_FIELD = INSTANCE_43;
   public static final ParseConstants GLYPH_DESCRIPTOR = INSTANCE_44;
   public static final ParseConstants GLYPH_DICTIONARY = INSTANCE_45;
   public static final ParseConstants ICC_COLOR_SPACE = INSTANCE_46;
   public static final ParseConstants IMAGE = INSTANCE_47;
   public static final ParseConstants IMAGE_RESOURCES = INSTANCE_48;
   public static final ParseConstants LAB_COLOR_SPACE = INSTANCE_49;
   public static final ParseConstants LINK = INSTANCE_50;
   public static final ParseConstants MODE = INSTANCE_51;
   public static final ParseConstants NAMED_DESTINATION = INSTANCE_52;
   /**
    * NONE is INSTANCE_53, the most shared object. Ad, CONTENT_OPERANDS, LOOKUP_MODE and TOP_LEVEL
    * all hold it, so five names compare equal with ==.
    */
   public static final ParseConstants NONE = INSTANCE_53;
   public static final ParseConstants NUMBER_FIELD = INSTANCE_54;
   public static final ParseConstants OUTLINE = INSTANCE_55;
   public static final ParseConstants OUTLINE_ITEM = INSTANCE_56;
   /**
    * od holds this same INSTANCE_57.
    */
   public static final ParseConstants PAGE = INSTANCE_57;
   public static final ParseConstants PAGE_ANNOTATION = INSTANCE_58;
   public static final ParseConstants PAGE_COLOR_SPACE_RESOURCES = INSTANCE_59;
   public static final ParseConstants PAGE_LABEL = INSTANCE_60;
   /**
    * Hb holds this same INSTANCE_61.
    */
   public static final ParseConstants PAGE_NODE = INSTANCE_61;
   public static final ParseConstants PAGE_TREE = INSTANCE_62;
   public static final ParseConstants PATTERN = INSTANCE_63;
   /**
    * PDF_STREAM_2 and PDF_STREAM_3 are two distinct objects, INSTANCE_64 and INSTANCE_65.
    */
   public static final ParseConstants PDF_STREAM_2 = INSTANCE_64;
   public static final ParseConstants PDF_STREAM_3 = INSTANCE_65;
   public static final ParseConstants RADIO_BUTTON_APPEARANCE = INSTANCE_66;
   public static final ParseConstants RESOURCES = INSTANCE_67;
   public static final ParseConstants SHADING = INSTANCE_68;
   public static final ParseConstants SHADING_DICTIONARY = INSTANCE_69;
   public static final ParseConstants SHADING_PATTERN = INSTANCE_70;
   public static final ParseConstants SHADING_RESOURCES = INSTANCE_71;
   public static final ParseConstants SHADING_STREAM = INSTANCE_72;
   public static final ParseConstants STREAM_DICTIONARY = INSTANCE_73;
   public static final ParseConstants STREAM_OBJECT = INSTANCE_74;
   public static final ParseConstants TEXT_FIELD = INSTANCE_75;
   /**
    * DEFAULT_DIGEST_METHOD shares this INSTANCE_76.
    */
   public static final ParseConstants TEXT_STYLE = INSTANCE_76;
   public static final ParseConstants TEXT_VALUE = INSTANCE_77;
   public static final ParseConstants TILING_PATTERN = INSTANCE_78;
   public static final ParseConstants TRAILER = INSTANCE_79;
   public static final ParseConstants URI_ACTION = INSTANCE_80;
   public static final ParseConstants WIDGET_ANNOTATION = INSTANCE_81;
   public static final ParseConstants XOBJECT = INSTANCE_82;
   public static final ParseConstants XREF_STREAM = INSTANCE_83;
   /**
    * The names from here on create nothing. Each copies a field declared above, so it depends on
    * that field already holding its object, and == against its source is always true.
    */
   public static final ParseConstants ABSTRACT_FIELD = FIELD;
   public static final ParseConstants Ad = NONE;
   public static final ParseConstants CONTENT_OPERANDS = NONE;
   /**
    * An alias may go through another name rather than an INSTANCE_ field: DEFAULT is DICTIONARY,
    * which is INSTANCE_23.
    */
   public static final ParseConstants DEFAULT = DICTIONARY;
   public static final ParseConstants DEFAULT_ACTION = FIELD;
   public static final ParseConstants DEFAULT_APPEARANCE = ANNOTATION_RESOURCES;
   public static final ParseConstants DEFAULT_DESTINATION = BORDER_STYLE;
   public static final ParseConstants DEFAULT_DIGEST_METHOD = TEXT_STYLE;
   public static final ParseConstants DEFAULT_ENTRY = FIELD_OPTIONS;
   public static final ParseConstants Hb = PAGE_NODE;
   public static final ParseConstants LOOKUP_MODE = NONE;
   public static final ParseConstants TOP_LEVEL = NONE;
   /**
    * f resolves to ACRO_FORM, that is INSTANCE_01.
    */
   public static final ParseConstants f = ACRO_FORM;
   public static final ParseConstants od = PAGE;
   public static final ParseConstants zb = CRYPT_CONTEXT;

   /**
    * Numeric codes, named by their hexadecimal value
    */
   public static final int CODE_100 = 0x100, CODE_200 = 0x200, CODE_400 = 0x400, CODE_800 = 0x800,
         CODE_1000 = 0x1000, CODE_2000 = 0x2000, CODE_4000 = 0x4000, CODE_8000 = 0x8000,
         CODE_10000 = 0x10000, CODE_20000 = 0x20000,
         CODE_4300 = 0x4300, CODE_500 = 0x500, CODE_900 = 0x900, CODE_1100 = 0x1100, CODE_2100 = 0x2100,
         CODE_4100 = 0x4100, CODE_8500 = 0x8500, CODE_10100 = 0x10100, CODE_20100 = 0x20100,
         CODE_101 = 0x101, CODE_102 = 0x102, CODE_103 = 0x103, CODE_104 = 0x104, CODE_105 = 0x105,
         CODE_106 = 0x106, CODE_107 = 0x107, CODE_108 = 0x108, CODE_109 = 0x109, CODE_10A = 0x10A,
         CODE_10B = 0x10B, CODE_10C = 0x10C, CODE_10D = 0x10D, CODE_10E = 0x10E, CODE_10F = 0x10F,
         CODE_110 = 0x110, CODE_111 = 0x111, CODE_112 = 0x112, CODE_113 = 0x113,
         CODE_115 = 0x115, CODE_116 = 0x116, CODE_117 = 0x117, CODE_118 = 0x118, CODE_119 = 0x119,
         CODE_11A = 0x11A, CODE_11B = 0x11B, CODE_11C = 0x11C, CODE_11D = 0x11D,
         CODE_20101 = 0x20101, CODE_20102 = 0x20102, CODE_20103 = 0x20103, CODE_20104 = 0x20104,
         CODE_20105 = 0x20105, CODE_20106 = 0x20106, CODE_20107 = 0x20107, CODE_20108 = 0x20108,
         CODE_20109 = 0x20109, CODE_2010A = 0x2010A, CODE_2010B = 0x2010B,
         CODE_4101 = 0x4101, CODE_4102 = 0x4102, CODE_4103 = 0x4103, CODE_4104 = 0x4104, CODE_4105 = 0x4105,
         CODE_4106 = 0x4106, CODE_4107 = 0x4107, CODE_4108 = 0x4108, CODE_4109 = 0x4109, CODE_410A = 0x410A,
         CODE_410B = 0x410B, CODE_410C = 0x410C, CODE_410D = 0x410D, CODE_410E = 0x410E, CODE_410F = 0x410F,
         CODE_4110 = 0x4110, CODE_4111 = 0x4111, CODE_4112 = 0x4112, CODE_4113 = 0x4113, CODE_4114 = 0x4114,
         CODE_4115 = 0x4115, CODE_4116 = 0x4116,
         CODE_4301 = 0x4301, CODE_4302 = 0x4302, CODE_4303 = 0x4303, CODE_4304 = 0x4304, CODE_4305 = 0x4305,
         CODE_4306 = 0x4306, CODE_4307 = 0x4307,
         CODE_901 = 0x901, CODE_902 = 0x902, CODE_903 = 0x903, CODE_904 = 0x904, CODE_905 = 0x905,
         CODE_906 = 0x906, CODE_907 = 0x907, CODE_908 = 0x908, CODE_909 = 0x909, CODE_90A = 0x90A,
         CODE_90B = 0x90B, CODE_90C = 0x90C, CODE_90D = 0x90D, CODE_90E = 0x90E, CODE_90F = 0x90F,
         CODE_910 = 0x910,
         CODE_1101 = 0x1101, CODE_1102 = 0x1102, CODE_1103 = 0x1103,
         CODE_2101 = 0x2101, CODE_2102 = 0x2102, CODE_2103 = 0x2103, CODE_2104 = 0x2104, CODE_2105 = 0x2105,
         CODE_2106 = 0x2106, CODE_2107 = 0x2107,
         CODE_501 = 0x501, CODE_502 = 0x502, CODE_503 = 0x503, CODE_504 = 0x504, CODE_505 = 0x505,
         CODE_8501 = 0x8501, CODE_8502 = 0x8502, CODE_8503 = 0x8503,
         CODE_10101 = 0x10101, CODE_10102 = 0x10102, CODE_10103 = 0x10103, CODE_10104 = 0x10104,
         CODE_0 = 0, CODE_1 = 1, CODE_2 = 2, CODE_3 = 3, CODE_4 = 4, CODE_5 = 5, CODE_6 = 6, CODE_7 = 7;

   /**
    * program mode
    */
   public static int mode = 0;

   /**
    * Private, so no code outside this class can make more instances; with the class final, the set
    * of sentinels is fixed to those built above.
    */
   private ParseConstants() {}
}
