package com.android.newsflow.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP utilities.
 */
public class HttpUtils {
    private static final String LOG_TAG = "plugin.http";

    /**
     * Matches quoted file name of the Content-Disposition header.
     */
    private static final Pattern FILENAME_PATTERN = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Gets file name from the Content-Disposition header.
     */
    public static String parseContentDisposition(String contentDisposition) {
        try {
            // A null header throws NullPointerException here rather than returning null; only a
            // header whose text starts with "attachment;" and has a double-quoted filename
            // matches.
            Matcher m = FILENAME_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                // Returns the text between the quotes as is; escaped quotes inside are not
                // handled, so the name stops at the first inner quote.
                return m.group(1);
            }
        } catch (IllegalStateException ex) {
            // This function is defined as returning null when
            // it can't parse the header
        }
        return null;
    }

    /**
     * Represents the Content-Disposition header.
     */
    public static class ContentDisposition {
        private final String type;
        private final String name;
        private final String filename;
        private final Charset charset;
        private final Long size;

        private ContentDisposition(String type, String name, String filename, Charset charset,
                Long size) {
            this.type = type;
            this.name = name;
            this.filename = filename;
            this.charset = charset;
            this.size = size;
        }

        /**
         * The disposition type.
         */
        public String getType() {
            return type;
        }

        /**
         * The field name. Only applicable when the disposition type is "form-data."
         */
        public String getName() {
            return name;
        }

        /**
         * The filename. Only applicable when the disposition type is "attachment."
         */
        public String getFilename() {
            return filename;
        }

        /**
         * The charset in which {@link #getFilename()} is encoded.
         *
         * @return a charset or {@code null} if charset is not specified.
         */
        public Charset getCharset() {
            return charset;
        }

        /**
         * The file size.
         */
        public Long getSize() {
            return size;
        }

        /**
         * Parses the given Content-Disposition header.
         */
        public static ContentDisposition parse(String contentDisposition)
                throws IllegalArgumentException {
            Log.d(LOG_TAG,"parse: "+contentDisposition);
            String type = null;
            String filename = null;
            String name = null;
            Charset charset = null;
            Long size = null;
            // Splits on every ';', including one inside a quoted value, so such a value is cut
            // into pieces and the tail piece usually lacks '=' and is rejected below. An empty
            // header gives one empty part, so the check that follows never fires for it.
            String[] parts = contentDisposition.split(";");
            if (parts == null || parts.length == 0) {
                throw new IllegalArgumentException(
                        "Content-Disposition header must not be empty");
            }
            // The type is kept untrimmed and in its original case, e.g. "attachment" from
            // "attachment; filename=a.txt".
            type = parts[0];
            for (int i = 1; i < parts.length; ++i) {
                String part = parts[i];
                int index = part.indexOf('=');
                if (index == -1) {
                    throw new IllegalArgumentException("Invalid content disposition format");
                }
                // Only the key is trimmed; in "a; size= 12" the value keeps its leading space.
                String key = part.substring(0, index).trim();
                String value = null;
                // Quotes are stripped only when the value starts right after '=' with a quote and
                // the part ends with one; in "filename=\"a.txt\"" the value becomes a.txt.
                if (part.startsWith("\"", index + 1) && part.endsWith("\"")) {
                    value = part.substring(index + 2, part.length() - 1);
                } else {
                    value = part.substring(index + 1, part.length());
                }
                if ("name".equalsIgnoreCase(key)) {
                    // If there are more than one field with name "name" we will use
                    // the last one.
                    name = value;
                } else if ("filename*".equalsIgnoreCase(key)) {
                    // The last "filename*" entry wins.
                    filename = decodeRfc5987(value);
                    // Runs after decoding, so a value with no quote mark has already passed
                    // through decodeRfc5987 unchanged and then fails here with an index exception.
                    // An unknown charset name fails in both places.
                    charset = Charset.forName(value.substring(0, value.indexOf('\'')));
                    Log.d(LOG_TAG,"charset="+charset);
                    // Only UTF-8 and ISO-8859-1 are accepted; the filename was already decoded
                    // before this check, but the exception discards it.
                    if (!StandardCharsets.UTF_8.equals(charset) &&
                            !StandardCharsets.ISO_8859_1.equals(charset)) {
                        throw new IllegalArgumentException(
                                "Charset should be UTF-8 or ISO-8859-1");
                    }
                } else if (filename == null && "filename".equalsIgnoreCase(key)) {
                    // Plain "filename" is used only when no "filename*" came before it
                    filename = value;
                } else if ("size".equalsIgnoreCase(key)) {
                    // A non-numeric or space-padded size throws NumberFormatException, which is an
                    // IllegalArgumentException and so matches the declared throws.
                    size = Long.valueOf(value);
                }
            }
            Log.d(LOG_TAG,"filename="+filename);
            Log.d(LOG_TAG,"charset="+charset);
            return new ContentDisposition(type, name, filename, charset, size);
        }

        /**
         * Decodes the given ext-field as defined by RFC 5987.
         *
         * @return an decoded string
         * @throws IllegalArgumentException if the encoded string cannot be decoded
         */
        private static String decodeRfc5987(String encoded) {
            // The ext-value form is charset'language'encoded-text, e.g. UTF-8''a%20b.txt gives "a
            // b.txt". Without both quote marks the input is returned undecoded.
            int index1 = encoded.indexOf('\'');
            if (index1 == -1) {
                return encoded;
            }
            int index2 = encoded.indexOf('\'', index1 + 1);
            if (index2 == -1) {
                return encoded;
            }
            Charset charset = Charset.forName(encoded.substring(0, index1));
            // Bytes are taken in the declared charset, but only the ASCII range is valid input,
            // since any other byte is rejected as a non-attr char.
            byte[] bytes = encoded.substring(index2 + 1, encoded.length()).getBytes(charset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; ++i) {
                char ch = (char) bytes[i];
                if (isAttrChar(ch)) {
                    out.write(ch);
                } else if (ch == '%') {
                    // A '%' in the last two positions reads past the array and throws
                    // ArrayIndexOutOfBoundsException; bad hex digits throw NumberFormatException.
                    out.write(
                            Integer.parseInt(String.valueOf(new char[] {
                                    (char) bytes[i + 1], (char) bytes[i + 2] }), 16));
                    // Skips the two hex digits just consumed.
                    i += 2;
                } else {
                    throw new IllegalArgumentException(
                            "Invalid header field parameter format (as defined in RFC 5987)");
                }
            }
            // Percent-decoded bytes are read back in the declared charset, so %C3%A9 under UTF-8
            // gives one character.
            return new String(out.toByteArray(), charset);
        }
    
        /**
         * The attr-char set: letters, digits and a fixed list of punctuation; '%' is left out so
         * it can start an escape.
         */
        private static boolean isAttrChar(char ch) {
            return (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z')) ||
                    ((ch >= '0') && (ch <= '9')) || ch == '!' || ch == '#' || ch == '$' ||
                    ch == '&' || ch == '+' || ch == '-' || ch == '.' || ch == '^' ||
                    ch == '_' || ch == '`' || ch == '|' || ch == '~');
        }
    }
}
