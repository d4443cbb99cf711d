/*
 * Binds one CreditCard to a list-row layout: it shows the brand icon through
 * BindingAdapters.bindCardIcon and the last four digits as text, and it makes an image visible
 * only for the default card. setCard stores the card, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings later takes and clears the dirty flags under a lock, reads the card and pushes
 * its values into the views. The static inflate and bind factories build an instance, and bind
 * first checks the root view's layout tag.
 */
package shop.development.app.mobilehero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.development.app.mobilehero.R;
import shop.development.app.mobilehero.moduls.checkout.CreditCard;

public class ItemCardListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 4 and 5 of the bindings array, so mapBindings can find contentLayout
     * and xxxx by id; slots 0 to 3 are the views that take bound values.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.xxxx, 5);
    }

    public final RelativeLayout contentLayout;

    public final ImageView creditCardImageView;

    private CreditCard mCard;

    public final TextView last4;

    private final RelativeLayout mboundView0;

    private final ImageView mboundView3;

    public final TextView xxxx;

    public ItemCardListBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument 0 means no observable fields are watched, so later changes inside the
        // card do not reach the views unless setCard or invalidateAll is called again.
        super(bindingComponent, root, 0);

        // Collects the 6 views under root into an array indexed by binding tag number or by the
        // slot from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.contentLayout = (RelativeLayout) bindings[4];
        this.creditCardImageView = (ImageView) bindings[1];
        this.creditCardImageView.setTag(null);
        this.last4 = (TextView) bindings[2];
        this.last4.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.xxxx = (TextView) bindings[5];

        this.setRootTag(root);

        // Forces a first binding pass, so the views are filled (with null-card defaults) even
        // before any card is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 means invalidate everything and bit 0x1 means the card changed;
                // executeBindings tests both through mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only variable id 2 is known here. Any other id returns false so the caller can tell the
        // layout has no such variable, and a value of the wrong type fails the cast.
        switch (variableId) {
            case 2 : // card
                setCard((CreditCard) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setCard(CreditCard Card) {
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 2 changed, then schedules executeBindings
        // rather than running it now.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public CreditCard getCard() {
        return mCard;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setCard that runs during binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String last4Card = null;
        boolean CardDefaultCard = false;
        java.lang.String CardBrand = null;
        int mboundView3Visibility = 0;
        shop.development.app.mobilehero.moduls.checkout.CreditCard Card = mCard;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null card, last4 and brand stay null and defaultCard stays false, so the
                // badge image becomes INVISIBLE.
                if (Card != null) {
                    // read Card.last4
                    last4Card = Card.getLast4();
                    // read Card.defaultCard
                    CardDefaultCard = Card.isDefaultCard();
                    // read Card.brand
                    CardBrand = Card.getBrand();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(CardDefaultCard) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Card.defaultCard ? View.VISIBLE : View.INVISIBLE
                mboundView3Visibility = CardDefaultCard ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        // All three views are refreshed together whenever the card changes or everything is
        // invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            shop.development.app.mobilehero.utils.BindingAdapters.bindCardIcon(this.creditCardImageView, CardBrand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.last4, last4Card);
            // INVISIBLE keeps the badge's space in the row, so rows with and without the default
            // mark line up.
            this.mboundView3.setVisibility(mboundView3Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemCardListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCardListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent, so the parent's layout params
        // apply and attachToRoot decides attachment.
        return DataBindingUtil.<ItemCardListBinding>inflate(inflater, shop.development.app.mobilehero.R.layout.item_card_list, root, attachToRoot, bindingComponent);
    }
    public static ItemCardListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCardListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, which runs the tag check in bind.
        return bind(inflater.inflate(shop.development.app.mobilehero.R.layout.item_card_list, null, false), bindingComponent);
    }
    public static ItemCardListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCardListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag "layout/item_card_list_0"; a missing tag also fails,
        // because equals on null is false, and a RuntimeException is thrown.
        if (!"layout/item_card_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCardListBinding(bindingComponent, view);
    }
}
