/*
 * Defines the parser's shared numbering: integer token kinds from 0 to 239, a second small
 * numbering from 0 to 8, and tokenImage, which holds a display string for each kind at the index
 * equal to that kind. ParseException expects an array laid out this way and looks up
 * tokenImage[kind] to spell out both the token it met and the tokens it wanted. The kind numbers,
 * the order of the array and its length therefore have to change together.
 */
package org.jalnenor.adlparser;

/**
 * Interface fields are implicitly public, static and final, so a class can reach these by
 * implementing the interface or by qualifying them with ADLParserConstants.
 */
public interface ADLParserConstants {

  /**
   * Kind 0 marks the end of input: ParseException.getMessage stops echoing encountered tokens when
   * it reaches a kind-0 token, printing tokenImage[0] instead. It also appends "..." after any
   * expected sequence whose last kind is not 0.
   */
  int EOF = 0;
  /**
   * Kinds 1 to 7 appear only in tokenImage, which holds literal images for them, and have no named
   * constant, so code has to refer to them by number.
   */
  int SINGLE_LINE_COMMENT = 8;
  /**
   * An angle-bracketed image such as the one for SYM_ARCHETYPE marks a kind matched by a pattern,
   * while a quoted image such as the one for SYM_ADL_VERSION gives its single fixed spelling;
   * error messages show whichever form is stored.
   */
  int SYM_ARCHETYPE = 9;
  int SYM_ADL_VERSION = 10;
  int SYM_CONTROLLED = 11;
  int SYM_UNCONTROLLED = 12;
  int SYM_SPECIALIZE = 13;
  int SYM_CONCEPT = 14;
  int SYM_LANGUAGE = 15;
  int SYM_DEFINITION = 16;
  int SYM_DESCRIPTION = 17;
  int SYM_ONTOLOGY = 18;
  int SYM_ORIGINAL_LANGUAGE = 19;
  int SYM_TRANSLATIONS = 20;
  /**
   * Shares the image "language" with SYM_LANGUAGE_WORD (46), and SYM_LANG_OTHER_DETAILS (24)
   * shares "other_details" with SYM_OTHER_DETAILS (30), so an image string cannot be mapped back
   * to one kind; compare kind numbers instead. SYM_LANGUAGE (15) is a separate kind with a pattern
   * image.
   */
  int SYM_LANG_LANGUAGE = 21;
  int SYM_AUTHOR = 22;
  int SYM_ACCREDITATION = 23;
  int SYM_LANG_OTHER_DETAILS = 24;
  int SYM_ORIGINAL_AUTHOR = 25;
  int SYM_LIFECYCLE_STATE = 26;
  int SYM_ARCHETYPE_PACKAGE_URI = 27;
  int SYM_DETAILS = 28;
  int SYM_ORIGINAL_RESOURCE_URI = 29;
  int SYM_OTHER_DETAILS = 30;
  int SYM_OTHER_CONTRIBUTORS = 31;
  int SYM_SUBMISSION = 32;
  int SYM_ORGANISATION = 33;
  int SYM_DATE = 34;
  int SYM_VERSION = 35;
  int SYM_STATUS = 36;
  int SYM_REVISION = 37;
  int SYM_PURPOSE = 38;
  int SYM_USE = 39;
  int SYM_MISUSE = 40;
  int SYM_COPYRIGHT = 41;
  int SYM_KEYWORDS = 42;
  int SYM_RIGHTS = 43;
  int SYM_DESCRIPTION_WORD = 44;
  int SYM_COMMENT = 45;
  int SYM_LANGUAGE_WORD = 46;
  int SYM_TRUE = 47;
  int SYM_FALSE = 48;
  int SYM_INFINITY = 49;
  int SYM_PRIMARY_LANGUAGE = 50;
  int SYM_LANGUAGES_AVAILABLE = 51;
  int SYM_TERMINOLOGIES_AVAILABLE = 52;
  int SYM_TERM_DEFINITIONS = 53;
  int SYM_TERM_BINDING = 54;
  int SYM_CONSTRAINT_DEFINITIONS = 55;
  int SYM_CONSTRAINT_BINDING = 56;
  int SYM_ITEMS = 57;
  int SYM_TEXT = 58;
  int SYM_TRANSLATION = 59;
  /**
   * Kind numbers do not group by category: these two value kinds sit between keyword kinds, so a
   * numeric range test will not separate keywords from values.
   */
  int V_LOCAL_CODE = 60;
  int V_ABSOLUTE_PATH_WQ = 61;
  int SYM_THEN = 62;
  int SYM_ELSE = 63;
  int SYM_AND = 64;
  int SYM_OR = 65;
  int SYM_XOR = 66;
  int SYM_NOT = 67;
  int SYM_IMPLIES = 68;
  int SYM_FORALL = 69;
  int SYM_EXISTS = 70;
  int SYM_EXISTENCE = 71;
  int SYM_OCCURRENCES = 72;
  int SYM_CARDINALITY = 73;
  int SYM_ORDERED = 74;
  int SYM_UNORDERED = 75;
  int SYM_UNIQUE = 76;
  int SYM_MATCHES = 77;
  int SYM_INVARIANT = 78;
  int SYM_USE_NODE = 79;
  int SYM_ALLOW_ARCHETYPE = 80;
  int SYM_INCLUDE = 81;
  int SYM_EXCLUDE = 82;
  int SYM_START_CBLOCK = 83;
  int SYM_END_CBLOCK = 84;
  int SYM_C_DV_QUANTITY = 85;
  int SYM_PROPERTY = 86;
  int SYM_LIST = 87;
  int SYM_C_QUANTITY_UNITS = 88;
  int SYM_PRECISION = 89;
  int SYM_MAGNITUDE = 90;
  int SYM_C_QUANTITY_ASSUMED_VALUE = 91;
  /**
   * Kinds 92 to 118 are operators and punctuation, each with exactly one quoted spelling in
   * tokenImage.
   */
  int SYM_MINUS = 92;
  int SYM_PLUS = 93;
  int SYM_STAR = 94;
  int SYM_SLASH = 95;
  int SYM_CARET = 96;
  int SYM_DOT = 97;
  int SYM_SEMICOLON = 98;
  int SYM_COMMA = 99;
  int SYM_TWO_COLONS = 100;
  int SYM_COLON = 101;
  int SYM_EXCLAMATION = 102;
  int SYM_L_PARENTHESIS = 103;
  int SYM_R_PARENTHESIS = 104;
  int SYM_DOLLAR = 105;
  int SYM_QUESTION = 106;
  int SYM_L_BRACKET = 107;
  int SYM_R_BRACKET = 108;
  int SYM_INTERVAL_DELIM = 109;
  int SYM_EQ = 110;
  int SYM_GE = 111;
  int SYM_LE = 112;
  int SYM_LT = 113;
  int SYM_GT = 114;
  int SYM_NE = 115;
  /**
   * SYM_MODULO is spelled as a single backslash and SYM_DIV as "//"; the single slash is SYM_SLASH
   * (95).
   */
  int SYM_MODULO = 116;
  int SYM_DIV = 117;
  /**
   * SYM_ELLIPSIS is two dots and SYM_LIST_CONTINUE three, while SYM_DOT (97) is one.
   */
  int SYM_ELLIPSIS = 118;
  int SYM_LIST_CONTINUE = 119;
  /**
   * Every kind from 120 to 239 has an angle-bracketed image, so none of them has a fixed spelling
   * listed here.
   */
  int DIG = 120;
  int LET_DIG = 121;
  int LET_DIG_DD = 122;
  int LET_DIG_U = 123;
  int LET_DIG_DU = 124;
  int LET_DIG_DUDS = 125;
  int LET_DIG_DUDSLR = 126;
  int V_ARCHETYPE_ID = 127;
  int V_TERM_CODE = 128;
  int V_LOCAL_CODE_CORE = 129;
  /**
   * For value kinds like this one, getMessage prints the kind name from tokenImage and then the
   * text the token actually matched.
   */
  int V_INTEGER = 130;
  int V_REAL = 131;
  int V_STRING = 132;
  int V_LOCAL_CODE_PATH = 133;
  int V_CHARACTER = 134;
  int V_ISO8601_DURATION = 135;
  int V_ISO8601_DURATION_CONSTRAINT_PATTERN = 136;
  int V_DATE = 137;
  int V_HHMM_TIME = 138;
  int V_HHMMSS_TIME = 139;
  int V_HHMMSSss_TIME = 140;
  int V_HHMMSSZ_TIME = 141;
  int V_HHMMSSssZ_TIME = 142;
  int V_DATE_TIME = 143;
  int V_DATE_TIME_MS = 144;
  int V_DATE_TIME_Z = 145;
  int V_DATE_TIME_MSZ = 146;
  int TIME_ZONE = 147;
  int SECOND = 148;
  int MILLI_SECOND = 149;
  int HOUR_MINUTE = 150;
  int V_LOCAL_TERM_CODE_REF = 151;
  int CHAR_REF = 152;
  int V_CODE_PHRASE = 153;
  int V_QUALIFIED_TERM_CODE_REF = 154;
  int V_IDENTIFIER = 155;
  int V_REGEXP = 156;
  int V_ISO8601_DATE_CONSTRAINT_PATTERN = 157;
  int V_ISO8601_TIME_CONSTRAINT_PATTERN = 158;
  int V_ISO8601_DATE_TIME_CONSTRAINT_PATTERN = 159;
  int V_TERMINOLOGY_ID_BLOCK = 160;
  int YY = 161;
  int YYQX_2 = 162;
  int MMQX_2 = 163;
  int MMQ_2 = 164;
  int DDQX_2 = 165;
  int HHQX_2 = 166;
  int SSQX_2 = 167;
  int V_TYPE_IDENTIFIER = 168;
  int V_ATTRIBUTE_IDENTIFIER = 169;
  int PATH_SEGMENT = 170;
  int V_RELATIVE_PATH = 171;
  int V_ABSOLUTE_PATH = 172;
  /**
   * From URL (173) on, the names are lower-case apart from URL itself, but they are ordinary kinds
   * in the same numbering and take their images from the same array.
   */
  int URL = 173;
  int genericurl = 174;
  int otherurl = 175;
  int scheme = 176;
  int schemepart = 177;
  int ipschemepart = 178;
  int login = 179;
  int hostport = 180;
  int host = 181;
  int hostname = 182;
  int domainlabel = 183;
  int toplabel = 184;
  int alphadigit = 185;
  int hostnumber = 186;
  int port = 187;
  int user = 188;
  int password = 189;
  int urlpath = 190;
  int ftpurl = 191;
  int fpath = 192;
  int fsegment = 193;
  int ftptype = 194;
  int fileurl = 195;
  int httpurl = 196;
  int hpath = 197;
  int hsegment = 198;
  int search = 199;
  int gopherurl = 200;
  int gtype = 201;
  int selector = 202;
  int gopherstring = 203;
  int mailtourl = 204;
  int encoded822addr = 205;
  int newsurl = 206;
  int grouppart = 207;
  int group = 208;
  int article = 209;
  int nntpurl = 210;
  int telneturl = 211;
  int waisurl = 212;
  int waisdatabase = 213;
  int waisindex = 214;
  int waisdoc = 215;
  int database = 216;
  int wtype = 217;
  int wpath = 218;
  int prosperourl = 219;
  int ppath = 220;
  int psegment = 221;
  int fieldspec = 222;
  int fieldname = 223;
  int fieldvalue = 224;
  int lowalpha = 225;
  int hialpha = 226;
  int alpha = 227;
  int digit = 228;
  int safe = 229;
  int extra = 230;
  int national = 231;
  int punctuation = 232;
  int reserved = 233;
  int hex = 234;
  int escape = 235;
  int unreserved = 236;
  int uchar = 237;
  int xchar = 238;
  /**
   * 239 is the highest kind, so tokenImage needs exactly 240 entries; a new kind needs an image at
   * the matching index, and inserting one in the middle shifts every later index.
   */
  int digits = 239;

