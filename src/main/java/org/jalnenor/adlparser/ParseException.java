package org.jalnenor.adlparser;

/**
 * This exception is thrown when parse errors are encountered.
 */
@SuppressWarnings({"ClassExplicitlyExtendsThrowable"})
public class ParseException extends Exception {

    /**
     * Calling this constructor generates
     * a new object of this type with the fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" set.  The boolean
     * flag "specialConstructor" is also set to true to indicate that
     * this constructor was used to create this object.
     * This constructor calls its super class with the empty string
     * to force the "toString" method of parent class "Throwable" to
     * print the error message in the form:
     *     ParseException: <result of getMessage>
     */
    public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
        super("");
        specialConstructor = true;
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }

    /**
     * Constructing the exception in this
     * manner makes the exception behave in the normal way - i.e., as
     * documented in the class "Throwable".  The fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" do not contain
     * relevant information.
     */

    public ParseException() {
        super();
        specialConstructor = false;
    }

    public ParseException(String message) {
        super(message);
        specialConstructor = false;
    }

    /**
     * This variable determines which constructor was used to create
     * this object and thereby affects the semantics of the
     * "getMessage" method (see below).
     */
    protected boolean specialConstructor;

    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token
     * following this token will (therefore) be the first error token.
     */
    public Token currentToken;

    // Each inner array is one expected sequence of token kinds, and each kind indexes tokenImage.
    // getMessage() assumes every inner array is non-empty.
    public int[][] expectedTokenSequences;
    public String[] tokenImage;
    // Falls back to "\n" when the line.separator property is not set.
    protected String eol = System.getProperty("line.separator", "\n");

    /**
     * This method has the standard behavior when this object has been
     * created using the standard constructors.  Otherwise, it uses
     * "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it.
     */
    public String getMessage() {
        if (!specialConstructor) {
            return super.getMessage();
        }
        // i ends up as the length of the longest expected sequence. That many tokens after
        // currentToken are echoed in the message.
        StringBuffer sbuf = new StringBuffer("");
        int i = 0;
        for (int j = 0; j < expectedTokenSequences.length; j++) {
            if (i < expectedTokenSequences[j].length) {
                i = expectedTokenSequences[j].length;
            }
            for (int k = 0; k < expectedTokenSequences[j].length; k++) {
                sbuf.append(tokenImage[expectedTokenSequences[j][k]]).append(' ');
            }
            // "..." marks a sequence that does not end at EOF (kind 0), meaning more input could
            // follow it.
            if (expectedTokenSequences[j][expectedTokenSequences[j].length - 1] != 0) {
                sbuf.append("...");
            }
            sbuf.append(eol).append("    ");
        }
        String msg = "Encountered \"";
        // currentToken and its next link must be non-null here, or message building throws
        // NullPointerException.
        Token nextToken = currentToken.next;
        for (int k = 0; k < i; k++) {
            if (k != 0) {
                msg += " ";
            }
            // Stops echoing at end of input, because no tokens follow EOF.
            if (nextToken.kind == 0) {
                msg += tokenImage[0];
                break;
            }
            msg += " " + tokenImage[nextToken.kind];
            msg += " \"";
            msg += add_escapes(nextToken.image);
            msg += " \"";
            nextToken = nextToken.next;
        }
        // The position reported is that of the first unconsumed token, not of currentToken.
        msg += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        msg += "." + eol;
        if (expectedTokenSequences.length == 1) {
            msg += "Was expecting:" + eol + "    ";
        } else {
            msg += "Was expecting one of:" + eol + "    ";
        }
        msg += sbuf.toString();
        return msg;
    }

    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    protected String add_escapes(String str) {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                // NUL characters are dropped rather than escaped.
                case 0:
                    continue;
                case '\b':
                    sbuf.append("\\b");
                    continue;
                case '\t':
                    sbuf.append("\\t");
                    continue;
                case '\n':
                    sbuf.append("\\n");
                    continue;
                case '\f':
                    sbuf.append("\\f");
                    continue;
                case '\r':
                    sbuf.append("\\r");
                    continue;
                case '"':
                    sbuf.append("\\\"");
                    continue;
                case '\'':
                    sbuf.append("\\\'");
                    continue;
                case '\\':
                    sbuf.append("\\\\");
                    continue;
                default:
                    char ch;
                    if (((ch = str.charAt(i)) < 0x20) || (ch > 0x7e)) {
                        String s = "0000" + Integer.toString(ch, 16);
                        sbuf.append("\\u" + s.substring(s.length() - 4, s.length()));
                    } else {
                    sbuf.append(ch);
                    }
            }
        }
        return sbuf.toString();
    }

}
