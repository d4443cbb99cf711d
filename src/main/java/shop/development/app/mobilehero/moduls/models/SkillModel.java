/*
 * Observable skill being set up: a price, an hourly-or-fixed flag that starts as hourly, and the
 * earner category it belongs to. Only the hourly flag refreshes bound views, through setHourly,
 * and onChangeHourlyClicked toggles that flag.
 */
package shop.development.app.mobilehero.moduls.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import shop.development.app.mobilehero.BR;

public class SkillModel extends BaseObservable {

    private float price;
    private boolean isHourly = true;
    private EarnersPickCategoryModel mainCategory;

    public SkillModel() {}

    public SkillModel(EarnersPickCategoryModel mainCategory) {
        this.mainCategory = mainCategory;
    }

    @Bindable
    public boolean isHourly() {
        return isHourly;
    }

    public void setHourly(boolean hourly) {
        isHourly = hourly;
        notifyPropertyChanged(BR.hourly);
    }

    public EarnersPickCategoryModel getMainCategory() {
        return mainCategory;
    }

    public void onChangeHourlyClicked(View v){
        setHourly(!isHourly);
    }

    /**
     * Price changes are not announced to bound views.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }
}
