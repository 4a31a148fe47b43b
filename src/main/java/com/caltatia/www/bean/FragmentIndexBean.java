/*
 * Groups the data for one response into a mutable bean made of top-level Strings and Lists, plus
 * four static nested bean types that serve as the list elements. There is no logic here, only
 * getters and setters, so no call order matters. Each getter returns whatever its setter last
 * stored: null for Strings and Lists, or 0 for int fields, until the setter is called. Lists are
 * kept and handed back by reference and never copied, so changing a list obtained from a getter
 * changes the bean itself. ManageMoneyBean reuses ProductListBean as its element type, so edits to
 * that nested class reach both beans.
 */
package com.caltatia.www.bean;

import java.util.List;

public class FragmentIndexBean {

    private String moreUrl;
    private String moreTitle;
    private String riskTestUrl;
    private String riskControlUrl;
    private String noticeUrl;
    private String noticeTitle;
    /**
     * Kept as a String rather than a boolean, and no values are checked here, so any text,
     * including null, passes through unchanged.
     */
    private String redFlag;
    private String aboutUsUrl;
    /**
     * Null until setBannerList is called, which is distinct from an empty list, so callers have to
     * handle both states.
     */
    private List<BannerListBean> bannerList;
    private List<TabBarListBean> tabBarList;
    private List<ProductListBean> productList;
    /**
     * Field names follow the server's JSON keys, so "statistis" keeps its spelling.
     */
    private List<StatistisBean> statistisList;
    /**
     * urlList and urlListNew are independent; nothing here keeps them in step, and setting one
     * leaves the other as it was.
     */
    private List<String> urlList;
    private List<String> urlListNew;

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    /**
     * Returns the stored list object itself, so adding or removing elements through it alters this
     * bean.
     */
    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * Stores the caller's list reference as given; later changes the caller makes to that list are
     * visible through getBannerList.
     */
    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<TabBarListBean> getTabBarList() {
        return tabBarList;
    }

    public void setTabBarList(List<TabBarListBean> tabBarList) {
        this.tabBarList = tabBarList;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public String getRiskControlUrl() {
        return riskControlUrl;
    }

    public void setRiskControlUrl(String riskControlUrl) {
        this.riskControlUrl = riskControlUrl;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public List<StatistisBean> getStatistisList() {
        return statistisList;
    }

    public void setStatistisList(List<StatistisBean> statistisList) {
        this.statistisList = statistisList;
    }

    public String getRiskTestUrl() {
        return riskTestUrl;
    }

    public void setRiskTestUrl(String riskTestUrl) {
        this.riskTestUrl = riskTestUrl;
    }

    public String getRedFlag() {
        return redFlag;
    }

    public void setRedFlag(String redFlag) {
        this.redFlag = redFlag;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public List<String> getUrlListNew() {
        return urlListNew;
    }

    public void setUrlListNew(List<String> urlListNew) {
        this.urlListNew = urlListNew;
    }

    /**
     * Holds two independent Strings; either may be null when the other is set, and nothing here
     * enforces that they come as a pair.
     */
    public static class BannerListBean {

        private String linkUrl;
        private String iconUrl;

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * url and url1 are separate fields with no relation enforced between them, so one may be set
     * while the other stays null.
     */
    public static class TabBarListBean {

        private String url;
        private String name;
        private String url1;

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Mixes int and String fields. Values such as profitValue, deadlineValue, maxBidAmount and
     * limitAddRate are held as text in whatever format they arrive, so callers must parse them and
     * handle null. The int fields read 0 when never set, which cannot be told apart from an
     * explicit 0. ManageMoneyBean holds a list of this type too, so adding, removing or retyping a
     * field here changes both beans.
     */
    public static class ProductListBean {

        /**
         * A plain int with no range check; the setter accepts any value, including negatives or
         * values over 100.
         */
        private int percent;
        private String name;
        private String title;
        private String profitValue;
        private String deadlineValue;
        private String deadlineName;
        private String profitName;
        /**
         * No set of allowed values is defined in this class, so any int is stored and callers
         * decide what each one means.
         */
        private int state;
        private String claimSn;
        /**
         * "addItional" and "backGround" keep the casing of the server's JSON keys.
         */
        private String addItionalValue;
        private String backGroundImg;
        /**
         * Stored as an int rather than a boolean, so the setter accepts any number and callers
         * must agree on which values count as set.
         */
        private int isDiscount;
        private int isBidAmountLimit;
        /**
         * Nothing ties this to isBidAmountLimit; either can be set without the other, and this one
         * stays null while the int defaults to 0.
         */
        private String maxBidAmount;
        private String claimsType;
        private String limitAddRate;

        public String getProfitName() {
            return profitName;
        }

        public void setProfitName(String profitName) {
            this.profitName = profitName;
        }

        public String getDeadlineName() {
            return deadlineName;
        }

        public void setDeadlineName(String deadlineName) {
            this.deadlineName = deadlineName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProfitValue() {
            return profitValue;
        }

        public void setProfitValue(String profitValue) {
            this.profitValue = profitValue;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public String getDeadlineValue() {
            return deadlineValue;
        }

        public void setDeadlineValue(String deadlineValue) {
            this.deadlineValue = deadlineValue;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getClaimSn() {
            return claimSn;
        }

        public void setClaimSn(String claimSn) {
            this.claimSn = claimSn;
        }

        public String getAddItionalValue() {
            return addItionalValue;
        }

        public void setAddItionalValue(String addItionalValue) {
            this.addItionalValue = addItionalValue;
        }

        public String getBackGroundImg() {
            return backGroundImg;
        }

        public void setBackGroundImg(String backGroundImg) {
            this.backGroundImg = backGroundImg;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public int getIsBidAmountLimit() {
            return isBidAmountLimit;
        }

        public void setIsBidAmountLimit(int isBidAmountLimit) {
            this.isBidAmountLimit = isBidAmountLimit;
        }

        public String getMaxBidAmount() {
            return maxBidAmount;
        }

        public void setMaxBidAmount(String maxBidAmount) {
            this.maxBidAmount = maxBidAmount;
        }

        public String getClaimsType() {
            return claimsType;
        }

        public void setClaimsType(String claimsType) {
            this.claimsType = claimsType;
        }

        public String getLimitAddRate() {
            return limitAddRate;
        }

        public void setLimitAddRate(String limitAddRate) {
            this.limitAddRate = limitAddRate;
        }
    }

    /**
     * All five fields are Strings, including count-like ones such as registerCount and bidCount,
     * so no numeric check happens here and callers must parse them and cope with null or
     * non-numeric text.
     */
    public static class StatistisBean {
        private String totalAmount;
        private String onlineDay;
        private String registerCount;
        private String totalInvestorIncome;
        private String bidCount;

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getOnlineDay() {
            return onlineDay;
        }

        public void setOnlineDay(String onlineDay) {
            this.onlineDay = onlineDay;
        }

        public String getRegisterCount() {
            return registerCount;
        }

        public void setRegisterCount(String registerCount) {
            this.registerCount = registerCount;
        }

        public String getTotalInvestorIncome() {
            return totalInvestorIncome;
        }

        public void setTotalInvestorIncome(String totalInvestorIncome) {
            this.totalInvestorIncome = totalInvestorIncome;
        }

        /**
         * Returns the raw text as stored; it is null if setBidCount was never called.
         */
        public String getBidCount() {
            return bidCount;
        }

        public void setBidCount(String bidCount) {
            this.bidCount = bidCount;
        }
    }
}
