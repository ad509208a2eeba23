/*
 * Read-only holder of an ad group's positions. Each Position carries its type, content, picture
 * address, title, ad data id and two flags. Nothing here interprets type or the flags.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** One ad group of the home page (banner, tiles or focus image). */
public class AdvertiseGroupBean {
    /**
     * Nothing here initialises it, so it stays null when the reply has no position list.
     */
    private List<Position> position;

    public List<Position> getPosition() {
        return position;
    }

    public static class Position {
        private int type;
        private String content;
        private String picUrl;
        private String title;
        private String adsDataId;
        /**
         * Both flags are primitive booleans, so they are false when absent.
         */
        private boolean login;
        private boolean open;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getAdsDataId() {
            return adsDataId;
        }

        public boolean isLogin() {
            return login;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
