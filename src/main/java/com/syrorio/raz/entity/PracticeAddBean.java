/*
 * Mutable, Java-serializable holder for one practice entry: duration, scores and stars. Each field
 * is reached only through its getter and setter, and all three stay 0 until set.
 */
package com.syrorio.raz.entity;

import java.io.Serializable;

public class PracticeAddBean implements Serializable {

    //每一次添加的练习时间
    private int duration;

    //练习分数
    private int scores;

    //奖励星星
    private int stars;

    public int getDuration() {
        return  duration;
    }

    public int getScores() {
        return scores;
    }



    public int getStars() {
        return stars;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
}
