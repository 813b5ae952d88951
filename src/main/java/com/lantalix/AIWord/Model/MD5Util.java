package com.lantalix.AIWord.Model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    // MD5 of the UTF-8 text as 32 lowercase hex characters.
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
