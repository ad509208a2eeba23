/*
 * Groups credit records under a month string, with each record held in the nested Credit class.
 * Getters turn a null string into "" and a null list into a new empty ArrayList that is not
 * stored, so items added to that returned list are lost unless setCredits was called first.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.ArrayList;

public class MyCreditBean {
    private String month;
    private ArrayList<Credit> credits;

    public String getMonth() {
        return month == null ? "" : month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<Credit> getCredits() {
        return credits == null ? new ArrayList<>() : credits;
    }

    public void setCredits(ArrayList<Credit> credits) {
        this.credits = credits;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * MyCreditBean; it has its own month field, separate from the outer one.
     */
    public class Credit {
        private int id;
        private int type;
        private int game_id;
        /**
         * put, get, addtime and creditDate are kept as strings; nothing here converts them to
         * numbers or dates, so callers parse them if needed.
         */
        private String put;
        private String instruct;
        private String addtime;
        private String get;
        private String creditDate;
        private String month;

        /**
         * uid is an int here and reads 0 when unset.
         */
        private int uid;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setCreditDate(String creditDate) {
            this.creditDate = creditDate;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setInstruct(String instruct) {
            this.instruct = instruct;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setGet(String get) {
            this.get = get;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPut(String put) {
            this.put = put;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public int getUid() {
            return uid;
        }

        public String getCreditDate(){
            return creditDate==null?"":creditDate;
        }
        public String getMonth() {
            return month == null ? "" : month;
        }

        public String getInstruct() {
            return instruct == null ? "" : instruct;
        }

        public String getAddtime() {
            return addtime == null ? "" : addtime;
        }

        public String getGet() {
            return get == null ? "" : get;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getPut() {
            return put == null ? "" : put;
        }

        public int getGame_id() {
            return game_id;
        }
    }
}
