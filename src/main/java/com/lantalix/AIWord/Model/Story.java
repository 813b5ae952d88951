/*
 * Holds a story as English text (en) and parallel text (cn), and splits both into aligned sentence
 * lists. explore breaks a text on one group of delimiters while keeping quoted passages together.
 * checkExplore applies newline, period, exclamation and question groups in turn, and keeps a split
 * only where both languages yield the same number of pieces. getEns and getCns run this lazily and
 * share the result. getSounds flattens the sound string into a cached list.
 */
package com.lantalix.AIWord.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Story  {
    public String objectId;
    public String name;
    public String book;
    public String stage;
    public String picture;
    public int    rank;
    public int    repeat;
    public long   lastDate;
    public String dates = "";
    public String sound;
    public String words;
    public String cn;
    public String en;
    public String nameCN;

    public List<String> ens = new ArrayList<>();
    public List<String> cns  = new ArrayList<>();

    public List<String> explore(String text,String[] delimiters) {
        List<String> pieces = new ArrayList<>(Arrays.asList(text));

        for (String delimiter : delimiters) {
            List<String> previousPieces = new ArrayList<>(pieces);
            pieces.clear();
            for (String piece : previousPieces) {
                List<String> parts = new ArrayList<>();
                // These three are regex metacharacters, so they are escaped. The full-width forms
                // need no escaping.
                if (delimiter.equals(".") || delimiter.equals("?") || delimiter.equals("!")) {
                    parts = Arrays.asList(piece.split("\\" + delimiter));
                } else {
                    parts = Arrays.asList(piece.split(delimiter));
                }

                if (parts.size() == 1) {
                    pieces.add(piece);
                    continue;
                }
                // true while the last piece still has an unbalanced quote, so the next piece is appended to it
                boolean begin = false;
                for (String part : parts) {
                    String trimmed = part.trim();
                    if (trimmed.length() == 0) {
                        continue;
                    }
                    // Newline splits just keep each trimmed line, with no quote joining.
                    if (delimiter.equals("\n")) {
                        pieces.add(trimmed);

                    } else if (begin || trimmed.startsWith("\' ") || trimmed.startsWith("‘ ") || trimmed.length()== 1){
                        if (pieces.size() > 0) {
                            String last = pieces.get(pieces.size()-1);
                            Boolean needSpace = last.endsWith(".") || last.endsWith("?") || last.endsWith("!") || last.endsWith("\"");
                            needSpace = needSpace & !trimmed.startsWith("\"");
                            pieces.set(pieces.size()-1,pieces.get(pieces.size() -1) + (needSpace ? " " : "") + trimmed + (part.equals(parts.get(parts.size()-1)) ? "" : delimiter));
                        } else  {
                            // A single-character part that has nothing to attach to is dropped.
                            if (trimmed.length() > 1) {
                                pieces.add(trimmed + delimiter);
                            }
                        }
                    } else {
                        // The last part gets the delimiter back only if the original piece ended
                        // with it. String.split drops trailing empty strings, so that ending shows
                        // up only here.
                        pieces.add(trimmed + (part.equals(parts.get(parts.size()-1)) && !piece.endsWith(delimiter) ? "" : delimiter));
                    }
                    if (pieces.size() > 0) {

                        // A quote counts as open when the piece holds an odd number of "
                        // characters, or unequal counts of “ and ”, or of 「 and 」.
                        boolean quote = Collections.frequency(Arrays.asList(pieces.get(pieces.size() - 1).split("")), "\"") % 2 == 1;
                        boolean mquote = Collections.frequency(Arrays.asList(pieces.get(pieces.size() - 1).split("")), "“") - Collections.frequency(Arrays.asList(pieces.get(pieces.size() - 1).split("")), "”") != 0;
                        boolean fquote = Collections.frequency(Arrays.asList(pieces.get(pieces.size() - 1).split("")), "「") - Collections.frequency(Arrays.asList(pieces.get(pieces.size() - 1).split("")), "」") != 0;
                        begin = quote || mquote || fquote;
                    } else {
                        begin = false;
                    }
                }
            }
        }
        return pieces;
    }

    /**
     * en and cn must both be set before calling this.
     */
    public void checkExplore() {

        String[][] delimiterArray = {{"\n"},{".", "。"}, {"!", "！"}, {"?", "？"}};
        List<String> lens = new ArrayList<>(Arrays.asList(en));
        List<String> lcns = new ArrayList<>(Arrays.asList(cn));
        for (String[] delimiters : delimiterArray) {
            List<String> news = new ArrayList<>();
            List<String> cnews = new ArrayList<>();
            for (int i = 0; i < lens.size(); i++) {
                List<String> array = explore(lens.get(i),delimiters);
                List<String> carray = explore(lcns.get(i),delimiters);
                // Keeping the unsplit pair whenever the counts differ keeps index i of the English
                // list matched with index i of the other list at every level.
                if (array.size() != carray.size()) {
                    news.add(lens.get(i));
                    cnews.add(lcns.get(i));
                } else {
                    news.addAll(array);
                    cnews.addAll(carray);
                }
            }
            lens = news;
            lcns = cnews;
        }
        ens = lens;
        cns = lcns;

    }

    /**
     * The split runs the first time either getter finds its list empty, and fills both lists
     * together.
     */
    public List<String> getEns() {
        if (ens.size() == 0) {
            checkExplore();
        }
        return ens;
    }

    public List<String> getCns() {
        if (cns.size() == 0) {
            checkExplore();
        }
        return cns;
    }

    private List<String> sounds = null;

    /**
     * The split is built on the first call and then cached. sound must be non-null by then. "|"
     * separates groups and "," separates entries, so "a,b|c" gives [a, b, c].
     */
    public List<String> getSounds() {
        if (sounds == null) {
            sounds = new ArrayList<>();
            String[] voices = sound.split("\\|");
            for (String voice : voices) {
                String[] voiceSounds = voice.split(",");
                for (String sound : voiceSounds) {
                    this.sounds.add(sound);
                }
            }
        }
        return sounds;
    }
}
