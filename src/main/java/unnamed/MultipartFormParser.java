/*
 * Splits a multipart HTTP request body into parts one at a time, including parts nested inside a
 * multipart/mixed field. The constructor checks the Content-Type, takes the request's input
 * stream, wraps it in a MultipartStream built on the boundary token and reads ahead to the first
 * part. readNextPart finds the next boundary, parses that part's headers and stores a PartItem in
 * currentPart with hasPendingPart set; nextPart hands that item out once and advances on the
 * following call. Nested sections are read by overwriting the token bytes inside the shared
 * MultipartStream, so the nested token must match the outer one in length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

public final class MultipartFormParser {

    /**
     * Shared boundary-aware reader; its boundary array holds four bytes ahead of the token, the
     * first two being CR and LF, which is why token lengths are compared with boundaryLength - 4.
     */
    public final MultipartStream boundaryStream;

    /**
     * Outer boundary token from the request's Content-Type, kept so it can be written back into
     * the stream when a multipart/mixed section ends.
     */
    public final byte[] boundaryBytes;

    /**
     * Part most recently found; its stream is closed before the next boundary is sought.
     */
    public PartItem currentPart;

    /**
     * True while currentPart has been prepared but not yet returned by nextPart.
     */
    public boolean hasPendingPart;

    /**
     * Set when no further boundary is found at the outer level; from then on readNextPart returns
     * false and nextPart throws NoSuchElementException.
     */
    public boolean finished;

    /**
     * Field name of the enclosing multipart/mixed part while its nested parts are read, otherwise
     * null; nested file parts take it as their field name.
     */
    public String mixedFieldName;

    public final MultipartUtils request;

    public final ClearTimeoutFunction boundaryBuffer;

    /**
     * When true, the next boundary is matched without its leading CR LF, as at the start of the
     * body or of a nested section.
     */
    public boolean firstPart;

    public MultipartFormParser(MultipartUtils multipartUtils, AlertFunction alertFunction) throws BaseIoException {
        request = multipartUtils;
        HttpRequest wrappedRequest = (HttpRequest) alertFunction.request;
        HeaderField contentTypeField = ((org.eclipse.jetty.server.a) wrappedRequest).e.getRequestFields().e(HeaderNames.CONTENT_TYPE);
        String contentType;
        if (contentTypeField == null) {
            contentType = null;
        } else {
            contentType = DefaultConfig.toText(contentTypeField.value);
        }
        // The prefix check ignores case, so 'Multipart/Form-Data' passes; a missing header leaves
        // contentType null and raises the same exception.
        if (contentType == null || !contentType.toLowerCase(Locale.ENGLISH).startsWith("multipart/")) {
            throw new WrappedIOException("the request doesn't contain a multipart/form-data or multipart/form-data stream, content type header is " + contentType, null);
        }
        org.eclipse.jetty.server.a httpRequest = (org.eclipse.jetty.server.a) wrappedRequest;
        // The request's m field must be 0 or 1, otherwise IllegalStateException; it is set to 1
        // before the input stream is taken.
        if (httpRequest.m != 0 && httpRequest.m != 1) {
            throw new IllegalStateException("READER");
        } else {
            httpRequest.m = 1;
            BaseInputStream baseStream = httpRequest.e.getInputStream();
            httpRequest.c();
            if (AlertFunction.class.isAssignableFrom(AlertFunction.class)) {
                try {
                    Long.parseLong(((org.eclipse.jetty.server.a) wrappedRequest).d("Content-length"));
                } catch (NumberFormatException e) {
                    ((org.eclipse.jetty.server.a) wrappedRequest).c();
                }
            }
            // Request character encoding, used later to decode part headers; when it is null,
            // headers are decoded with the platform default charset.
            String characterEncoding = httpRequest.d;
            boundaryBytes = MultipartUtils.extractBoundary(contentType);
            if (boundaryBytes == null) {
                throw new BaseIoException("the request was rejected because no multipart boundary was found", null);
            }
            boundaryBuffer = new ClearTimeoutFunction();
            boundaryStream = new MultipartStream(baseStream, boundaryBytes, boundaryBuffer);
            boundaryStream.headerEncoding = characterEncoding;
            firstPart = true;
            // Reads ahead so the first part, if there is one, is already pending when nextPart is
            // first called.
            readNextPart();
        }
    }

    public final boolean readNextPart() {
        try {
            if (finished) {
                return false;
            }
            // The previous part's stream is closed and the reference cleared before the next
            // boundary is sought.
            if (currentPart != null) {
                ((InputStream) currentPart.stream).close();
                currentPart = null;
            }
            while (true) {
                boolean skipPreamble;
                if (firstPart) {
                    // The first boundary is matched without its leading CR LF.
                    MultipartStream stream = boundaryStream;
                    byte[] buffer = stream.boundary;
                    // Example: with a 3-byte token the array is 7 bytes; shifting left by 2 puts
                    // the boundary minus CR LF in the first 5 bytes, and boundaryLength 5 limits
                    // matching to them.
                    System.arraycopy(buffer, 2, buffer, 0, buffer.length - 2);
                    stream.boundaryLength = buffer.length - 2;
                    try {
                        StreamReader streamReader = new StreamReader(stream);
                        KotlinChecks.consumeStream(streamReader, null, false);
                        // A MalformedStreamException while looking for this first boundary counts
                        // as no boundary found.
                        skipPreamble = stream.readBoundary();
                    } catch (MalformedStreamException e) {
                        skipPreamble = false;
                    } finally {
                        // The finally block restores the full boundary on every path, shifting the
                        // bytes back and rewriting CR (13) and LF (10) at the front, so later
                        // boundaries are matched with their line break.
                        System.arraycopy(buffer, 0, buffer, 2, buffer.length - 2);
                        stream.boundaryLength = buffer.length;
                        buffer[0] = 13;
                        buffer[1] = 10;
                    }
                } else {
                    skipPreamble = boundaryStream.readBoundary();
                }
                // skipPreamble is false when no further boundary was found: at the outer level
                // that ends parsing, while inside multipart/mixed it leaves the nested section and
                // the loop goes on with the outer boundary.
                if (!skipPreamble) {
                    if (mixedFieldName == null) {
                        finished = true;
                        return false;
                    }
                    // Leaving a multipart/mixed part: switch back to the outer boundary.
                    byte[] outerBoundary = boundaryBytes;
                    MultipartStream stream = boundaryStream;
                    // Example: a 10-byte outer token needs boundaryLength 14; any other size
                    // throws BoundaryChangeException, since the boundary array cannot grow or
                    // shrink.
                    if (outerBoundary.length != stream.boundaryLength - 4) {
                        throw new BoundaryChangeException("The length of a boundary token can not be changed");
                    }
                    System.arraycopy(outerBoundary, 0, stream.boundary, 4, outerBoundary.length);
                    mixedFieldName = null;
                } else {
                    int i = 0;
                    int j = 0;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] separator = MultipartStream.HEADER_SEPARATOR;
                    // i counts consecutive bytes matching the 4-byte HEADER_SEPARATOR and drops to
                    // 0 on a mismatch; j counts every header byte, so an unterminated section
                    // fails after 10240 bytes instead of consuming the body.
                    while (i < 4) {
                        byte b;
                        try {
                            b = boundaryStream.readByte();
                        } catch (NestedIOException e) {
                            throw e;
                        } catch (IOException e) {
                            throw new MalformedStreamException("Stream ended unexpectedly");
                        }
                        ++j;
                        if (j > 10240) {
                            throw new MalformedStreamException("Header section has more than 10240 bytes (maybe it is not properly terminated)");
                        }
                        if (b == separator[i]) {
                            ++i;
                        } else {
                            i = 0;
                        }
                        // The separator bytes are written too, so the decoded header text ends
                        // with them.
                        baos.write(b);
                    }
                    String headers;
                    if (boundaryStream.headerEncoding != null) {
                        try {
                            // An encoding name the platform does not know falls back to the
                            // default charset instead of failing the parse.
                            headers = baos.toString(boundaryStream.headerEncoding);
                        } catch (UnsupportedEncodingException e) {
                            headers = baos.toString();
                        }
                    } else {
                        headers = baos.toString();
                    }
                    HeaderMap headerMap = new HeaderMap(0);
                    String headerString = headers;
                    int headerLength = headerString.length();
                    int subIndex = 0;
                    while (true) {
                        int endOfSubHeaders = MultipartUtils.findLineEnd(subIndex, headerString);
                        // A zero-length line, where findLineEnd returns the start index itself,
                        // ends header parsing.
                        if (subIndex == endOfSubHeaders) {
                            break;
                        }
                        String subHeader = headerString.substring(subIndex, endOfSubHeaders);
                        StringBuilder headerBuilder = new StringBuilder(subHeader);
                        // Lines starting with a space or tab continue the previous header.
                        int lineEnd;
                        // Example: a line 'Content-Disposition: form-data;' followed by a line
                        // starting with a tab and then 'name=f' is joined into
                        // 'Content-Disposition: form-data; name=f', with the leading blanks
                        // dropped and one space inserted; the +2 steps over the two-character line
                        // ending.
                        for (subIndex = endOfSubHeaders + 2; subIndex < headerLength; subIndex = lineEnd + 2) {
                            int valueStart;
                            for (valueStart = subIndex; valueStart < headerLength; valueStart++) {
                                char c = headerString.charAt(valueStart);
                                if (c != ' ' && c != '\t') {
                                    break;
                                }
                            }
                            // A line without leading blanks ends the folding; subIndex already
                            // points at it, so the outer loop reads it as the next header.
                            if (valueStart == subIndex) {
                                break;
                            }
                            lineEnd = MultipartUtils.findLineEnd(valueStart, headerString);
                            headerBuilder.append(" ");
                            headerBuilder.append(headerString.substring(valueStart, lineEnd));
                        }
                        String fullHeader = headerBuilder.toString();
                        int n = fullHeader.indexOf(':');
                        // Lines without a colon are ignored; names are stored lower-cased, so
                        // 'Content-Type' and 'content-type' share one list, and repeated headers
                        // keep every value in arrival order.
                        if (n != -1) {
                            String headerName = fullHeader.substring(0, n).trim();
                            String value = fullHeader.substring(fullHeader.indexOf(':') + 1).trim();
                            synchronized (headerMap) {
                                String key = headerName.toLowerCase(Locale.ENGLISH);
                                List list = (List) ((LinkedHashMap) headerMap.headers).get(key);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    ((LinkedHashMap) headerMap.headers).put(key, list);
                                }
                                list.add(value);
                            }
                        }
                    }
                    long contentLength = -1L;
                    if (mixedFieldName == null) {
                        String contentDisposition = headerMap.getHeader("Content-disposition");
                        String fieldName;
                        // Only a Content-Disposition starting with 'form-data', in any case,
                        // yields a field name, taken from its name parameter and trimmed; without
                        // one the part produces no item.
                        if (contentDisposition != null && contentDisposition.toLowerCase(Locale.ENGLISH).startsWith("form-data")) {
                            ContentDispositionParser ctp = new ContentDispositionParser();
                            ctp.lowerCaseNames = true;
                            fieldName = (String) ctp.parse(contentDisposition, ';').get("name");
                            if (fieldName != null) {
                                fieldName = fieldName.trim();
                            }
                        } else {
                            fieldName = null;
                        }
                        if (fieldName != null) {
                            String subContentType = headerMap.getHeader("Content-type");
                            // Example: a Content-type of 'multipart/mixed' with its own boundary
                            // parameter swaps in the nested token and sets firstPart, so the
                            // continue matches the first nested boundary without CR LF.
                            if (subContentType != null && subContentType.toLowerCase(Locale.ENGLISH).startsWith("multipart/mixed")) {
                                // Entering a multipart/mixed part: switch to its own boundary.
                                mixedFieldName = fieldName;
                                byte[] subBoundary = MultipartUtils.extractBoundary(subContentType);
                                MultipartStream stream = boundaryStream;
                                if (subBoundary.length != stream.boundaryLength - 4) {
                                    throw new BoundaryChangeException("The length of a boundary token can not be changed");
                                }
                                System.arraycopy(subBoundary, 0, stream.boundary, 4, subBoundary.length);
                                firstPart = true;
                                continue;
                            }
                            String fileName = MultipartUtils.extractFileName(headerMap);
                            String partContentType = headerMap.getHeader("Content-type");
                            // A part without a file name is reported as a plain form field.
                            boolean isFormField = fileName == null;
                            try {
                                contentLength = Long.parseLong(headerMap.getHeader("Content-length"));
                            } catch (Exception e) {
                                // The length stays -1 when the header is missing or invalid.
                            }
                            currentPart = new PartItem(this, fileName, fieldName, partContentType, isFormField, contentLength);
                            hasPendingPart = true;
                            return true;
                        }
                    } else {
                        String fileName = MultipartUtils.extractFileName(headerMap);
                        // Inside a multipart/mixed section only parts with a file name become
                        // items, each marked as not a form field and named after the enclosing
                        // field.
                        if (fileName != null) {
                            String parentFieldName = mixedFieldName;
                            String partContentType = headerMap.getHeader("Content-type");
                            try {
                                contentLength = Long.parseLong(headerMap.getHeader("Content-length"));
                            } catch (Exception e) {
                                // The length stays -1 when the header is missing or invalid.
                            }
                            currentPart = new PartItem(this, fileName, parentFieldName, partContentType, false, contentLength);
                            hasPendingPart = true;
                            return true;
                        }
                    }

                    // Parts that produce no item, meaning outer parts without a form-data name and
                    // nested parts without a file name, have a reader over their body handed to
                    // consumeStream before the loop looks for the next boundary.
                    StreamReader streamReader = new StreamReader(boundaryStream);
                    KotlinChecks.consumeStream(streamReader, null, false);
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves unchanged and undeclared through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public final PartItem nextPart() throws WrappedIOException {
        boolean finished = this.finished;
        if (!finished) {
            boolean hasPendingPart = this.hasPendingPart;
            if (hasPendingPart) {
                this.hasPendingPart = false;
                return this.currentPart;
            }
            boolean hasNext;
            try {
                // readNextPart() rethrows NestedIOException without declaring it.
                if (false) {
                    throw (NestedIOException) null;
                }
                // Both locals are false at this point, because a pending part has already been
                // returned above, so the expression always calls readNextPart().
                hasNext = finished ? false : hasPendingPart ? true : readNextPart();
            } catch (NestedIOException e) {
                // The wrapped cause is thrown in place of the NestedIOException.
                throw e.cause;
            }
            if (hasNext) {
                this.hasPendingPart = false;
                return this.currentPart;
            }
        }
        // Reached when parsing has finished or readNextPart found no further part.
        throw new NoSuchElementException();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so any throwable, checked or not, is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
