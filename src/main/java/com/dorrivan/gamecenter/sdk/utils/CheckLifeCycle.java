/*
 * Keeps a static list of lifecycle codes in the order add receives them, creating it on the first
 * add. check compares its entries, position by position, with the create, resume, pause sequence.
 */
package com.dorrivan.gamecenter.sdk.utils;

import java.util.ArrayList;

public class CheckLifeCycle {
    //生命周期
    public static final int ON_CREATE = 0;
    public static final int ON_RESUME = 1;
    public static final int ON_PAUSE = 2;
    private static final int[] LIFE_CYCLE = {ON_CREATE, ON_RESUME, ON_PAUSE};
    private static ArrayList<Integer> lifeCycles;

    public static void add(int lifeCycle) {
        if (lifeCycles == null) {
            lifeCycles = new ArrayList<>();
        }
        lifeCycles.add(lifeCycle);
    }

    public static void check() {
        if (lifeCycles == null) return;
        // Only positions present in both lists are compared, so a list of five codes checks its
        // first three, and a list of one checks only the first.
        int max = Math.min(lifeCycles.size(), LIFE_CYCLE.length);
        for (int i = 0; i < max; i++) {
            if (lifeCycles.get(i) != LIFE_CYCLE[i]) {
            }
        }
    }
}
