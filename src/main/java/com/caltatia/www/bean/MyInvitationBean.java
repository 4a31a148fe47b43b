/*
 * Holds invitation data as eleven independent String fields with plain getters and setters and no
 * checks. The fields cover two reward values, an invite count, an invite code and its image, share
 * title, URL, image and text, and rule text and link. Each field is null until set, and setting
 * one never changes another.
 */
package com.caltatia.www.bean;

/**
 * 我的邀请bean
 */

public class MyInvitationBean {

    private String backInvitReward;
    private String nuInvitReward;
    private String shareTitle;
    /**
     * Kept as a String, not a number, so callers must parse it and handle null or non-numeric
     * text.
     */
    private String invitNum;
    private String invitCode;
    private String shareUrl;
    private String invitCodeImg;
    private String shareImg;
    private String shareDesc;
    /**
     * ruleDesc and invitRuleLink are separate, so either may be present without the other.
     */
    private String ruleDesc;
    private String invitRuleLink;

    public String getBackInvitReward() {
        return backInvitReward;
    }

    public void setBackInvitReward(String backInvitReward) {
        this.backInvitReward = backInvitReward;
    }

    public String getNuInvitReward() {
        return nuInvitReward;
    }

    public void setNuInvitReward(String nuInvitReward) {
        this.nuInvitReward = nuInvitReward;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getInvitNum() {
        return invitNum;
    }

    public void setInvitNum(String invitNum) {
        this.invitNum = invitNum;
    }

    public String getInvitCode() {
        return invitCode;
    }

    public void setInvitCode(String invitCode) {
        this.invitCode = invitCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getInvitCodeImg() {
        return invitCodeImg;
    }

    public void setInvitCodeImg(String invitCodeImg) {
        this.invitCodeImg = invitCodeImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getInvitRuleLink() {
        return invitRuleLink;
    }

    public void setInvitRuleLink(String invitRuleLink) {
        this.invitRuleLink = invitRuleLink;
    }
}
