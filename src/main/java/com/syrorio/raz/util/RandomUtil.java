/*
 * Builds random values: a bounded int from Random, and a letters-and-digits string derived from
 * the clock.
 */
package com.syrorio.raz.util;

import java.util.Random;

/**
 *      随机数
 *
 */
public class RandomUtil {
    public static int limitInt(int limit){
        return Math.abs(new Random().nextInt(limit));
    }

    public static String rand(int length){
        StringBuffer sb=new StringBuffer();
        for (int i=1;i<length+1;i++){
            long ct = System.currentTimeMillis();
            long type = ct + i;
            // Clock plus index picks the kind: mod 0 appends a digit, 1 uppercase, 2 lowercase;
            // e.g. type 100 gives mod 1 and appends (char)(100 % 26 + 65) = 'W'.
            long mod = type % 3;
            if (mod == 0) {
                sb.append((char)type%9);
                continue;
            }
            long isSmall = (mod == 1 ? 65 : 97);
            sb.append((char)(type % 26 + isSmall));
        }
        return sb.toString();
    }
}
