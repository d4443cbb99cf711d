/*
 * Binds an EarnersPickCategoryModel to a grid cell: the image URL and name, a circle background
 * and a text color chosen by selection state, and a click listener. The model is observed:
 * setModel registers it in slot 0, and its change callbacks come back through onFieldChange and
 * onChangeModel, which only set dirty bits. executeBindings turns those bits into narrower work.
 * Bit 0x1 (model replaced or fully changed) and bit 0x4 (invalidate all) refresh everything, while
 * bit 0x2 alone refreshes only the background and text color. Factories at the end inflate or bind
 * the layout after checking its tag.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.view.RelativePaddingSquareImageView;

public class ItemGridSubcategoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every bound view is found by its binding tag; no view is looked up by id alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final RelativePaddingSquareImageView categoryImageView;

    /**
     * Both listener objects are created once and reused on later passes; each pass only points
     * them at the current model through setValue.
     */
    private OnClickListenerImpl mDoNothingClickListener;

    private OnClickListenerImpl1 mModelClickListener;

    private EarnersPickCategoryModel mModel;

    private final LinearLayout mboundView0;

    private final TextView mboundView2;

    public ItemGridSubcategoryBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument 1 reserves one watched field slot, which setModel uses for the model.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.categoryImageView = (RelativePaddingSquareImageView) bindings[1];
        this.categoryImageView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);

        this.setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x4 lies inside both mask 0x7 and mask 0x5, so an invalidate re-runs every
                // branch of executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 11 is the only one accepted; a value that is not an
            // EarnersPickCategoryModel fails the cast.
            case 11 : // model
                setModel((EarnersPickCategoryModel) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(EarnersPickCategoryModel Model) {
        // Moves the change listener in slot 0 from the previous model to the new one, so only the
        // current model's callbacks mark this binding dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public EarnersPickCategoryModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((EarnersPickCategoryModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 covers a change of the whole object and sets 0x1 for a full refresh. Field id 14
     * sets only 0x2, which is in mask 0x7 but not in 0x5, so the background and color update while
     * the image, name and listener stay. Any other id returns false and schedules nothing.
     */
    private boolean onChangeModel(EarnersPickCategoryModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 14: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelBackground = null;
        java.lang.String modelImageUrl = null;
        boolean modelActionOnlyShow = false;
        android.graphics.drawable.Drawable modelSelectedBackground = null;
        android.view.View.OnClickListener modelOnClick = null;
        int modelSelectedTextColor = 0;
        shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel model = mModel;
        android.view.View.OnClickListener modelDoNothingOnClick = null;
        boolean modelIsSelected = false;
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x7L) != 0) {



            // The image URL and name are read only for 0x1 or 0x4, not for a 0x2-only change.
            if ((dirtyFlags & 0x5L) != 0) {
                if (model != null) {
                    // read model.imageUrl
                    modelImageUrl = model.getImageUrl();
                    // read model.name
                    modelName = model.getName();
                }
            }
                // actionOnlyShow and selected are read for every change, because background and
                // text color depend on them.
                if (model != null) {
                    // read model.actionOnlyShow
                    modelActionOnlyShow = model.isActionOnlyShow();
                    // read model.selected
                    modelIsSelected = model.isSelected();
                }
            // Bit 0x8 records that actionOnlyShow is false, so the selection-based background at
            // the 0x8 check below must be looked up. When it is true, the primary circle is used
            // directly and that lookup is skipped.
            if((dirtyFlags & 0x7L) != 0) {
                if(modelActionOnlyShow) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Bit 0x400 (actionOnlyShow) or 0x200 (otherwise) decides which of the two listeners
            // is built, so only one is created per pass, and only when the model itself changed.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelActionOnlyShow) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(modelIsSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x8L) != 0) {
                if(modelIsSelected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read model.selected ? @color/colorPrimary : @color/smallTextColor
                modelSelectedTextColor = modelIsSelected ? DynamicUtil.getColorFromResource(getRoot(), R.color.colorPrimary) : DynamicUtil.getColorFromResource(getRoot(), R.color.smallTextColor);
            // With a null model no listener is built, so the root ends up with a null click
            // listener.
            if((dirtyFlags & 0x400L) != 0) {

                    if (model != null) {
                        // read model::doNothing
                        modelDoNothingOnClick = (((mDoNothingClickListener == null) ? (mDoNothingClickListener = new OnClickListenerImpl()) : mDoNothingClickListener).setValue(model));
                    }
            }
            if((dirtyFlags & 0x200L) != 0) {

                    if (model != null) {
                        // read model::onClick
                        modelOnClick = (((mModelClickListener == null) ? (mModelClickListener = new OnClickListenerImpl1()) : mModelClickListener).setValue(model));
                    }
            }
        }
        // Example: actionOnlyShow false and selected true after setModel gives dirty bits 0x1, 0x8
        // and 0x200, so the background is background_circle_primary, the text color is
        // colorPrimary and clicks go to model.onClick.
        if ((dirtyFlags & 0x8L) != 0) {
                // read model.selected ? @drawable/background_circle_primary : @drawable/background_circle_gray
                modelSelectedBackground = modelIsSelected ? getDrawableFromResource(getRoot(),R.drawable.background_circle_primary) : getDrawableFromResource(getRoot(),R.drawable.background_circle_gray);
        }
        // When actionOnlyShow is true, the primary circle is used whatever the selection is.
        if ((dirtyFlags & 0x7L) != 0) {
                // read model.actionOnlyShow ? @drawable/background_circle_primary : selection background
                modelBackground = modelActionOnlyShow ? getDrawableFromResource(getRoot(),R.drawable.background_circle_primary) : modelSelectedBackground;
        }
        // Runs for any change, including a 0x2-only callback, so the selection look stays current
        // without rebinding the image.
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.categoryImageView, modelBackground);
            this.mboundView2.setTextColor(modelSelectedTextColor);
        }
        // Runs only for a new model, a full change or an invalidate. The listener is picked from
        // the actionOnlyShow value read in this same pass.
        if ((dirtyFlags & 0x5L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindImageUrl(this.categoryImageView, modelImageUrl);
            this.mboundView0.setOnClickListener(modelActionOnlyShow ? modelDoNothingOnClick : modelOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelName);
        }
    }
    /**
     * Forwards clicks to the model's doNothing. setValue returns null for a null model so that no
     * listener holding a null model is attached.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel value;
        public OnClickListenerImpl setValue(shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.doNothing(arg0); 
        }
    }
    /**
     * Forwards clicks to the model's onClick, with the same null rule in setValue.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel value;
        public OnClickListenerImpl1 setValue(shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemGridSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil against the given parent, with attachToRoot deciding
        // attachment.
        return DataBindingUtil.<ItemGridSubcategoryBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.item_grid_subcategory, root, attachToRoot, bindingComponent);
    }
    public static ItemGridSubcategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridSubcategoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.item_grid_subcategory, null, false), bindingComponent);
    }
    public static ItemGridSubcategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridSubcategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_grid_subcategory_0"; any other or missing tag
        // throws a RuntimeException.
        if (!"layout/item_grid_subcategory_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGridSubcategoryBinding(bindingComponent, view);
    }
}
