/*
 * Maps the activity_my layout into a 52-slot array, hands the views to the parent constructor, and
 * wires thirteen LinearLayout rows to click callbacks that all end in the presenter's onClick. The
 * constructor builds one numbered OnClickListener object per row and calls invalidateAll, which
 * sets dirty flag 0x2 and requests a rebind; executeBindings then attaches the listeners.
 * setPresenter only stores the presenter and marks flag 0x1, because each click reads mPresenter
 * at the moment it happens, so replacing the presenter needs no listener changes. Every method
 * that touches mDirtyFlags does so inside synchronized(this).
 */
package com.gartevik.ihold_zxztc.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.gartevik.ihold_zxztc.R;

/**
 * _internalCallbackOnClick is this class's side of the Listener interface and switches on the
 * number each listener object was built with.
 */
public class ActivityMyBindingImpl extends ActivityMyBinding implements com.gartevik.ihold_zxztc.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 to 13 are not listed here, and
     * they hold the root and the thirteen rows that get click listeners.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 14 for ll_head to 51 for btn_loginout, which is why mapBindings is asked
        // for 52 slots, indices 0 to 51.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_head, 14);
        sViewsWithIds.put(R.id.iv_person_head, 15);
        sViewsWithIds.put(R.id.tv_name, 16);
        sViewsWithIds.put(R.id.tv_msg, 17);
        sViewsWithIds.put(R.id.tv_role, 18);
        sViewsWithIds.put(R.id.tv_role_right, 19);
        sViewsWithIds.put(R.id.tv_duty_info, 20);
        sViewsWithIds.put(R.id.tv_duty_info_right, 21);
        sViewsWithIds.put(R.id.tv_info, 22);
        sViewsWithIds.put(R.id.tv_info_right, 23);
        sViewsWithIds.put(R.id.tv_changepwd, 24);
        sViewsWithIds.put(R.id.tv_changepwd_right, 25);
        sViewsWithIds.put(R.id.tv_feedback, 26);
        sViewsWithIds.put(R.id.tv_feedback_right, 27);
        sViewsWithIds.put(R.id.ll_message, 28);
        sViewsWithIds.put(R.id.tv_message, 29);
        sViewsWithIds.put(R.id.switch_compat, 30);
        sViewsWithIds.put(R.id.ll_finger, 31);
        sViewsWithIds.put(R.id.tv_finger, 32);
        sViewsWithIds.put(R.id.switch_finger, 33);
        sViewsWithIds.put(R.id.tv_pwd, 34);
        sViewsWithIds.put(R.id.switch_pwd, 35);
        sViewsWithIds.put(R.id.tv_clear_cache, 36);
        sViewsWithIds.put(R.id.tv_cache, 37);
        sViewsWithIds.put(R.id.tv_clear_cache_right, 38);
        sViewsWithIds.put(R.id.tv_about, 39);
        sViewsWithIds.put(R.id.tv_about_right, 40);
        sViewsWithIds.put(R.id.tv_data_hall, 41);
        sViewsWithIds.put(R.id.tv_data_hall_right, 42);
        sViewsWithIds.put(R.id.tv_leader_desktop, 43);
        sViewsWithIds.put(R.id.tv_leader_desktop_right, 44);
        sViewsWithIds.put(R.id.tv_update, 45);
        sViewsWithIds.put(R.id.tv_version_new, 46);
        sViewsWithIds.put(R.id.tv_version_name, 47);
        sViewsWithIds.put(R.id.tv_update_right, 48);
        sViewsWithIds.put(R.id.tv_switch_role, 49);
        sViewsWithIds.put(R.id.tv_switch_role_right, 50);
        sViewsWithIds.put(R.id.btn_loginout, 51);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Fills the 52-entry array with the views under root, then hands it to the private
     * constructor, which casts each entry to its widget type.
     */
    public ActivityMyBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private ActivityMyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: llAbout comes from slot
        // 8, llChangePwd from slot 4, llChangeRole from slot 1; a wrong slot either throws
        // ClassCastException or binds a field to the wrong view. The local field count of 0 means
        // no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[51]
            , (com.gavin.giframe.widget.RoundImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Switch) bindings[30]
            , (android.widget.Switch) bindings[33]
            , (android.widget.Switch) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[46]
            );
        // The thirteen row views, slots 1 to 13, have their tags reset to null once mapped; the
        // views found only by id are not touched.
        this.llAbout.setTag(null);
        this.llChangePwd.setTag(null);
        this.llChangeRole.setTag(null);
        this.llClearCache.setTag(null);
        this.llDataHall.setTag(null);
        this.llDutyInfo.setTag(null);
        this.llFeedback.setTag(null);
        this.llInfo.setTag(null);
        this.llLeaderDesktop.setTag(null);
        this.llLoginout.setTag(null);
        this.llPwd.setTag(null);
        this.llSwitch.setTag(null);
        this.llUpdate.setTag(null);
        // Slot 0 is the outer ScrollView, which has no field in the parent class and is kept
        // privately here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 2);
        // Each listener is built with this binding and a number equal to the slot of the row it
        // will serve, for example 8 for llAbout in slot 8, and that number comes back as sourceId
        // on a click.
        mCallback9 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 9);
        mCallback1 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 1);
        mCallback13 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 13);
        mCallback8 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 8);
        mCallback7 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 7);
        mCallback11 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 11);
        mCallback6 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 6);
        mCallback12 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 12);
        mCallback5 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 10);
        mCallback3 = new com.gartevik.ihold_zxztc.generated.callback.OnClickListener(this, 3);
        // Called last, after every listener field is assigned, so the pass it schedules attaches
        // the real listener objects.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving only 0x2, the flag executeBindings tests
                // before attaching listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1, the same id setPresenter passes to notifyPropertyChanged, is known;
        // any other id returns false and the value is ignored, and a non-Presenter object under id
        // 1 makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setPresenter((com.gartevik.ihold_zxztc.interfaces.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.gartevik.ihold_zxztc.interfaces.Presenter Presenter) {
        // Stored before the flag is raised, so the rebind requested below already sees the new
        // presenter; clicks read this field directly.
        this.mPresenter = Presenter;
        synchronized(this) {
            // Flag 0x1 marks a presenter change that executeBindings clears without attaching
            // anything: after setPresenter(p) the flags are 0x1, the next pass resets them to 0,
            // and the next click on any row calls p.onClick.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setPresenter or invalidateAll arriving
        // during the pass raises fresh flags and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gartevik.ihold_zxztc.interfaces.Presenter Presenter = mPresenter;
        // Only invalidateAll sets 0x2, so listeners are attached on the first pass and after each
        // later invalidateAll, never on a presenter-only change.
        if ((dirtyFlags & 0x2L) != 0) {
            // Listener numbers match the rows' slots, for example llChangeRole gets mCallback1 and
            // llLoginout gets mCallback13.
            this.llAbout.setOnClickListener(mCallback8);
            this.llChangePwd.setOnClickListener(mCallback4);
            this.llChangeRole.setOnClickListener(mCallback1);
            this.llClearCache.setOnClickListener(mCallback7);
            this.llDataHall.setOnClickListener(mCallback9);
            this.llDutyInfo.setOnClickListener(mCallback2);
            this.llFeedback.setOnClickListener(mCallback5);
            this.llInfo.setOnClickListener(mCallback3);
            this.llLeaderDesktop.setOnClickListener(mCallback10);
            this.llLoginout.setOnClickListener(mCallback13);
            this.llPwd.setOnClickListener(mCallback6);
            this.llSwitch.setOnClickListener(mCallback12);
            this.llUpdate.setOnClickListener(mCallback11);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // every known source id forwards the click to the presenter
        switch (sourceId) {
            // Ids 1 to 13 are exactly the numbers given to the listener objects, so every row
            // click takes this branch; any other id falls to default and does nothing.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13: {
                // localize variables for thread safety
                com.gartevik.ihold_zxztc.interfaces.Presenter presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;

                // A click before any presenter is set, or after it is set to null, is dropped
                // without error.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {

                    // The presenter receives the clicked row view, not the number, so it must tell
                    // the rows apart from the view.
                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
