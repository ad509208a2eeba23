/*
 * Holds a sign record: an intro text, a signed flag and count, plus lists of date, task and game
 * entries, each modelled by a nested class. Setters store values as given. Getters replace a null
 * string with "" and a null list with a fresh empty ArrayList, so callers can iterate or call
 * string methods without null checks. That fresh list is never stored back, so adding to it leaves
 * the bean's field null.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.ArrayList;
import java.util.List;

public class DutyBean {
    private String signIntro;

    private int myM;

    public String getSignIntro() {
        return signIntro == null ? "" : signIntro;
    }

    public void setSignIntro(String signIntro) {
        this.signIntro = signIntro;
    }

    public int getMyM() {
        return myM;
    }

    public void setMyM(int myM) {
        this.myM = myM;
    }

    /**
     * Primitive fields default to false and 0 when never set, so an unset record reads as not
     * signed with a count of zero.
     */
    private boolean signed;

    private int signCount;

    /**
     * The date list is declared as List while the task and game lists are ArrayList, so the latter
     * setters accept only ArrayList or its subclasses at compile time.
     */
    private List<DateList> dateList;

    private ArrayList<TaskList> taskList;

    private ArrayList<GameList> gameList;

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public List<DateList> getDateList() {
        // Example: with dateList null, getDateList().add(d) adds to a throwaway list and the next
        // call again returns an empty one; only setDateList stores entries.
        return dateList == null ? new ArrayList<>() : dateList;
    }

    public void setDateList(List<DateList> dateList) {
        this.dateList = dateList;
    }

    public ArrayList<TaskList> getTaskList() {
        return taskList == null ? new ArrayList<>() : taskList;
    }

    public void setTaskList(ArrayList<TaskList> taskList) {
        this.taskList = taskList;
    }

    public ArrayList<GameList> getGameList() {
        return gameList == null ? new ArrayList<>() : gameList;
    }

    public void setGameList(ArrayList<GameList> gameList) {
        this.gameList = gameList;
    }

    /**
     * Non-static inner class, so each GameList instance needs an enclosing DutyBean instance to be
     * created, as do TaskList and DateList.
     */
    public class GameList {
        private int game_id;

        private String game_name;

        private String game_pic;

        private String game_intro;

        private String game_url;

        private String button;

        /**
         * status is a plain int with no range check; an unset value reads as 0.
         */
        private int status;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name == null ? "" : game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getGame_pic() {
            return game_pic == null ? "" : game_pic;
        }

        public void setGame_pic(String game_pic) {
            this.game_pic = game_pic;
        }

        public String getGame_intro() {
            return game_intro == null ? "" : game_intro;
        }

        public void setGame_intro(String game_intro) {
            this.game_intro = game_intro;
        }

        public String getGame_url() {
            return game_url == null ? "" : game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public String getButton() {
            return button == null ? "" : button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Task entry; int fields such as type, reward and get_status are unchecked and read 0 when
     * unset, while string fields read "" when null.
     */
    public class TaskList {
        private int task_id;
        private int type;
        private String target;
        private int reward;
        private String intro;
        private int get_status;
        private int get_id;

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTarget() {
            return target == null ? "" : target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getGet_status() {
            return get_status;
        }

        public void setGet_status(int get_status) {
            this.get_status = get_status;
        }

        public int getGet_id() {
            return get_id;
        }

        public void setGet_id(int get_id) {
            this.get_id = get_id;
        }
    }

    /**
     * Date entry; getDate returns the stored string or "" and does no date parsing or format
     * check.
     */
    public class DateList {
        private String date;
        private boolean hasGift;
        private int m;

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isHasGift() {
            return hasGift;
        }

        public void setHasGift(boolean hasGift) {
            this.hasGift = hasGift;
        }

        public int getM() {
            return m;
        }

        public void setM(int m) {
            this.m = m;
        }
    }


}
