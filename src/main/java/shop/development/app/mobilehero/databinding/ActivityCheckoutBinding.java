/*
 * Binds the activity_checkout layout, which nests a checkout_info layout, to the current user and
 * to an Earner. The user is observed through slot 0 and fills the location text with its address.
 * The earner is only stored, not observed, and is passed down to the nested CheckoutInfoBinding.
 * Each setter raises its own dirty bit and requests a rebind; executeBindings then picks by bit
 * mask which of the two writes to repeat and ends by flushing the nested binding. invalidateAll
 * and hasPendingBindings also reach into the nested binding, so the pair is refreshed and queried
 * as one unit.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.http.pojo.heropick.Earner;
import shop.development.app.mobilehero.moduls.models.User;

public class ActivityCheckoutBinding extends ViewDataBinding {
    /**
     * Describes the single include: inside root slot 0, the checkout_info layout is bound into
     * slot 2. mapBindings therefore places a CheckoutInfoBinding there instead of a plain view,
     * which the constructor casts accordingly.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, 
            new String[] {"checkout_info"},
            new int[] {2},
            new int[] {shop.development.app.mobilehero.R.layout.checkout_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_toolbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.orderDetailsEditText, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.locationPickLayout, 7);
        sViewsWithIds.put(R.id.creditCardPickLayout, 8);
        sViewsWithIds.put(R.id.card_textView, 9);
        sViewsWithIds.put(R.id.hire_button, 10);
    }
    // views
    public final android.support.design.widget.AppBarLayout appbarToolbar;
    public final android.widget.TextView cardTextView;
    public final shop.development.app.mobilehero.databinding.CheckoutInfoBinding checkoutInfo;
    public final android.widget.RelativeLayout container;
    public final android.widget.LinearLayout creditCardPickLayout;
    public final shop.development.app.mobilehero.view.LoadingButton hireButton;
    public final android.widget.LinearLayout locationPickLayout;
    public final android.widget.TextView locationTextView;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.EditText orderDetailsEditText;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private User mCurrentUser;
    private Earner mEarner;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ActivityCheckoutBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Two observer slots: 0 for the current user and 1 for the nested binding, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2);
        // 11 view slots, 0 to 10. Slot 2 holds the nested binding, slots 3 to 10 are found by id,
        // and slots 0 and 1 are the tagged root and location text.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appbarToolbar = (android.support.design.widget.AppBarLayout) bindings[3];
        this.cardTextView = (android.widget.TextView) bindings[9];
        this.checkoutInfo = (shop.development.app.mobilehero.databinding.CheckoutInfoBinding) bindings[2];
        this.container = (android.widget.RelativeLayout) bindings[6];
        this.creditCardPickLayout = (android.widget.LinearLayout) bindings[8];
        this.hireButton = (shop.development.app.mobilehero.view.LoadingButton) bindings[10];
        this.locationPickLayout = (android.widget.LinearLayout) bindings[7];
        this.locationTextView = (android.widget.TextView) bindings[1];
        this.locationTextView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderDetailsEditText = (android.widget.EditText) bindings[5];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated as well, so a full refresh also redraws its content.
        // executeBindings flushes it at the end of the same pass.
        checkoutInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, even when this binding's own
        // flags are all clear.
        if (checkoutInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 5 and 6 are the ids this layout maps to the current user and the earner; any other
            // id returns false.
            case 5 :
                setCurrentUser((User) variable);
                return true;
            case 6 :
                setEarner((Earner) variable);
                return true;
        }
        return false;
    }

    public void setCurrentUser(User CurrentUser) {
        // Slot 0 observes the new user, so a whole-object change on it comes back through
        // onChangeCurrentUser.
        updateRegistration(0, CurrentUser);
        this.mCurrentUser = CurrentUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public User getCurrentUser() {
        return mCurrentUser;
    }
    public void setEarner(Earner Earner) {
        // Unlike setCurrentUser, this makes no updateRegistration call. Changes inside the same
        // Earner object therefore do not trigger a rebind; only calling setEarner again does.
        this.mEarner = Earner;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public Earner getEarner() {
        return mEarner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCurrentUser((User) object, fieldId);
            case 1 :
                // Notifications from the nested binding arrive in slot 1 and, for field id 0, set
                // bit 0x2.
                return onChangeCheckoutInfo((shop.development.app.mobilehero.databinding.CheckoutInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCurrentUser(User CurrentUser, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCheckoutInfo(shop.development.app.mobilehero.databinding.CheckoutInfoBinding CheckoutInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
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
            // The flags are copied and cleared together under the lock, so a change that lands
            // mid-pass sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        User currentUser = mCurrentUser;
        Earner earner = mEarner;
        java.lang.String currentUserAddress = null;

        // 0x9 means the current user changed or invalidateAll ran. Only then is the address read,
        // and it stays null when there is no user.
        if ((dirtyFlags & 0x9L) != 0) {



                if (currentUser != null) {
                    // read currentUser.address
                    currentUserAddress = currentUser.getAddress();
                }
        }
        // 0xc means the earner changed or invalidateAll ran. Example: setEarner(e) leaves the
        // flags at 0x4. Since 0x4 & 0xc is 4, e is handed to checkoutInfo, and since 0x4 & 0x9 is
        // 0, the location text is left as it was.
        if ((dirtyFlags & 0xcL) != 0) {

            this.checkoutInfo.setEarner(earner);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.locationTextView, currentUserAddress);
        }
        // Runs whatever the bits say. Anything the nested binding has pending, including an earner
        // just handed to it, is therefore written in this same pass instead of waiting for its own
        // scheduled rebind.
        checkoutInfo.executePendingBindings();
    }
    public static ActivityCheckoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCheckoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityCheckoutBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.activity_checkout, root, attachToRoot, bindingComponent);
    }
    public static ActivityCheckoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCheckoutBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached with no parent, then checks the root tag in bind.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.activity_checkout, null, false), bindingComponent);
    }
    public static ActivityCheckoutBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCheckoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for activity_checkout is accepted; any other view throws before a
        // binding is built.
        if (!"layout/activity_checkout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCheckoutBinding(bindingComponent, view);
    }
}
