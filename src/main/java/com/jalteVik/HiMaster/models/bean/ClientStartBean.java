/*
 * Read-only start-up configuration. It holds string addresses and texts, a VersionList for the
 * update check, and lists of cities, categories, course and da conditions, scripts and interests.
 * Each list uses a nested class with getters only. None of the lists is initialised here, so any
 * of them can be null when absent and callers need to check before iterating.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;

/** What the client gets at start: lists for filters and the app's web addresses. */
public class ClientStartBean {
    private String aboutUrl;
    private String addressUrl;
    private String agreement;
    private String report;
    private String levelUrl;
    private String speakUrl;
    private String speakName;
    private String cardIntroUrl;
    private String downloadUrl;
    private String inviteFriendTitle;
    private String inviteFriendContent;
    private String inviteFriendIcon;
    private String keyWord;
    /**
     * Carries the update offer. isNeed, versionUrl and versionContent mirror AppVersionModel but
     * without a version number.
     */
    private VersionList versionList;
    private List<City> cityList;
    private List<Category> categoryList;
    /**
     * courseConditionList and daConditionList share the Condition type, so both give an id, a name
     * and a url for each entry.
     */
    private List<Condition> courseConditionList;
    private List<Condition> daConditionList;
    private List<ScriptList> scriptList;
    private List<Interest> interestList;

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getReport() {
        return report;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public String getSpeakUrl() {
        return speakUrl;
    }

    public String getSpeakName() {
        return speakName;
    }

    public String getCardIntroUrl() {
        return cardIntroUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getInviteFriendTitle() {
        return inviteFriendTitle;
    }

    public String getInviteFriendContent() {
        return inviteFriendContent;
    }

    public String getInviteFriendIcon() {
        return inviteFriendIcon;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public VersionList getVersionList() {
        return versionList;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<Condition> getCourseConditionList() {
        return courseConditionList;
    }

    public List<Condition> getDaConditionList() {
        return daConditionList;
    }

    public List<ScriptList> getScriptList() {
        return scriptList;
    }

    public List<Interest> getInterestList() {
        return interestList;
    }

    /**
     * Pairs a city code with its display name.
     */
    public static class City {
        private String cityCode;
        private String cityName;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }
    }

    /**
     * A category's id, display name and url.
     */
    public static class Category {
        private String categoryId;
        private String categoryName;
        private String url;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One filter condition: id, name and url. It is used by both condition lists.
     */
    public static class Condition {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One entry of scriptList, holding an id and a name.
     */
    public static class ScriptList {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One entry of interestList, holding an id and a name.
     */
    public static class Interest {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * isNeed is a primitive int, so it is 0 when absent.
     */
    public static class VersionList {
        private int isNeed;
        private String versionUrl;
        private String versionContent;

        public int getIsNeed() {
            return isNeed;
        }

        public String getVersionUrl() {
            return versionUrl;
        }

        public String getVersionContent() {
            return versionContent;
        }
    }
}
