/*
 * Plain data holder for a clock-rule reply. The outer object carries one json field, whose
 * JsonBean holds the rule values through getters and setters with no checks or conversions.
 */
package com.solvimex.emoa.data.vo;

public class ClockRuleResponse {
    private JsonBean json;

    public JsonBean getJson() {
        return json;
    }

    public void setJson(JsonBean json) {
        this.json = json;
    }

    /**
     * Static nested class, so a JsonBean can exist without a ClockRuleResponse around it.
     */
    public static class JsonBean {
        private String bcId;
        /**
         * endTime and startTime are raw strings; no parsing, format check or ordering between them
         * happens here.
         */
        private String endTime;
        /**
         * gpsScope is an int and stays 0 when never set.
         */
        private int gpsScope;
        /**
         * gpsXy keeps its value as one unparsed string, so any splitting is left to the code that
         * reads it.
         */
        private String gpsXy;
        /**
         * openOutwork is an int while openTakePictures is a String, so callers must handle the two
         * settings with different types.
         */
        private int openOutwork;
        private String openTakePictures;
        private String ruleId;
        private int sort;
        private String startTime;
        private String unitAddress;
        /**
         * upOrDown is an int and stays 0 when never set; no range is enforced.
         */
        private int upOrDown;

        public String getBcId() {
            return bcId;
        }

        public void setBcId(String bcId) {
            this.bcId = bcId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getGpsScope() {
            return gpsScope;
        }

        public void setGpsScope(int gpsScope) {
            this.gpsScope = gpsScope;
        }

        public String getGpsXy() {
            return gpsXy;
        }

        public void setGpsXy(String gpsXy) {
            this.gpsXy = gpsXy;
        }

        public int getOpenOutwork() {
            return openOutwork;
        }

        public void setOpenOutwork(int openOutwork) {
            this.openOutwork = openOutwork;
        }

        public String getOpenTakePictures() {
            return openTakePictures;
        }

        public void setOpenTakePictures(String openTakePictures) {
            this.openTakePictures = openTakePictures;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getUnitAddress() {
            return unitAddress;
        }

        public void setUnitAddress(String unitAddress) {
            this.unitAddress = unitAddress;
        }

        public int getUpOrDown() {
            return upOrDown;
        }

        public void setUpOrDown(int upOrDown) {
            this.upOrDown = upOrDown;
        }
    }
}
