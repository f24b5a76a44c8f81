/*
 * Restores a set of string constants by subtracting a repeating integer key from each character,
 * and holds the results as static fields that are filled in when the class is first initialized.
 * Java runs static initializers in textual order, so the key array is already assigned when the
 * first field calls decrypt. decrypt walks the input one character at a time, pairing character i
 * with key entry i modulo the key length, and builds the output in a StringBuilder. An exception
 * inside that loop is printed, and the characters decoded so far are returned instead of being
 * propagated.
 */
package com.alnotia;

/**
 * Decodes the obfuscated string constants of the program by subtracting a repeating key from each character.
 */
public final class StringDecryptor{

    /**
     * Key array used to turn encoded strings back into their plaintext representation.
     */
    public static int[] key = new int[]{

    };

    /**
     * Each constant is computed once, during class initialization, by passing its literal through
     * decrypt. These fields are static final but set from a method call rather than a compile-time
     * constant, so other classes read them at run time instead of inlining them. Reading any one
     * of them initializes the class and runs every decrypt call in this file.
     */
    public final static String stringConstB = decrypt("");
    public final static String stringConstC = decrypt("");
    public final static String stringConstD = decrypt("");
    public final static String stringConstE = decrypt("");
    public final static String stringConstF = decrypt("");
    public final static String stringConstG = decrypt("");
    public final static String stringConstH = decrypt("");
    public final static String stringConstI = decrypt("");
    public final static String stringConstJ = decrypt("");
    public final static String stringConstK = decrypt("");
    public final static String stringConstL = decrypt("");
    public final static String stringConstM = decrypt("");
    public final static String stringConstN = decrypt("");
    public final static String stringConstO = decrypt("");
    public final static String stringConstP = decrypt("");
    public final static String stringConstQ = decrypt("");
    public final static String stringConstR = decrypt("");
    public final static String stringConstS = decrypt("");
    public final static String stringConstT = decrypt("");
    public final static String stringConstU = decrypt("");
    public final static String stringConstV = decrypt("");
    public final static String stringConstW = decrypt("");
    public final static String stringConstX = decrypt("");
    public final static String stringConstY = decrypt("");
    public final static String stringConstZ = decrypt("");

    /**
     * Initializers run strictly one after another in textual order. decrypt only reads key and
     * never writes it, so every group here sees the same key contents as the first group.
     */
    public final static String stringConstUpperA = decrypt("");
    public final static String stringConstUpperB = decrypt("");
    public final static String stringConstUpperC = decrypt("");
    public final static String stringConstUpperD = decrypt("");
    public final static String stringConstUpperE = decrypt("");
    public final static String stringConstUpperF = decrypt("");
    public final static String stringConstUpperG = decrypt("");
    public final static String stringConstUpperH = decrypt("");
    public final static String stringConstUpperI = decrypt("");
    public final static String stringConstUpperJ = decrypt("");
    public final static String stringConstUpperK = decrypt("");
    public final static String stringConstUpperL = decrypt("");
    public final static String stringConstUpperM = decrypt("");
    public final static String stringConstUpperN = decrypt("");
    public final static String stringConstUpperO = decrypt("");
    public final static String stringConstUpperP = decrypt("");
    public final static String stringConstUpperQ = decrypt("");
    public final static String stringConstUpperR = decrypt("");
    public final static String stringConstUpperS = decrypt("");
    public final static String stringConstUpperT = decrypt("");
    public final static String stringConstUpperU = decrypt("");
    public final static String stringConstUpperV = decrypt("");
    public final static String stringConstUpperW = decrypt("");
    public final static String stringConstUpperX = decrypt("");
    public final static String stringConstUpperY = decrypt("");
    public final static String stringConstUpperZ = decrypt("");

    /**
     * The key index restarts at zero for every literal, because decrypt starts its own loop
     * counter at zero on each call. The result of one field therefore never depends on the length
     * or content of the fields declared before it.
     */
    public final static String stringConstAa = decrypt("");
    public final static String stringConstAb = decrypt("");
    public final static String stringConstAc = decrypt("");
    public final static String stringConstAd = decrypt("");
    public final static String stringConstAe = decrypt("");
    public final static String stringConstAf = decrypt("");
    public final static String stringConstAg = decrypt("");
    public final static String stringConstAh = decrypt("");
    public final static String stringConstAi = decrypt("");
    public final static String stringConstAj = decrypt("");
    public final static String stringConstAk = decrypt("");
    public final static String stringConstAl = decrypt("");
    public final static String stringConstAm = decrypt("");
    public final static String stringConstAn = decrypt("");
    public final static String stringConstAo = decrypt("");
    public final static String stringConstAp = decrypt("");
    public final static String stringConstAq = decrypt("");
    public final static String stringConstAr = decrypt("");
    public final static String stringConstAs = decrypt("");
    public final static String stringConstAt = decrypt("");
    public final static String stringConstAu = decrypt("");
    public final static String stringConstAv = decrypt("");
    public final static String stringConstAw = decrypt("");
    public final static String stringConstAx = decrypt("");
    public final static String stringConstAy = decrypt("");
    public final static String stringConstAz = decrypt("");

