/*
 * Holds one menu entry as Gson reads it: each field is filled from the JSON key named in its
 * SerializedName, and the app reads and writes it through the accessors. menuId alone is public
 * and has no setter, so outside code assigns it directly, as the ads test does before it inserts a
 * Menu through menuDao.
 */
package com.valrevio.news.model;

/**
 * Gson model of a "menu" entry. Integer fields are null when their keys are missing.
 */
public final class Menu {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "type")
    private Integer type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "menu_name")
    private String menuName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "menu_id")
    public String menuId;
    /**
     * order is an Integer here, while WebData keeps its own order as a String.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "order")
    private Integer order;
    /**
     * Key spelled "notificition". Renaming the field keeps that key.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "notificition")
    private Integer notification;

    public final String getMenuId() {
        return menuId;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public final String getMenuName() {
        return this.menuName;
    }


    public final void setOrder(Integer order) {
        this.order = order;
    }


    public final Integer getType() {
        return this.type;
    }

    public final void setNotification(Integer notification) {
        this.notification = notification;
    }

    public final Integer getOrder() {
        return this.order;
    }

    public final Integer getNotification() {
        return this.notification;
    }


}
