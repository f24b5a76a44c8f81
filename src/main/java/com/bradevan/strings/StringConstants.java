/*
 * Holds a table of string constants, each made when the class is initialized by passing a literal
 * through decode, which shifts every character down by the matching entry of a repeating integer
 * key. The key array is declared first so that it is set up before the constant initializers below
 * call decode. The constants are computed once, in declaration order, the first time the class is
 * initialized. decode reads the shared key but keeps no other state between calls, and it catches
 * and prints any exception raised inside its loop.
 */
package com.bradevan.strings;

// Strings decoded by subtracting a repeating key from each character
public class StringConstants {

    /**
     * This key is shared by every decode call and read again on each call. It is public, static
     * and not final, so it can be reassigned or edited at runtime, but that only affects later
     * calls; constants already computed keep their values. Its declaration must stay above the
     * constants, because static initializers run in textual order. If it were moved below them, it
     * would still be null while they were being decoded, and any non-empty input would hit a
     * NullPointerException inside the try.
     */
    public static int[] decodingKey = {
            
    
    };
    
    /**
     * Builds the result one character at a time, so on success the output has exactly as many
     * characters as the input. Each call starts the key again at index 0, so two equal inputs
     * always decode to equal outputs under the same key.
     */
    public static String decode(String encryptedText)
    {
        StringBuilder builder = new StringBuilder(encryptedText);
        if (encryptedText == null)
            return builder.toString();
        int i;
        char[] chars = builder.toString().toCharArray();
        // This is a separate builder from the one above. It holds only decoded characters, so if
        // the loop stops early it contains just the prefix that was finished.
        StringBuilder decodedString = new StringBuilder();
        // An empty key makes the modulo throw; the error is printed and the text decoded so far is returned
        try {
            // When the input has no characters the loop body never runs and the key is never
            // touched.
            for (i = 0; i < chars.length; i++) {
                // Taking the index modulo the key length repeats the key over the text. With a
                // three-entry key, positions 0, 1, 2, 3 and 4 use key entries 0, 1, 2, 0 and 1.
                int temp = decodingKey[i % decodingKey.length];
                // The subtraction is done in int and then narrowed to char, which wraps modulo
                // 65536. The character 'd' (100) with key value 3 gives 'a' (97). A character of
                // value 1 with key value 3 gives -2, which wraps to 65534. Negative key entries
                // shift characters upward in the same way.
                char e = (char) ((int) chars[i] - temp);
                decodedString.append(e);
            }
        }catch(Exception e){e.printStackTrace();}
        // Because the catch swallows the exception, callers cannot tell a complete result from a
        // truncated one except by comparing lengths.
        return decodedString.toString();
    }

    /**********************************
    * ENCRYPTED STRING CONSTANTS
    **********************************/

    public final static String decodedConstant1 = decode("");
    /**
     * Each of these fields is initialized by a method call, not a constant expression. So none is
     * a compile-time constant: other classes read the field at runtime instead of inlining its
     * value, and none can appear as a switch case label or an annotation value.
     */
    public final static String decodedConstant2 = decode("");

    /**
     * Reading any one of these fields triggers initialization of the whole class. That runs decode
     * for every constant in the class, not just the one being read.
     */
    public final static String decodedConstant3 = decode("");
    public final static String decodedConstant4 = decode("");
    public final static String decodedConstant5 = decode("");
    public final static String decodedConstant6 = decode("");
    public final static String decodedConstant7 = decode("");
    public final static String decodedConstant8 = decode("");

    public final static String decodedConstant9 = decode("");
    public final static String decodedConstant10 = decode("");
    public final static String decodedConstant11 = decode("");
    public final static String decodedConstant12 = decode("");
    public final static String decodedConstant13 = decode("");
    public final static String decodedConstant14 = decode("");
    public final static String decodedConstant15 = decode("");
    public final static String decodedConstant16 = decode("");

    /**
     * Each initializer is an independent decode call, so the order of constants in this list has
     * no effect on the value any single one receives.
     */
    public final static String decodedConstant17 = decode("");
    public final static String decodedConstant18 = decode("");
    public final static String decodedConstant19 = decode("");

