/*
 * Describes one web data entry: its category and menu ids, a display name, the URL to load, an
 * image URL and an order. Gson fills the annotated fields from snake_case keys, and the setters
 * let other code build or change entries.
 */
package com.valrevio.news.model;

/**
 * Unlike Category and Menu, order here is a String; the tabs compare it as a number.
 */
public final class WebData {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "category_id")
    private String categoryId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "display_name")
    private String displayName;
    private Integer id;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "menu_id")
    private String menuId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "data_url")
    private String dataUrl;
    /**
     * Because order is a String, converting it to a number can fail on empty or non-numeric text.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "order")
    private String order;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "image_url")
    private String imageUrl;


    public final Integer getId() {
        return this.id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public final String getMenuId() {
        return this.menuId;
    }


    public final void setOrder(String order) {
        this.order = order;
    }

    public final String getOrder() {
        return this.order;
    }


    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }


    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public final String getDataUrl() {
        return this.dataUrl;
    }



}
