/*
 * Describes what a purchase costs and lists the conditions that can pay for it. The outer bean
 * holds the title, contact and prices. Each Condition holds one payment option with its amount,
 * the number remaining and its validity.
 */
package com.jalteVik.HiMaster.models.bean;

import java.io.Serializable;
import java.util.List;

/** What a purchase costs, with the cards and vouchers that may pay for it. */
public class PayInfoBean {
    private String title;
    private String cover;
    private String mobile;
    /**
     * A raw int flag, 0 by default, that nothing in this class interprets.
     */
    private int isOnlyM;
    private String price;
    /**
     * The getter is getmPrice, with a lowercase "m" after "get", which does not follow the usual
     * bean naming pattern.
     */
    private String mPrice;
    /**
     * The list itself is returned and may be null, so callers should check it before iterating.
     */
    private List<Condition> condition;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIsOnlyM() {
        return isOnlyM;
    }

    public String getPrice() {
        return price;
    }

    public String getmPrice() {
        return mPrice;
    }

    public List<Condition> getCondition() {
        return condition;
    }

    /**
     * Serializable on its own and static, so a Condition can be serialized without its outer bean,
     * which is not Serializable. No serialVersionUID is declared, so adding or changing fields
     * changes the computed id.
     */
    public static class Condition implements Serializable {
        private String id;
        private int type;
        private String title;
        /**
         * The only numeric amount in the file is a double, while the outer prices are Strings.
         */
        private double rmb;
        private String remainNum;
        private String validTime;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public double getRmb() {
            return rmb;
        }

        public String getRemainNum() {
            return remainNum;
        }

        public String getValidTime() {
            return validTime;
        }
    }
}
