package com.bravavex.jpdf.xml;

import com.bravavex.io.ByteFormatter;
import com.bravavex.jpdf.filter.StringInputStream;
import com.bravavex.jpdf.objects.PdfConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XmlText {
    private static final String[] strings;
    public static int state;

    static {
        java.lang.String intern = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern2 = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern3 = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern4 = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern5 = new String(decrypt("".toCharArray())).intern();

        java.lang.String intern6 = new String(decrypt("".toCharArray())).intern();

        strings = new String[] { intern, intern2, intern3, intern4, intern5, intern6 };
    }

    // XOR with a repeating five-value key
    private static char[] decrypt(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return chars;
    }

    public static String extractText(final String s) throws ParserConfigurationException {
        final int state = XmlText.state;
        final DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();

        instance.setValidating(false);

        instance.setNamespaceAware(false);

        // no external entities or DTDs from the parsed text
        try {
            instance.setFeature("http://xml.org/sax/features/external-general-entities", false);
            instance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            instance.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ex) {
            // parser without these features keeps its defaults
        }

        final DocumentBuilder documentBuilder = instance.newDocumentBuilder();

        final InputStream stringInputStream = new StringInputStream(s);

        StringBuffer sb2;
        try {
            final Element documentElement = documentBuilder.parse(stringInputStream).getDocumentElement();

            sb2 = new StringBuffer();

            appendText(documentElement, sb2, false);
        }
        // not XML: use the text as it is
        catch (SAXException ex) {
            sb2 = new StringBuffer(s);
        }
        catch (IOException ex2) {
            sb2 = new StringBuffer(s);
        }
        finally {
            try {
                stringInputStream.close();
            }
            catch (IOException ex3) {
            }
        }

        // tabs and line breaks become spaces, runs of spaces collapse into one
        final StringBuffer sb3 = new StringBuffer(sb2.length());

        // '\0' right after a space was written
        char lastChar = '\u0001';
        int n6 = 0;
        boolean skipCheck;
        if (state != 0) {
            PdfConfig.counter++;
            skipCheck = true;
        } else {
            skipCheck = false;
        }

        while (skipCheck || n6 < sb2.length()) {
            skipCheck = false;
            char c = sb2.charAt(n6);
            if (state != 0) {
                sb3.append(c);
            } else {
                if (c == '\t' || c == '\n' || c == '\r') {
                    c = ' ';
                }
                if (c == ' ') {
                    if (lastChar != '\0') {
                        sb3.append(c);
                        lastChar = '\0';
                    }
                } else {
                    lastChar = '\u0001';
                    sb3.append(c);
                }
            }
            n6++;
        }

        if (state == 0) {
            final int length = sb3.length();
            // drop a trailing literal "\r"
            if (length >= 2 && sb3.charAt(length - 2) == '\\' && sb3.charAt(length - 1) == 'r') {
                sb3.setLength(length - 2);
            }
        }

        return ByteFormatter.replace(sb3.toString().trim().replace('\u00a0', ' '), XmlText.strings[0], "\r");
    }

    private static void appendText(final Node node, final StringBuffer sb, final boolean b) {
        final int state = XmlText.state;

        if (node == null) {
            return;
        }

        final short nodeType = node.getNodeType();

        Node firstChild;
        if (state != 0) {
            if (nodeType == Node.TEXT_NODE) {
                if ("".equalsIgnoreCase(node.getNodeName())) {
                    sb.append(XmlText.strings[0]);
                }
                firstChild = node.getAttributes().getNamedItem(XmlText.strings[5]);
            } else {
                firstChild = node.getFirstChild();
            }
            appendText(firstChild, sb, b);
            return;
        }

        // element whose text is followed by a line break
        boolean breakAfter = false;
        // spaces kept as non-breaking spaces below this element
        boolean preserveSpaces = b;

        if (nodeType == Node.TEXT_NODE) {
            String s = node.getNodeValue();
            if (b) {
                s = s.replace(' ', '\u00a0');
            }
            sb.append(s);
            firstChild = node.getFirstChild();
        } else if (nodeType == Node.ELEMENT_NODE) {
            final String s3 = node.getNodeName();
            if ("".equalsIgnoreCase(s3)) {
                breakAfter = true;
            } else if (XmlText.strings[1].equalsIgnoreCase(s3)) {
                sb.append(XmlText.strings[0]);
            }

            final Node namedItem = node.getAttributes().getNamedItem(XmlText.strings[5]);
            if (namedItem != null) {
                final String value = namedItem.getNodeValue();
                final int i = value.indexOf(XmlText.strings[3]);
                if (i >= 0) {
                    final StringTokenizer st = new StringTokenizer(value.substring(i), XmlText.strings[2]);
                    st.nextToken();
                    final String s6 = st.nextToken();
                    if (XmlText.strings[4].equalsIgnoreCase(s6)) {
                        preserveSpaces = true;
                    }
                }
            }
            firstChild = node.getFirstChild();
        } else {
            firstChild = node.getFirstChild();
        }

        appendText(firstChild, sb, preserveSpaces);
        if (breakAfter) {
            sb.append(XmlText.strings[0]);
        }
        appendText(node.getNextSibling(), sb, b);
    }
}
