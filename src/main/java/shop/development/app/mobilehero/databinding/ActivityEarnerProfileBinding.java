/*
 * Binds the earner profile layout by mapping 16 view slots to fields and filling the name, city,
 * about text, rate type, distance, price and avatar from one Earner. A bitmask records what
 * changed: bit 1 means setUser was called, and bit 2 means a full invalidation. Any mask that
 * touches bits 1 or 2 rebinds the user-derived values, while fonts are applied only when bit 2 is
 * set. setUser and invalidateAll set bits and request a rebind. executeBindings later reads and
 * clears the mask under the lock, derives display strings with "No info" fallbacks, and writes
 * them to the views. Instances come from the inflate and bind factories, which check the root view
 * tag.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.utils.BindingAdapters;
import shop.development.app.mobilehero.view.AvatarImageView;

public class ActivityEarnerProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView aboutMeText;
    @NonNull
    public final TextView address;
    @NonNull
    public final TextView am;
    @NonNull
    public final AppBarLayout appbarToolbar;
    @NonNull
    public final AvatarImageView avatarView;
    @NonNull
    public final Button buttonNext;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView rate;
    @NonNull
    public final Button reviewsSection;
    @NonNull
    public final Button skillsSection;
    @NonNull
    public final Toolbar toolbarLayout;
    private Earner mUser;
    @NonNull
    public final LinearLayout verifiedBlock;

    static {
        // There are no included layouts. The four views with ids but no expressions take slots 12
        // to 15, and slots 0 to 11 hold the views that receive bound values.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_toolbar, 12);
        sViewsWithIds.put(R.id.toolbar_layout, 13);
        sViewsWithIds.put(R.id.verified_block, 14);
        sViewsWithIds.put(R.id.buttonNext, 15);
    }

    public ActivityEarnerProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields means no change callbacks arrive, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.aboutMeText = (TextView) bindings[9];
        this.aboutMeText.setTag(null);
        this.address = (TextView) bindings[3];
        this.address.setTag(null);
        this.am = (TextView) bindings[8];
        this.am.setTag(null);
        this.appbarToolbar = (AppBarLayout) bindings[12];
        this.avatarView = (AvatarImageView) bindings[1];
        this.avatarView.setTag(null);
        this.buttonNext = (Button) bindings[15];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.rate = (TextView) bindings[5];
        this.rate.setTag(null);
        this.reviewsSection = (Button) bindings[11];
        this.reviewsSection.setTag(null);
        this.skillsSection = (Button) bindings[10];
        this.skillsSection.setTag(null);
        this.toolbarLayout = (Toolbar) bindings[13];
        this.verifiedBlock = (LinearLayout) bindings[14];
        setRootTag(root);
        // The mask starts at -1 and is replaced by 2 here, so the first pass sets both text and
        // fonts because 2 falls inside mask 3 and mask 2.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Using bit 2 alone is enough for a full rebind, because the user section tests mask
            // 3, which contains bit 2.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no includes, so only this binding's own mask decides whether work is
            // pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 16 is the user variable, matching the id that setUser notifies. Other ids return
            // false so the caller can try elsewhere.
            case 16:
                setUser((Earner) variable);
                return variableSet;
            default:
                return false;
        }
    }

    public void setUser(@Nullable Earner User) {
        this.mUser = User;
        synchronized (this) {
            // Bit 1 alone rebinds the text and avatar but skips fonts, because 1 & 2 = 0.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public Earner getUser() {
        return this.mUser;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        String aboutMeUserObjectnullAboutMeUserEqualsStrString = null;
        boolean userObjectnull = false;
        String userNameAndShortLastName = null;
        boolean userIsHourly = false;
        String userAboutMe = null;
        String userAvatarUrl = null;
        String userDistanceStringMi = null;
        String userPrice = null;
        String stringDollarUserPrice = null;
        String cityObjectnullCityObjectnullStrString = null;
        float userDistance = 0.0f;
        String userRateAndroidStrIngHourlyAndroidStrIngFix = null;
        String userCity = null;
        boolean aboutMeUserEqualsStr = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Earner user = this.mUser;
        // Mask 3 is bits 1 and 2, so both a new user and a full invalidation rederive every
        // user-based value.
        if ((3 & dirtyFlags) != 0) {
            // A null user leaves the defaults in place: not hourly, null strings and a distance of
            // 0.0f.
            if (user != null) {
                userIsHourly = user.isHourly();
                userNameAndShortLastName = user.getNameAndShortLastName();
                userAboutMe = user.getAboutMe();
                userDistance = user.getDistance();
                userPrice = user.getPrice();
                userCity = user.getCity();
                userAvatarUrl = user.getAvatarUrl();
            }
            // Bits 32 and 16 are set only on the local copy of the mask, recording which rate
            // branch was taken.
            if ((3 & dirtyFlags) != 0) {
                if (userIsHourly) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // The rate label comes from string resources through the root view, so it follows the
            // device locale.
            if (userIsHourly) {
                userRateAndroidStrIngHourlyAndroidStrIngFix = getRoot().getResources().getString(R.string.hourly);
            } else {
                userRateAndroidStrIngHourlyAndroidStrIngFix = getRoot().getResources().getString(R.string.fixed);
            }
            // Float concatenation is used, so a distance of 2.5f gives "2.5 mi away" and a null
            // user gives "0.0 mi away".
            userDistanceStringMi = userDistance + " mi away";
            // Concatenating a null price yields "$null", because Java prints null references as
            // "null".
            stringDollarUserPrice = "$" + userPrice;
            // The flag is true whenever the city is null, including when the user is null, and
            // that case shows "No info" in the address view.
            if (userCity == null) {
                userObjectnull = true;
            }
            if ((3 & dirtyFlags) != 0) {
                if (userObjectnull) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // Only an empty about text becomes "No info". A null about text leaves the flag false,
            // so null is passed to setText.
            if (userAboutMe != null) {
                aboutMeUserEqualsStr = userAboutMe.equals("");
            }
            if ((3 & dirtyFlags) != 0) {
                if (aboutMeUserEqualsStr) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        // This block resolves the two fallbacks into the final strings. For example, a city of
        // "Austin" is shown as it is, while a city of null shows "No info".
        if ((3 & dirtyFlags) != 0) {
            if (aboutMeUserEqualsStr) {
                aboutMeUserObjectnullAboutMeUserEqualsStrString = "No info";
            } else {
                aboutMeUserObjectnullAboutMeUserEqualsStrString = userAboutMe;
            }
            if (userObjectnull) {
                cityObjectnullCityObjectnullStrString = "No info";
            } else {
                cityObjectnullCityObjectnullStrString = userCity;
            }
        }
        if ((3 & dirtyFlags) != 0) {
            // All seven bound values are written together, including null ones, so views never
            // keep values from a previous user.
            TextViewBindingAdapter.setText(this.aboutMeText, aboutMeUserObjectnullAboutMeUserEqualsStrString);
            TextViewBindingAdapter.setText(this.address, cityObjectnullCityObjectnullStrString);
            BindingAdapters.bindImageUrl(this.avatarView, userAvatarUrl);
            TextViewBindingAdapter.setText(this.mboundView6, userRateAndroidStrIngHourlyAndroidStrIngFix);
            TextViewBindingAdapter.setText(this.mboundView7, userDistanceStringMi);
            TextViewBindingAdapter.setText(this.name, userNameAndShortLastName);
            TextViewBindingAdapter.setText(this.rate, stringDollarUserPrice);
        }
        // Fonts do not depend on the user, so they are applied only on full invalidation. am and
        // mboundView4 get only a font here and no bound text.
        if ((2 & dirtyFlags) != 0) {
            BindingAdapters.bindTextFont(this.aboutMeText, "gr_book");
            BindingAdapters.bindTextFont(this.address, "gr_book");
            BindingAdapters.bindTextFont(this.am, "gr_medium");
            BindingAdapters.bindTextFont(this.mboundView4, "gr_book");
            BindingAdapters.bindTextFont(this.mboundView6, "gr_medium");
            BindingAdapters.bindTextFont(this.mboundView7, "gr_book");
            BindingAdapters.bindTextFont(this.name, "gr_medium");
            BindingAdapters.bindTextFont(this.rate, "gr_medium");
            BindingAdapters.bindTextFont(this.reviewsSection, "gr_book");
            BindingAdapters.bindTextFont(this.skillsSection, "gr_book");
        }
    }

    @NonNull
    public static ActivityEarnerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEarnerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityEarnerProfileBinding) DataBindingUtil.inflate(inflater, R.layout.activity_earner_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEarnerProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEarnerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then validates the tag through bind.
        return bind(inflater.inflate(R.layout.activity_earner_profile, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityEarnerProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEarnerProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of variant 0 of this layout passes this check. A wrong or null tag throws
        // RuntimeException.
        if ("layout/activity_earner_profile_0".equals(view.getTag())) {
            return new ActivityEarnerProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
