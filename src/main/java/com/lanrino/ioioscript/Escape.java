package com.lanrino.ioioscript;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

public class Escape {	// Used to escape special characters before we send it to javaScript
	  public static void writeEscaped(StringWriter writer, String toEscape, boolean escapeQuotes, boolean escapeSlashes) throws IOException {
	        int len = toEscape.length();
	        for(int i = 0; i < len; i++) {
	            char c = toEscape.charAt(i);
	            if (c > 0xfff) {
	              writer.write("\\u" + Integer.toHexString(c).toUpperCase(Locale.ROOT));
	            } 
	            else if (c > 0xff) {
	              writer.write("\\u0" + Integer.toHexString(c).toUpperCase(Locale.ROOT));
	            }
	            else if (c > 0x7f) {
	              writer.write("\\u00" + Integer.toHexString(c).toUpperCase(Locale.ROOT));
	            }
	            else if (c < 32) {
	                switch (c) {
	                case '\b':
	                    writer.write('\\');
	                    writer.write('b');
	                    break;
	                case '\n':
	                    writer.write('\\');
	                    writer.write('n');
	                    break;
	                case '\t':
	                    writer.write('\\');
	                    writer.write('t');
	                    break;
	                case '\f':
	                    writer.write('\\');
	                    writer.write('f');
	                    break;
	                case '\r':
	                    writer.write('\\');
	                    writer.write('r');
	                    break;
	                default :
	                    if (c > 0xf) {
	                        writer.write("\\u00" + Integer.toHexString(c).toUpperCase(Locale.ROOT));
	                    } else {
	                        writer.write("\\u000" + Integer.toHexString(c).toUpperCase(Locale.ROOT));
	                    }
	                    break;
	                }
	            } else {
	                switch (c) {
	                case '\'':
	                    if (escapeQuotes) {
	                      writer.write('\\');
	                    }
	                    writer.write('\'');
	                    break;
	                case '"':
	                    writer.write('\\');
	                    writer.write('"');
	                    break;
	                case '\\':
	                    writer.write('\\');
	                    writer.write('\\');
	                    break;
	                case '/':
	                    if (escapeSlashes) {
	                      writer.write('\\');
	                    }
	                    writer.write('/');
	                    break;
	                default :
	                    writer.write(c);
	                    break;
	                }
	            }
	        }
	    } //writeEscaped


	    public static String escapeHTML(String string, boolean preserveLeadingSpace) {
	        StringBuffer sb = new StringBuffer(string.length());
	        boolean lastCharacterWasSpace = false;
	        char[] chars = string.toCharArray();
	        for(int i : chars) {
	        	char c = (char)i;
	            if (c == ' ') {
	                if (lastCharacterWasSpace || !preserveLeadingSpace) {
	                    lastCharacterWasSpace = false;
	                    sb.append("&nbsp;");
	                } else {
	                    lastCharacterWasSpace = true;
	                    sb.append(' ');
	                }
	            } else {
	                lastCharacterWasSpace = false;
	                if (c == '"') {
	                    sb.append("&quot;");
	                } else if (c == '&') {
	                    sb.append("&amp;");
	                } else if (c == '<') {
	                    sb.append("&lt;");
	                } else if (c == '>') {
	                    sb.append("&gt;");
	                } else if (c == '\n') {
	                    // Handle Newline
	                    sb.append("<br/>");
	                } else {
	                    int ci = 0xffff & c;
	                    if (ci < 160 ) {
	                        // Below 160: append as is
	                        sb.append(c);
	                    } else {
	                        // Otherwise write a numeric character reference
	                        sb.append("&#");
	                        sb.append(new Integer(ci).toString());
	                        sb.append(';');
	                    }
	                }
	            }
	        }
	        return sb.toString();
	    }

	    
	    public static String escapeJavaScript(String str) {
	        return escapeJavaStyleString(str, true, false);
	    }

	  
	    public static String escapeJavaStyleString(String str, boolean escapeSingleQuote,  boolean escapeForwardSlash) {
	        if (str == null) {
	            return null;
	        }
	        try {
	            StringWriter writer = new StringWriter(str.length() * 2);
	            writeEscaped(writer, str, escapeSingleQuote, escapeForwardSlash);
	            return writer.toString();
	        } catch (IOException ioe) {
	            return null;
	        }
	    } //escapeJavaStyleString



	}
