/*
 * Plain holder for a subcategory's id, name, image URL and image flag. It is built from explicit
 * values or from a subcategory entry of the categories-list response.
 */
package shop.development.app.mobilehero.moduls.models;

import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;

public class SubCategoryModel {

    private int id;
    private String name;
    private String imageUrl;
    private boolean hasImage;

    public SubCategoryModel(int id, String name, String imageUrl, boolean hasImage) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.hasImage = hasImage;
    }

    /**
     * hasImage is not copied from the response, so it stays false here.
     */
    public SubCategoryModel(ResponseCategoriesList.MainCategory.SubCategory model) {
        this.id = model.getId();
        this.name = model.getName();
        this.imageUrl = model.getImageUrl();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isHasImage() {
        return hasImage;
    }
}
