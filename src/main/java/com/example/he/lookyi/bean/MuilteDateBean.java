/*
 * Serializable holder for one entry tagged with an ItemType, plus optional payloads: a bar text,
 * two video lists, and lists of new people, friend comments, organizations, members and artists.
 * Nothing ties the tag to which list is filled, so readers must check itemType and then test the
 * matching list for null. Getters and setters store and return the caller's list objects directly.
 */
package com.example.he.lookyi.bean;

import com.example.he.lookyi.model.ItemType;

import java.io.Serializable;
import java.util.List;


/**
 * Serialization succeeds only if the stored ItemType and every list element are serializable too;
 * the declared List type does not guarantee that.
 */
public class MuilteDateBean implements Serializable {

    private String barcontent;
    /**
     * arrayList and arrayListTop hold the same element type; only the setter a caller uses decides
     * which role a list plays.
     */
    private List<Videobean.TopListBean> arrayList;
    private List<Videobean.TopListBean> arrayListTop;
    private ItemType itemType;
    private List<NewPeopleBean.ListBean> newPeopleList;
    private List<FriendsCommentBean.ListBean> listBeanArrayList;
    private List<OrganizationBean.ListBean> organizationList;
    private List<MembersBean.ListBean> memberBeanList;

    public List<OrganizationBean.ListBean> getOrganizationList() {
        return organizationList;
    }

    public void setOrganizationList(List<OrganizationBean.ListBean> organizationList) {
        this.organizationList = organizationList;
    }

    private List<ArtistsBean.ListBean> artListBeans;

    public List<ArtistsBean.ListBean> getArtListBeans() {
        return artListBeans;
    }

    public void setArtListBeans(List<ArtistsBean.ListBean> artListBeans) {
        this.artListBeans = artListBeans;
    }

    public String getBarcontent() {
        return barcontent;
    }

    public void setBarcontent(String barcontent) {
        this.barcontent = barcontent;
    }

    public List<MembersBean.ListBean> getMemberBeanList() {
        return memberBeanList;
    }

    public void setMemberBeanList(List<MembersBean.ListBean> memberBeanList) {
        this.memberBeanList = memberBeanList;
    }

    public List<FriendsCommentBean.ListBean> getListBeanArrayList() {
        return listBeanArrayList;
    }

    public void setListBeanArrayList(List<FriendsCommentBean.ListBean> listBeanArrayList) {
        this.listBeanArrayList = listBeanArrayList;
    }

    public List<NewPeopleBean.ListBean> getNewPeopleList() {
        return newPeopleList;
    }

    public void setNewPeopleList(List<NewPeopleBean.ListBean> newPeopleList) {
        this.newPeopleList = newPeopleList;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public List<Videobean.TopListBean> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<Videobean.TopListBean> arrayList) {
        this.arrayList = arrayList;
    }

    public List<Videobean.TopListBean> getArrayListTop() {
        return arrayListTop;
    }

    public void setArrayListTop(List<Videobean.TopListBean> arrayListTop) {
        this.arrayListTop = arrayListTop;
    }
}