    public final static String decodedConstant20 = decode("");
    public final static String decodedConstant21 = decode("");
    public final static String decodedConstant22 = decode("");

    public final static String decodedConstant23 = decode("");
    public final static String decodedConstant24 = decode("");
    public final static String decodedConstant25 = decode("");
    public final static String decodedConstant26 = decode("");

    public final static String decodedConstant27 = decode("");
    public final static String decodedConstant28 = decode("");
    public final static String decodedConstant29 = decode("");
    public final static String decodedConstant30 = decode("");
    public final static String decodedConstant31 = decode("");
    public final static String decodedConstant32 = decode("");

    public final static String decodedConstant33 = decode("");
    public final static String decodedConstant34 = decode("");
    public final static String decodedConstant35 = decode("");
    public final static String decodedConstant36 = decode("");
    public final static String decodedConstant37 = decode("");
    public final static String decodedConstant38 = decode("");
    public final static String decodedConstant39 = decode("");
    public final static String decodedConstant40 = decode("");
    public final static String decodedConstant41 = decode("");

    public final static String decodedConstant42 = decode("");
    public final static String decodedConstant43 = decode("");
    public final static String decodedConstant44 = decode("");

    /**
     * An exception raised inside decode is caught there and never reaches the class initializer. A
     * bad key length therefore shows up as printed stack traces and short values, not as a failed
     * class load.
     */
    public final static String decodedConstant45 = decode("");
    public final static String decodedConstant46 = decode("");
    public final static String decodedConstant47 = decode("");
    public final static String decodedConstant48 = decode("");
    public final static String decodedConstant49 = decode("");
    public final static String decodedConstant50 = decode("");
    public final static String decodedConstant51 = decode("");

    public final static String decodedConstant52 = decode("");
    public final static String decodedConstant53 = decode("");
    public final static String decodedConstant54 = decode("");
    public final static String decodedConstant55 = decode("");
    public final static String decodedConstant56 = decode("");

    public final static String decodedConstant57 = decode("");
    public final static String decodedConstant58 = decode("");

    public final static String decodedConstant59 = decode("");
    public final static String decodedConstant60 = decode("");
    public final static String decodedConstant61 = decode("");
    public final static String decodedConstant62 = decode("");
    public final static String decodedConstant63 = decode("");

    public final static String decodedConstant64 = decode("");

    public final static String decodedConstant65 = decode("");
    public final static String decodedConstant66 = decode("");
    public final static String decodedConstant67 = decode("");

    public final static String decodedConstant68 = decode("");

    public final static String decodedConstant69 = decode("");
    public final static String decodedConstant70 = decode("");
    public final static String decodedConstant71 = decode("");
    public final static String decodedConstant72 = decode("");

    public final static String decodedConstant73 = decode("");
    public final static String decodedConstant74 = decode("");
    public final static String decodedConstant75 = decode("");
    public final static String decodedConstant76 = decode("");
    public final static String decodedConstant77 = decode("");
    
    /**
     * The blank lines between groups of fields do not affect initialization order, which follows
     * the order of the declarations alone.
     */
    public final static String decodedConstant78 = decode("");
    public final static String decodedConstant79 = decode("");
    public final static String decodedConstant80 = decode("");
    public final static String decodedConstant81 = decode("");
    public final static String decodedConstant82 = decode("");
    public final static String decodedConstant83 = decode("");
    public final static String decodedConstant84 = decode("");
    public final static String decodedConstant85 = decode("");
    public final static String decodedConstant86 = decode("");
    public final static String decodedConstant87 = decode("");

    public final static String decodedConstant88 = decode("");
    public final static String decodedConstant89 = decode("");
    public final static String decodedConstant90 = decode("");
    public final static String decodedConstant91 = decode("");
    public final static String decodedConstant92 = decode("");
    public final static String decodedConstant93 = decode("");
    public final static String decodedConstant94 = decode("");
    public final static String decodedConstant95 = decode("");
    public final static String decodedConstant96 = decode("");
    public final static String decodedConstant97 = decode("");

