package com.example.he.lookyi.emoji;

import java.io.Serializable;

/**
 * One emoji, kept as the text that stands for it.
 */
public class Emojicon implements Serializable {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
