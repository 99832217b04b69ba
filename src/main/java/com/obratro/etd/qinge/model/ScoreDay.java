/*
 * Holds one user's score record for a single day, synced through SyncModel: the day string, the
 * total bonus and four further bonus counts, all starting at 0.
 */
package com.obratro.etd.qinge.model;

/**
 * 某人某天的成绩
 */
public class ScoreDay extends SyncModel {

    /**
     * 日期
     */
    private String today;

    /**
     * 总成绩
     */
    private int bonus = 0;

    private int bonusA = 0;

    private int bonusB = 0;

    private int bonusC = 0;

    /**
     * 扩张用项目
     */
    private int bonusX = 0;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    /**
     * UserPropertiesService adds or sums this total into the user's bonus income and balance; the
     * other counts are not read there.
     */
    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getBonusA() {
        return bonusA;
    }

    public void setBonusA(int bonusA) {
        this.bonusA = bonusA;
    }

    public int getBonusB() {
        return bonusB;
    }

    public void setBonusB(int bonusB) {
        this.bonusB = bonusB;
    }

    public int getBonusC() {
        return bonusC;
    }

    public void setBonusC(int bonusC) {
        this.bonusC = bonusC;
    }

    public int getBonusX() {
        return bonusX;
    }

    public void setBonusX(int bonusX) {
        this.bonusX = bonusX;
    }
}
