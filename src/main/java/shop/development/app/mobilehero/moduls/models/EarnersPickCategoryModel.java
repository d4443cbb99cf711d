/*
 * Selectable category item for an earner's skill picker, observable for data binding. All
 * instances share one static count of remaining selections, shown in one shared static TextView:
 * selecting spends a slot and deselecting returns one. Items are built from explicit values, from
 * a categories response, or from a skill the earner already has (marked display-only). They travel
 * as a Parcelable that carries only id, name and image URL.
 */
package shop.development.app.mobilehero.moduls.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import shop.development.app.mobilehero.BR;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseCategoriesList;
import shop.development.app.mobilehero.moduls.http.pojo.ResponseSkillOfEarner;

public class EarnersPickCategoryModel extends BaseObservable implements Parcelable {

    private int id;
    private String name;
    private String imageUrl;
    private boolean isSelected;
    private boolean hasImage;
    private boolean isActionOnlyShow;
    /**
     * Remaining selections for all instances together, starting at 5.
     */
    public static int sAllowSkillSelected = 5;
    /**
     * Receives the new count on every selection change. It must be assigned before setSelected
     * runs, because it is written without a null check.
     */
    public static TextView textView;

    public EarnersPickCategoryModel(int id, String name, String imageUrl, boolean hasImage) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.hasImage = hasImage;
    }

    /**
     * hasImage is not read from the response, so it stays false.
     */
    public EarnersPickCategoryModel(ResponseCategoriesList.MainCategory model) {
        this.id = model.getId();
        this.name = model.getName();
        this.imageUrl = model.getImageUrl();
    }

    /**
     * Built from a skill the earner already has and flagged display-only through isActionOnlyShow.
     */
    public EarnersPickCategoryModel(ResponseSkillOfEarner.Skill model) {
        isActionOnlyShow = true;
        this.id = model.getCategory().getId();
        this.name = model.getCategory().getName();
        this.imageUrl = model.getCategory().getImageUrl();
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

    public boolean isActionOnlyShow() {
        return isActionOnlyShow;
    }

    public static String getLeftSkill() {
        return String.valueOf(sAllowSkillSelected);
    }


    @Bindable
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        // With no slots left, a select returns early, leaving the item unselected and nothing
        // notified. Example: starting from 5, five selections bring the count to 0, and a sixth
        // does nothing.
        if (selected) {//set
            if (sAllowSkillSelected == 0) {
                return;
            }
            sAllowSkillSelected--;
        } else {//unset
            sAllowSkillSelected++;
        }
        isSelected = selected;
        // Refreshes views bound to the selected property before showing the updated count.
        notifyPropertyChanged(BR.selected);
        textView.setText(String.valueOf(sAllowSkillSelected));
    }

    public void onClick(View v) {
        setSelected(!isSelected);
    }

    public void doNothing(View v) {
    }

    //Parcell

    protected EarnersPickCategoryModel(Parcel in) {
        // Reads in the same order writeToParcel writes. Selection, hasImage and the display-only
        // flag are not parceled, so they come back false.
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<EarnersPickCategoryModel> CREATOR = new Creator<EarnersPickCategoryModel>() {
        @Override
        public EarnersPickCategoryModel createFromParcel(Parcel in) {
            return new EarnersPickCategoryModel(in);
        }

        @Override
        public EarnersPickCategoryModel[] newArray(int size) {
            return new EarnersPickCategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);

    }


}