    /**
     * Assigning a new array to key, or changing its entries, after the class has loaded leaves all
     * of these fields unchanged. Such a change only affects later direct calls to decrypt.
     */
    public final static String stringConstAUpperA = decrypt("");
    public final static String stringConstAUpperB = decrypt("");
    public final static String stringConstAUpperC = decrypt("");
    public final static String stringConstAUpperD = decrypt("");
    public final static String stringConstAUpperE = decrypt("");
    public final static String stringConstAUpperF = decrypt("");
    public final static String stringConstAUpperG = decrypt("");
    public final static String stringConstAUpperH = decrypt("");
    public final static String stringConstAUpperI = decrypt("");
    public final static String stringConstAUpperJ = decrypt("");
    public final static String stringConstAUpperK = decrypt("");
    public final static String stringConstAUpperL = decrypt("");
    public final static String stringConstAUpperM = decrypt("");
    public final static String stringConstAUpperN = decrypt("");
    public final static String stringConstAUpperO = decrypt("");
    public final static String stringConstAUpperP = decrypt("");
    public final static String stringConstAUpperQ = decrypt("");
    public final static String stringConstAUpperR = decrypt("");
    public final static String stringConstAUpperS = decrypt("");
    public final static String stringConstAUpperT = decrypt("");
    public final static String stringConstAUpperU = decrypt("");
    public final static String stringConstAUpperV = decrypt("");
    public final static String stringConstAUpperW = decrypt("");
    public final static String stringConstAUpperX = decrypt("");
    public final static String stringConstAUpperY = decrypt("");
    public final static String stringConstAUpperZ = decrypt("");

    /**
     * To produce a literal for a new field, add to each plaintext character the key entry at its
     * index modulo the key length. This is the same pairing that decrypt uses, so encoding and
     * decoding stay in step. For example, with a key entry of 3, plaintext 'a' (97) is stored as
     * 'd' (100).
     */
    public final static String stringConstBa = decrypt("");
    public final static String stringConstBb = decrypt("");
    public final static String stringConstBc = decrypt("");
    public final static String stringConstBd = decrypt("");
    public final static String stringConstBe = decrypt("");
    public final static String stringConstBf = decrypt("");
    public final static String stringConstBg = decrypt("");
    public final static String stringConstBh = decrypt("");
    public final static String stringConstBi = decrypt("");
    public final static String stringConstBj = decrypt("");
    public final static String stringConstBk = decrypt("");
    public final static String stringConstBl = decrypt("");
    public final static String stringConstBm = decrypt("");
    public final static String stringConstBn = decrypt("");
    public final static String stringConstBo = decrypt("");
    public final static String stringConstBp = decrypt("");
    public final static String stringConstBq = decrypt("");
    public final static String stringConstBr = decrypt("");
    public final static String stringConstBs = decrypt("");
    public final static String stringConstBt = decrypt("");
    public final static String stringConstBu = decrypt("");
    public final static String stringConstBv = decrypt("");
    public final static String stringConstBw = decrypt("");
    public final static String stringConstBx = decrypt("");
    public final static String stringConstBy = decrypt("");
    public final static String stringConstBz = decrypt("");

