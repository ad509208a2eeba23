/*
 * Holds a grouped course's spec groups and the group combinations as plain data. Each SpecGroup
 * has an id, a name and a list of Spec entries; each Spec has a name and a selected flag. The flag
 * is the only field with a setter, so picking a spec is the one change made after filling.
 * groupsList keeps each combination as a string-to-string map.
 */
package com.jalteVik.HiMaster.models.bean;

import java.util.List;
import java.util.Map;

/** The spec groups of a grouped course and the groups they combine into. */
public class CourseGroupInfoBean {
    private List<SpecGroup> attrsList;
    /**
     * Each map's keys and values are strings; this class never looks them up.
     */
    private List<Map<String, String>> groupsList;

    public List<SpecGroup> getAttrsList() {
        return attrsList;
    }

    public List<Map<String, String>> getGroupsList() {
        return groupsList;
    }

    public static class SpecGroup {
        private String attrId;
        private String attrName;
        private List<Spec> specsList;

        public String getAttrId() {
            return attrId;
        }

        public String getAttrName() {
            return attrName;
        }

        public List<Spec> getSpecsList() {
            return specsList;
        }

        public static class Spec {
            private String specName;
            /**
             * False until setSelected is called, since boolean fields default to false.
             */
            private boolean selected;

            public String getSpecName() {
                return specName;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Only sets this one Spec; clearing the others in its group is left to the caller.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