    public final static String decodedConstant98 = decode("");
    public final static String decodedConstant99 = decode("");
    public final static String decodedConstant100 = decode("");
    public final static String decodedConstant101 = decode("");
    public final static String decodedConstant102 = decode("");
    public final static String decodedConstant103 = decode("");
    public final static String decodedConstant104 = decode("");
    public final static String decodedConstant105 = decode("");
    public final static String decodedConstant106 = decode("");
    public final static String decodedConstant107 = decode("");

    public final static String decodedConstant108 = decode("");
    public final static String decodedConstant109 = decode("");
    public final static String decodedConstant110 = decode("");
    public final static String decodedConstant111 = decode("");
    public final static String decodedConstant112 = decode("");
    public final static String decodedConstant113 = decode("");
    public final static String decodedConstant114 = decode("");
    public final static String decodedConstant115 = decode("");
    public final static String decodedConstant116 = decode("");
    public final static String decodedConstant117 = decode("");



    /**
     * These initializers run on whichever thread first triggers class initialization. The JVM
     * makes other threads wait until it finishes, so every reader sees the fully computed values.
     */
    public final static String decodedConstant118 = decode("");
    public final static String decodedConstant119 = decode("");
    public final static String decodedConstant120 = decode("");
    public final static String decodedConstant121 = decode("");
    public final static String decodedConstant122 = decode("");
    public final static String decodedConstant123 = decode("");
    public final static String decodedConstant124 = decode("");
    public final static String decodedConstant125 = decode("");
    public final static String decodedConstant126 = decode("");
    public final static String decodedConstant127 = decode("");

    public final static String decodedConstant128 = decode("");
    public final static String decodedConstant129 = decode("");
    public final static String decodedConstant130 = decode("");
    public final static String decodedConstant131 = decode("");
    public final static String decodedConstant132 = decode("");
    public final static String decodedConstant133 = decode("");
    public final static String decodedConstant134 = decode("");
    public final static String decodedConstant135 = decode("");
    public final static String decodedConstant136 = decode("");
    public final static String decodedConstant137 = decode("");

    public final static String decodedConstant138 = decode("");
    public final static String decodedConstant139 = decode("");
    public final static String decodedConstant140 = decode("");
    public final static String decodedConstant141 = decode("");
    public final static String decodedConstant142 = decode("");
    public final static String decodedConstant143 = decode("");
    public final static String decodedConstant144 = decode("");
    public final static String decodedConstant145 = decode("");
    public final static String decodedConstant146 = decode("");
    public final static String decodedConstant147 = decode("");

    public final static String decodedConstant148 = decode("");
    public final static String decodedConstant149 = decode("");
    public final static String decodedConstant150 = decode("");
    public final static String decodedConstant151 = decode("");
    public final static String decodedConstant152 = decode("");
    public final static String decodedConstant153 = decode("");
    public final static String decodedConstant154 = decode("");
    public final static String decodedConstant155 = decode("");
    public final static String decodedConstant156 = decode("");
    public final static String decodedConstant157 = decode("");

    public final static String decodedConstant158 = decode("");
    public final static String decodedConstant159 = decode("");
    public final static String decodedConstant160 = decode("");
    public final static String decodedConstant161 = decode("");
    public final static String decodedConstant162 = decode("");
    public final static String decodedConstant163 = decode("");
    public final static String decodedConstant164 = decode("");
    public final static String decodedConstant165 = decode("");
    public final static String decodedConstant166 = decode("");
    public final static String decodedConstant167 = decode("");

    public final static String decodedConstant168 = decode("");
    public final static String decodedConstant169 = decode("");
    public final static String decodedConstant170 = decode("");
    public final static String decodedConstant171 = decode("");
    public final static String decodedConstant172 = decode("");
    public final static String decodedConstant173 = decode("");
    public final static String decodedConstant174 = decode("");
    public final static String decodedConstant175 = decode("");
    public final static String decodedConstant176 = decode("");
    public final static String decodedConstant177 = decode("");

    /**
     * The last initializer here completes class initialization, so from this point on every field
     * in the table holds its decoded value.
     */
    public final static String decodedConstant178 = decode("");
    public final static String decodedConstant179 = decode("");
}