  /**
   * A second numbering, 0 to 8, independent of token kinds: DADL shares 0 with EOF and DEFAULT
   * shares 8 with SINGLE_LINE_COMMENT, so these values must never index tokenImage or be compared
   * with a token's kind.
   */
  int DADL = 0;
  int TERM_CODE = 1;
  int DOMAIN_TYPE_C_QUANTITY = 2;
  int USE_NODE = 3;
  int CADL = 4;
  int ONTOLOGY = 5;
  int DESCRIPTION = 6;
  int LANGUAGE = 7;
  int DEFAULT = 8;

  /**
   * Read by position only: getMessage indexes it with every expected kind and with the kind of
   * each encountered token, so any kind at or beyond its length would throw
   * ArrayIndexOutOfBoundsException while the message is built. Each string carries its own quotes
   * or angle brackets, which appear unchanged in the output.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"\\u00ef\\u00bb\\u00bf\"",
    "\"\\ufeff\"",
    "<SINGLE_LINE_COMMENT>",
    "<SYM_ARCHETYPE>",
    "\"adl_version\"",
    "\"controlled\"",
    "\"uncontrolled\"",
    "<SYM_SPECIALIZE>",
    "<SYM_CONCEPT>",
    "<SYM_LANGUAGE>",
    "<SYM_DEFINITION>",
    "<SYM_DESCRIPTION>",
    "<SYM_ONTOLOGY>",
    "\"original_language\"",
    "\"translations\"",
    "\"language\"",
    "\"author\"",
    "\"accreditation\"",
    "\"other_details\"",
    "\"original_author\"",
    "\"lifecycle_state\"",
    "\"archetype_package_uri\"",
    "\"details\"",
    "\"original_resource_uri\"",
    "\"other_details\"",
    "\"other_contributors\"",
    "\"submission\"",
    "\"organisation\"",
    "\"date\"",
    "\"version\"",
    "\"status\"",
    "\"revision\"",
    "\"purpose\"",
    "\"use\"",
    "\"misuse\"",
    "\"copyright\"",
    "\"keywords\"",
    "\"rights\"",
    "\"description\"",
    "\"comment\"",
    "\"language\"",
    "\"true\"",
    "\"false\"",
    "\"infinity\"",
    "\"primary_language\"",
    "\"languages_available\"",
    "\"terminologies_available\"",
    "\"term_definitions\"",
    "<SYM_TERM_BINDING>",
    "\"constraint_definitions\"",
    "<SYM_CONSTRAINT_BINDING>",
    "\"items\"",
    "\"text\"",
    "\"translation\"",
    "<V_LOCAL_CODE>",
    "<V_ABSOLUTE_PATH_WQ>",
    "\"then\"",
    "\"else\"",
    "\"and\"",
    "\"or\"",
    "\"xor\"",
    "\"not\"",
    "\"implies\"",
    "\"forall\"",
    "\"exists\"",
    "\"existence\"",
    "\"occurrences\"",
    "\"cardinality\"",
    "\"ordered\"",
    "\"unordered\"",
    "\"unique\"",
    "<SYM_MATCHES>",
    "\"invariant\"",
    "\"use_node\"",
    "<SYM_ALLOW_ARCHETYPE>",
    "\"include\"",
    "\"exclude\"",
    "\"{\"",
    "\"}\"",
    "\"c_dv_quantity\"",
    "\"property\"",
    "\"list\"",
    "\"units\"",
    "\"precision\"",
    "\"magnitude\"",
    "\"assumed_value\"",
    "\"-\"",
    "\"+\"",
    "\"*\"",
    "\"/\"",
    "\"^\"",
    "\".\"",
    "\";\"",
    "\",\"",
    "\"::\"",
    "\":\"",
    "\"!\"",
    "\"(\"",
    "\")\"",
    "\"$\"",
    "\"?\"",
    "\"[\"",
    "\"]\"",
    "\"|\"",
    "\"=\"",
    "\">=\"",
    "\"<=\"",
    "\"<\"",
    "\">\"",
    "\"!=\"",
    "\"\\\\\"",
    "\"//\"",
    "\"..\"",
    "\"...\"",
    "<DIG>",
    "<LET_DIG>",
    "<LET_DIG_DD>",
    "<LET_DIG_U>",
    "<LET_DIG_DU>",
    "<LET_DIG_DUDS>",
    "<LET_DIG_DUDSLR>",
    "<V_ARCHETYPE_ID>",
    "<V_TERM_CODE>",
    "<V_LOCAL_CODE_CORE>",
    "<V_INTEGER>",
    "<V_REAL>",
    "<V_STRING>",
    "<V_LOCAL_CODE_PATH>",
    "<V_CHARACTER>",
    "<V_ISO8601_DURATION>",
    "<V_ISO8601_DURATION_CONSTRAINT_PATTERN>",
    "<V_DATE>",
    "<V_HHMM_TIME>",
    "<V_HHMMSS_TIME>",
    "<V_HHMMSSss_TIME>",
    "<V_HHMMSSZ_TIME>",
    "<V_HHMMSSssZ_TIME>",
    "<V_DATE_TIME>",
    "<V_DATE_TIME_MS>",
    "<V_DATE_TIME_Z>",
    "<V_DATE_TIME_MSZ>",
    "<TIME_ZONE>",
    "<SECOND>",
    "<MILLI_SECOND>",
    "<HOUR_MINUTE>",
    "<V_LOCAL_TERM_CODE_REF>",
    "<CHAR_REF>",
    "<V_CODE_PHRASE>",
    "<V_QUALIFIED_TERM_CODE_REF>",
    "<V_IDENTIFIER>",
    "<V_REGEXP>",
    "<V_ISO8601_DATE_CONSTRAINT_PATTERN>",
    "<V_ISO8601_TIME_CONSTRAINT_PATTERN>",
    "<V_ISO8601_DATE_TIME_CONSTRAINT_PATTERN>",
    "<V_TERMINOLOGY_ID_BLOCK>",
    "<YY>",
    "<YYQX_2>",
    "<MMQX_2>",
    "<MMQ_2>",
    "<DDQX_2>",
    "<HHQX_2>",
    "<SSQX_2>",
    "<V_TYPE_IDENTIFIER>",
    "<V_ATTRIBUTE_IDENTIFIER>",
    "<PATH_SEGMENT>",
    "<V_RELATIVE_PATH>",
    "<V_ABSOLUTE_PATH>",
    "<URL>",
    "<genericurl>",
    "<otherurl>",
    "<scheme>",
    "<schemepart>",
    "<ipschemepart>",
    "<login>",
    "<hostport>",
    "<host>",
    "<hostname>",
    "<domainlabel>",
    "<toplabel>",
    "<alphadigit>",
    "<hostnumber>",
    "<port>",
    "<user>",
    "<password>",
    "<urlpath>",
    "<ftpurl>",
    "<fpath>",
    "<fsegment>",
    "<ftptype>",
    "<fileurl>",
    "<httpurl>",
    "<hpath>",
    "<hsegment>",
    "<search>",
    "<gopherurl>",
    "<gtype>",
    "<selector>",
    "<gopherstring>",
    "<mailtourl>",
    "<encoded822addr>",
    "<newsurl>",
    "<grouppart>",
    "<group>",
    "<article>",
    "<nntpurl>",
    "<telneturl>",
    "<waisurl>",
    "<waisdatabase>",
    "<waisindex>",
    "<waisdoc>",
    "<database>",
    "<wtype>",
    "<wpath>",
    "<prosperourl>",
    "<ppath>",
    "<psegment>",
    "<fieldspec>",
    "<fieldname>",
    "<fieldvalue>",
    "<lowalpha>",
    "<hialpha>",
    "<alpha>",
    "<digit>",
    "<safe>",
    "<extra>",
    "<national>",
    "<punctuation>",
    "<reserved>",
    "<hex>",
    "<escape>",
    "<unreserved>",
    "<uchar>",
    "<xchar>",
    "<digits>",
  };

}
