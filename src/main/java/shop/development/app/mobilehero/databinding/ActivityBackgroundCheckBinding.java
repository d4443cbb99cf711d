/*
 * Connects the views of the activity_background_check layout to one User and keeps the first and
 * last name fields showing that user's names. The constructor resolves every view once through
 * mapBindings. setUser, or a whole-object change on the observed user, sets a dirty bit and asks
 * for a rebind. executeBindings later copies and clears the bits under the lock and writes the
 * names into the two EditText views. The other form fields and the next button are only exposed
 * for the screen code; no binding here writes to them, and instances come from the static inflate
 * and bind factories.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.models.User;

public class ActivityBackgroundCheckBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slots 3 to 13 are found
     * this way, while slots 0 to 2 are the tagged root and the two name fields.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_layout, 4);
        sViewsWithIds.put(R.id.middle_name_editText, 5);
        sViewsWithIds.put(R.id.date_of_birth_editText, 6);
        sViewsWithIds.put(R.id.social_number_editText, 7);
        sViewsWithIds.put(R.id.city_editText, 8);
        sViewsWithIds.put(R.id.region_editText, 9);
        sViewsWithIds.put(R.id.street_editText, 10);
        sViewsWithIds.put(R.id.zipcode_editText, 11);
        sViewsWithIds.put(R.id.country_editText, 12);
        sViewsWithIds.put(R.id.button_next, 13);
    }
    // views
    public final android.support.design.widget.AppBarLayout appbarToolbar;
    public final shop.development.app.mobilehero.view.LoadingButton buttonNext;
    public final android.widget.EditText cityEditText;
    public final android.widget.EditText countryEditText;
    public final android.widget.EditText dateOfBirthEditText;
    public final android.widget.EditText firstNameEditText;
    public final android.widget.EditText lastNameEditText;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.EditText middleNameEditText;
    public final android.widget.EditText regionEditText;
    public final android.widget.EditText socialNumberEditText;
    public final android.widget.EditText streetEditText;
    public final android.support.v7.widget.Toolbar toolbarLayout;
    public final android.widget.EditText zipcodeEditText;
    // variables
    private User mUser;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityBackgroundCheckBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 reserves a single observer slot, used as local field 0 for the user in setUser and
        // onFieldChange.
        super(bindingComponent, root, 1);
        // 14 is the number of view slots, 0 to 13, that the casts below index into.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appbarToolbar = (android.support.design.widget.AppBarLayout) bindings[3];
        this.buttonNext = (shop.development.app.mobilehero.view.LoadingButton) bindings[13];
        this.cityEditText = (android.widget.EditText) bindings[8];
        this.countryEditText = (android.widget.EditText) bindings[12];
        this.dateOfBirthEditText = (android.widget.EditText) bindings[6];
        this.firstNameEditText = (android.widget.EditText) bindings[1];
        // Only the views that carry bindings, slots 0 to 2, have their tags cleared; the views
        // found by id keep theirs.
        this.firstNameEditText.setTag(null);
        this.lastNameEditText = (android.widget.EditText) bindings[2];
        this.lastNameEditText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.middleNameEditText = (android.widget.EditText) bindings[5];
        this.regionEditText = (android.widget.EditText) bindings[9];
        this.socialNumberEditText = (android.widget.EditText) bindings[7];
        this.streetEditText = (android.widget.EditText) bindings[10];
        this.toolbarLayout = (android.support.v7.widget.Toolbar) bindings[4];
        this.zipcodeEditText = (android.widget.EditText) bindings[11];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces the first pass to write the name fields even before setUser is called; with no
        // user set they receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any earlier bits, and 0x2 alone still
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 16 is the variable id this layout maps to its user. Any other id returns false,
            // which tells the caller the variable does not belong to this layout.
            case 16 :
                setUser((User) variable);
                return true;
        }
        return false;
    }

    public void setUser(User User) {
        // Registers the new user in observer slot 0, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id 16, then schedules executeBindings instead of
        // writing the views at once.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the user dirty. A change reported under any other id returns
            // false and leaves the views alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // Copying and clearing inside the lock means a change arriving while the views are
            // being written sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userFirstName = null;
        java.lang.String userLastName = null;
        User user = mUser;

        // 0x3 covers both a new user and invalidateAll. Example: after setUser(u) the flags are
        // 0x1, and 0x1 & 0x3 is 1, so both names are read from u. With a null user both strings
        // stay null and the fields are set to null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.firstName
                    userFirstName = user.getFirstName();
                    // read user.lastName
                    userLastName = user.getLastName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameEditText, userFirstName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameEditText, userLastName);
        }
    }
    public static ActivityBackgroundCheckBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBackgroundCheckBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityBackgroundCheckBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.activity_background_check, root, attachToRoot, bindingComponent);
    }
    public static ActivityBackgroundCheckBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBackgroundCheckBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then relies on bind to check the root tag.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.activity_background_check, null, false), bindingComponent);
    }
    public static ActivityBackgroundCheckBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBackgroundCheckBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout throws here rather
        // than failing later on one of the casts.
        if (!"layout/activity_background_check_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBackgroundCheckBinding(bindingComponent, view);
    }
}