    public final static String stringConstBUpperA = decrypt("");
    public final static String stringConstBUpperB = decrypt("");
    public final static String stringConstBUpperC = decrypt("");
    public final static String stringConstBUpperD = decrypt("");
    public final static String stringConstBUpperE = decrypt("");
    public final static String stringConstBUpperF = decrypt("");
    public final static String stringConstBUpperG = decrypt("");
    public final static String stringConstBUpperH = decrypt("");
    public final static String stringConstBUpperI = decrypt("");
    public final static String stringConstBUpperJ = decrypt("");
    public final static String stringConstBUpperK = decrypt("");
    public final static String stringConstBUpperL = decrypt("");
    public final static String stringConstBUpperM = decrypt("");
    public final static String stringConstBUpperN = decrypt("");
    public final static String stringConstBUpperO = decrypt("");
    public final static String stringConstBUpperP = decrypt("");
    public final static String stringConstBUpperQ = decrypt("");
    public final static String stringConstBUpperR = decrypt("");
    public final static String stringConstBUpperS = decrypt("");
    public final static String stringConstBUpperT = decrypt("");
    public final static String stringConstBUpperU = decrypt("");
    /**
     * Unlike every other field in this class, this one is declared without final. Other code may
     * therefore assign it a different value after class initialization.
     */
    public static String stringConstBUpperV = decrypt("");
    public final static String stringConstBUpperW = decrypt("");
    public final static String stringConstBUpperX = decrypt("");
    public final static String stringConstBUpperY = decrypt("");
    public final static String stringConstBUpperZ = decrypt("");

    /**
     * Nothing in decrypt depends on a field's name or on where it is declared; only the literal
     * passed in determines the result.
     */
    public final static String stringConstCa = decrypt("");
    public final static String stringConstCb = decrypt("");
    public final static String stringConstCc = decrypt("");
    public final static String stringConstCd = decrypt("");
    public final static String stringConstCe = decrypt("");
    public final static String stringConstCf = decrypt("");
    public final static String stringConstCg = decrypt("");
    public final static String stringConstCh = decrypt("");
    public final static String stringConstCi = decrypt("");
    public final static String stringConstCj = decrypt("");
    public final static String stringConstCk = decrypt("");
    public final static String stringConstCl = decrypt("");
    public final static String stringConstCm = decrypt("");
    public final static String stringConstCn = decrypt("");
    public final static String stringConstCo = decrypt("");
    public final static String stringConstCp = decrypt("");
    public final static String stringConstCq = decrypt("");
    public final static String stringConstCr = decrypt("");
    public final static String stringConstCs = decrypt("");
    public final static String stringConstCt = decrypt("");
    public final static String stringConstCu = decrypt("");
    public final static String stringConstCv = decrypt("");
    public final static String stringConstCw = decrypt("");
    public final static String stringConstCx = decrypt("");
    public final static String stringConstCy = decrypt("");
    public final static String stringConstCz = decrypt("");

    public final static String stringConstCUpperA = decrypt("");
    public final static String stringConstCUpperB = decrypt("");
    public final static String stringConstCUpperC = decrypt("");
    public final static String stringConstCUpperD = decrypt("");
    public final static String stringConstCUpperE = decrypt("");
    public final static String stringConstCUpperF = decrypt("");
    public final static String stringConstCUpperG = decrypt("");
    public final static String stringConstCUpperH = decrypt("");
    public final static String stringConstCUpperI = decrypt("");
    public final static String stringConstCUpperJ = decrypt("");
    public final static String stringConstCUpperK = decrypt("");
    public final static String stringConstCUpperL = decrypt("");
    public final static String stringConstCUpperM = decrypt("");
    public final static String stringConstCUpperN = decrypt("");

    /**
     * Method decrypts strings back to their plaintext representation by using the key array.
     *
     * @param string is encrypted string
     * @return string is a plain-text representation of encrypted string
     */
    public static String decrypt(String string) {

        // for string which is null
        if(string == null) {
            return new StringBuilder(string).toString();
        }

        // decrypting
        char[] chars = (new StringBuilder(string).toString()).toCharArray();
        // The builder receives exactly one character per input character. A complete decode
        // therefore has the same length as its input, and a shorter result means the loop stopped
        // early.
        StringBuilder builder = new StringBuilder();
        try {
            // i % key.length makes the key repeat across longer inputs. With a key of length 3,
            // character indexes 0, 1, 2, 3, 4 use key entries 0, 1, 2, 0, 1. If key has length
            // zero, the modulo throws ArithmeticException on the first character, and the catch
            // below turns that into an empty result.
            for (int i = 0; i < chars.length; i++) {
                // The subtraction happens in int arithmetic, and the cast back to char keeps only
                // the low 16 bits. A key entry larger than the character therefore wraps around
                // rather than failing. For example, character 2 minus key entry 5 gives -3, which
                // becomes 65533. Negative key entries add to the character instead, with the same
                // wrapping past 65535.
                builder.append((char) (chars[i] - key[i % key.length]));
            }
        }catch(Exception e){
            // The stack trace goes to standard error, and execution falls through to the return.
            // The caller receives the characters decoded before the failure rather than an
            // exception, so a key that ends early shows up only as a truncated string.
            e.printStackTrace();
        }

        // returning
        return builder.toString();
    }
}
