package com.example.he.lookyi.emoji;

/**
 * The face emojis offered in the emoji grids: the Unicode "Emoticons" block, U+1F600 to U+1F64F.
 */
public class People {

    public static final Emojicon[] DATA = new Emojicon[0x1F64F - 0x1F600 + 1];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = new Emojicon(new String(Character.toChars(0x1F600 + i)));
        }
    }
}
