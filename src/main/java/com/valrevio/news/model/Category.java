/*
 * Describes one category from the category array: its id, its name, the id of the menu it belongs
 * to, and a sort order.
 */
package com.valrevio.news.model;

public final class Category {
    /**
     * categoryId and menuId are public fields and also have getters, so callers may read or write
     * them directly.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "category_id")
    public String categoryId;
    /**
     * The JSON key is catogery_name; the name is parsed only under that exact spelling.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "catogery_name")
    private String categoryName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "menu_id")
    public String menuId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "order")
    private java.lang.Integer order;

    public final String getMenuId() {
        return menuId;
    }

    public final void setOrder(java.lang.Integer order) {
        this.order = order;
    }


    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final String getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }


    public final java.lang.Integer getOrder() {
        return this.order;
    }


}
