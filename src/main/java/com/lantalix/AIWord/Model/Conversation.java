/*
 * Holds one question-and-answer exchange as public fields with no logic of their own, and supplies
 * a fixed list of ten English discussion prompts.
 */
package com.lantalix.AIWord.Model;

import java.util.Arrays;
import java.util.List;

public class Conversation {
    public String qSoundFile;
    public String aSoundFile;
    public String uid;
    public String question;
    public String answer;
    public String cn;
    public String hint;
    public String sound;
    public String speech;
    public String voice;
    public String correct;

    /**
     * Both values are kept as plain strings; nothing here parses or checks them.
     */
    public String createdAt;
    public String objectId;

    /**
     * These flags start out false, and nothing in this class sets them or ties them to each other.
     */
    public boolean isAskNeeded;
    public boolean isGetNeeded;
    public boolean isHinting;
    public boolean isCorrecting;
    public boolean isTranslating;
    public boolean isIgnoreAnswer;

    /**
     * Each call returns a new fixed-size list backed by an array. Calling add or remove on it
     * throws UnsupportedOperationException, but set works.
     */
    public static List<String> questions(){
        return Arrays.asList(
            "Do you think it's better to study at home or in a classroom environment?",
            "Some people believe that it is important for children to learn a second language from a young age. What are your thoughts on this?",
            "What are the advantages and disadvantages of living in a big city?",
            "How can individuals reduce their impact on the environment?",
            "What are some of the ways that technology has changed the way we communicate with each other?",
            "What are some of the benefits and drawbacks of social media?",
            "Do you think it's better to have a few close friends or a large group of acquaintances?",
            "Some people think that it's important to take a gap year before starting university. What do you think are the advantages and disadvantages of doing this?",
            "What are the effects of globalization on local culture?",
            "How can we encourage people to take public transportation instead of driving?"
        );
    }
}
