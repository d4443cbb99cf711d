/*
 * Binds one skill-price row to a `SkillModel`. It shows the name of the skill's main category and
 * an hourly-or-fixed label, and sends clicks on the change view to `onChangeHourlyClicked` on the
 * skill. Two slots are observed: slot 0 is the skill itself, and slot 1 is its main category,
 * which `executeBindings` re-registers. Each change sets its own dirty bit, so only the affected
 * views are refreshed. `editTextPrice` is only exposed, never bound.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.EarnersPickCategoryModel;
import shop.development.app.mobilehero.moduls.models.SkillModel;

public class ItemListSkillPriceBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView change;
    public final EditText editTextPrice;
    public final TextView hourly;
    /**
     * Created on first use and reused on later binds, with only its target skill replaced.
     */
    private OnClickListenerImpl mOnClickListener;
    private long mDirtyFlags = -1;
    private SkillModel mSkill;
    private final RelativeLayout mboundView0;
    public final TextView name;

    /**
     * Forwards clicks to the stored skill. `setValue` returns null for a null skill, so no
     * listener gets installed.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private SkillModel value;

        public OnClickListenerImpl setValue(SkillModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.onChangeHourlyClicked(arg0);
        }
    }

    static {
        // `editTextPrice` is found by its id into slot 4 and is never bound.
        sViewsWithIds.put(R.id.editTextPrice, 4);
    }

    public ItemListSkillPriceBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: the skill (0) and its main category (1).
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.change = (TextView) bindings[3];
        this.change.setTag(null);
        this.editTextPrice = (EditText) bindings[4];
        this.hourly = (TextView) bindings[2];
        this.hourly.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is inside every mask in `executeBindings` (15, 11, 9, 13), so all views
            // refresh.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.mDirtyFlags != 0;
        }
        return z;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        switch (variableId) {
            // Only variable id 15 is accepted; any other returns false.
            case 15:
                setSkill((SkillModel) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    public void setSkill(SkillModel Skill) {
        // Points slot 0 at the new skill, so its property changes reach `onChangeSkill`.
        updateRegistration(0, Skill);
        this.mSkill = Skill;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public SkillModel getSkill() {
        return this.mSkill;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSkill((SkillModel) object, fieldId);
            case 1:
                return onChangeMainCategory((EarnersPickCategoryModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSkill(SkillModel Skill, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            // Field 7 sets bit 4, which only mask 13 contains. A change to that field therefore
            // refreshes the hourly label and leaves the name and the listener alone.
            case 7:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeMainCategory(EarnersPickCategoryModel MainCategory, int fieldId) {
        switch (fieldId) {
            // A change to the category sets bit 2, which only mask 11 contains, so only the name
            // is refreshed.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SkillModel skill = this.mSkill;
        EarnersPickCategoryModel mainCategory = null;
        String mainCategoryName = null;
        String hourlyText = null;
        View.OnClickListener changeClickListener = null;
        boolean isHourly = false;
        // Bits 1, 2, 4 and 8 mark the skill, its main category, its hourly flag and a full rebind.
        if ((15 & dirtyFlags) != 0) {
            // Mask 11 is skill, category or full rebind. Re-registering slot 1 each time follows
            // the skill's current category, and a null category gets a null registration.
            if ((11 & dirtyFlags) != 0) {
                if (skill != null) {
                    mainCategory = skill.getMainCategory();
                }
                // A null skill passes a null category here, and the name becomes null.
                updateRegistration(1, mainCategory);
                if (mainCategory != null) {
                    mainCategoryName = mainCategory.getName();
                }
            }
            // Mask 9 covers a skill replacement or a full rebind. With a null skill the listener
            // stays null, so clicks are cleared.
            if ((9 & dirtyFlags) != 0 && skill != null) {
                OnClickListenerImpl listener;
                if (this.mOnClickListener == null) {
                    listener = new OnClickListenerImpl();
                    this.mOnClickListener = listener;
                } else {
                    listener = this.mOnClickListener;
                }
                changeClickListener = listener.setValue(skill);
            }
            // Mask 13 covers the skill, its hourly field or a full rebind. Example: a field-7
            // change gives dirty 4, and 4 & 13 is non-zero, so this block runs.
            if ((13 & dirtyFlags) != 0) {
                if (skill != null) {
                    isHourly = skill.isHourly();
                }
                if ((13 & dirtyFlags) != 0) {
                    if (isHourly) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // A null skill keeps `isHourly` false and shows the fixed label.
                if (isHourly) {
                    hourlyText = getRoot().getResources().getString(R.string.hourly);
                } else {
                    hourlyText = getRoot().getResources().getString(R.string.fixed);
                }
            }
        }
        if ((9 & dirtyFlags) != 0) {
            this.change.setOnClickListener(changeClickListener);
        }
        if ((13 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.hourly, hourlyText);
        }
        if ((11 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.name, mainCategoryName);
        }
    }

    public static ItemListSkillPriceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemListSkillPriceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemListSkillPriceBinding) DataBindingUtil.inflate(inflater, R.layout.item_list_skill_price, root, attachToRoot, bindingComponent);
    }

    public static ItemListSkillPriceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemListSkillPriceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_list_skill_price, null, false), bindingComponent);
    }

    public static ItemListSkillPriceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemListSkillPriceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag throws instead of being bound.
        if ("layout/item_list_skill_price_0".equals(view.getTag())) {
            return new ItemListSkillPriceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
