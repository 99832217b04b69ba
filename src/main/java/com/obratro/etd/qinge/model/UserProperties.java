/*
 * A plain data holder that adds a user's profile values to SyncModel, each with a getter and a
 * setter that stores the argument unchanged. Defaults are set inline: uid and most counters start
 * at 0, weekstart and limitTarget at 1, sex at "2", stage at "1", and the remaining strings at
 * null. No setter checks ranges, formats or nulls.
 */
package com.obratro.etd.qinge.model;

public class UserProperties extends SyncModel {

    /**
     * uid is an int here, so it has no null state; it reads 0 until setUid is called.
     */
    private int uid = 0;
    private String name;
    /**
     * sex and stage are strings with numeric-looking defaults, so compare them with equals, not
     * ==, and not as ints.
     */
    private String sex = "2";
    /**
     * birthday is plain text; nothing here parses or validates it.
     */
    private String birthday;
    private String email;
    private String mobile;
    private String stage = "1";
    /**
     * timezone starts at 0 and accepts any int; its unit is not fixed by this class.
     */
    private int timezone = 0;
    /**
     * weekstart starts at 1, not 0 like most ints here, and setWeekstart does not bound it.
     */
    private int weekstart = 1;
    /**
     * bonusIncome and bonusBalance are set independently; neither is derived from the other in
     * this class.
     */
    private int bonusIncome = 0;
    private int bonusBalance = 0;
    /**
     * gamble and level start at 0 and take any int.
     */
    private int gamble = 0;
    private int level = 0;
    private String title;
    private String location;
    private String signature;
    /**
     * follows, fans, groups and shares are stored numbers, not counted from any list here, so they
     * change only through their setters.
     */
    private int follows = 0;
    private int fans = 0;
    private int groups = 0;
    private int shares = 0;
    /**
     * mainDevice is plain text, null until set.
     */
    private String mainDevice;
    /**
     * limitTarget starts at 1 while the other four limit fields start at 0.
     */
    private int limitTarget = 1;
    private int limitProject = 0;
    private int limitShare = 0;
    private int limitFriend = 0;
    private int limitGroup = 0;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getWeekstart() {
        return weekstart;
    }

    public void setWeekstart(int weekstart) {
        this.weekstart = weekstart;
    }

    public int getBonusIncome() {
        return bonusIncome;
    }

    public void setBonusIncome(int bonusIncome) {
        this.bonusIncome = bonusIncome;
    }

    public int getBonusBalance() {
        return bonusBalance;
    }

    public void setBonusBalance(int bonusBalance) {
        this.bonusBalance = bonusBalance;
    }

    public int getGamble() {
        return gamble;
    }

    public void setGamble(int gamble) {
        this.gamble = gamble;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public String getMainDevice() {
        return mainDevice;
    }

    public void setMainDevice(String mainDevice) {
        this.mainDevice = mainDevice;
    }

    public int getLimitTarget() {
        return limitTarget;
    }

    public void setLimitTarget(int limitTarget) {
        this.limitTarget = limitTarget;
    }

    public int getLimitProject() {
        return limitProject;
    }

    public void setLimitProject(int limitProject) {
        this.limitProject = limitProject;
    }

    public int getLimitShare() {
        return limitShare;
    }

    public void setLimitShare(int limitShare) {
        this.limitShare = limitShare;
    }

    public int getLimitFriend() {
        return limitFriend;
    }

    public void setLimitFriend(int limitFriend) {
        this.limitFriend = limitFriend;
    }

    public int getLimitGroup() {
        return limitGroup;
    }

    public void setLimitGroup(int limitGroup) {
        this.limitGroup = limitGroup;
    }
}
