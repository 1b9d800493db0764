package com.lanrino.ioioscript;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for Html; leaves all unknown tags unhandled.
 */
public class HtmlTagHandler implements Html.TagHandler 
{
    /**
     * An empty body leaves every unknown tag out of the output.
     */
    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
    }
}
