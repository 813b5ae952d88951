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

    public List<String> explore(String t,String[] delimiters) {
        List<String> lens = new ArrayList<>(Arrays.asList(t));

        for (String delimiter : delimiters) {
            List<String> alens = new ArrayList<>(lens);
            lens.clear();
            for (String t1 : alens) {
                List<String> wlens = new ArrayList<>();
                if (delimiter.equals(".") || delimiter.equals("?") || delimiter.equals("!")) {
                    wlens = Arrays.asList(t1.split("\\" + delimiter));
                } else {
                    wlens = Arrays.asList(t1.split(delimiter));
                }

                if (wlens.size() == 1) {
                    lens.add(t1);
                    continue;
                }
                // true while the last piece still has an unbalanced quote, so the next piece is appended to it
                boolean begin = false;
                for (String t2 : wlens) {
                    String t2c = t2.trim();
                    if (t2c.length() == 0) {
                        continue;
                    }
                    if (delimiter.equals("\n")) {
                        lens.add(t2c);

                    } else if (begin || t2c.startsWith("\' ") || t2c.startsWith("‘ ") || t2c.length()== 1){
                        if (lens.size() > 0) {
                            String last = lens.get(lens.size()-1);
                            Boolean needSpace = last.endsWith(".") || last.endsWith("?") || last.endsWith("!") || last.endsWith("\"");
                            needSpace = needSpace & !t2c.startsWith("\"");
                            lens.set(lens.size()-1,lens.get(lens.size() -1) + (needSpace ? " " : "") + t2c + (t2.equals(wlens.get(wlens.size()-1)) ? "" : delimiter));
                        } else  {
                            if (t2c.length() > 1) {
                                lens.add(t2c + delimiter);
                            }
                        }
                    } else {
                        lens.add(t2c + (t2.equals(wlens.get(wlens.size()-1)) && !t1.endsWith(delimiter) ? "" : delimiter));
                    }
                    if (lens.size() > 0) {

                        boolean quote = Collections.frequency(Arrays.asList(lens.get(lens.size() - 1).split("")), "\"") % 2 == 1;
                        boolean mquote = Collections.frequency(Arrays.asList(lens.get(lens.size() - 1).split("")), "“") - Collections.frequency(Arrays.asList(lens.get(lens.size() - 1).split("")), "”") != 0;
                        boolean fquote = Collections.frequency(Arrays.asList(lens.get(lens.size() - 1).split("")), "「") - Collections.frequency(Arrays.asList(lens.get(lens.size() - 1).split("")), "」") != 0;
                        begin = quote || mquote || fquote;
                    } else {
                        begin = false;
                    }
                }
            }
        }
        return lens;
    }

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

    public List<String> getSounds() {
        if (sounds == null) {
            sounds = new ArrayList<>();
            String[] voices = sound.split("\\|");
            for (String voice : voices) {
                String[] sounds = voice.split(",");
                for (String sound : sounds) {
                    this.sounds.add(sound);
                }
            }
        }
        return sounds;
    }
}
