/*
 * Holds typed references to the views of the activity_my layout together with one bindable
 * Presenter, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Every factory ends in DataBindingUtil or ViewDataBinding.bind with
 * R.layout.activity_my and casts the result to this type, so the binding produced for that layout
 * must be a subclass of this one. A subclass fills every view field through the constructor and
 * implements setPresenter, while getPresenter reads back the shared mPresenter field.
 */
package com.gartevik.ihold_zxztc.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.interfaces.Presenter;

/**
 * Abstract because storing the presenter and applying bindings are left to a subclass; this class
 * only owns the view references and the factory methods.
 */
public abstract class ActivityMyBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoginout;

  @NonNull
  public final RoundImageView ivPersonHead;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llChangePwd;

  @NonNull
  public final LinearLayout llChangeRole;

  @NonNull
  public final LinearLayout llClearCache;

  @NonNull
  public final LinearLayout llDataHall;

  @NonNull
  public final LinearLayout llDutyInfo;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llFinger;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llLeaderDesktop;

  @NonNull
  public final LinearLayout llLoginout;

  @NonNull
  public final LinearLayout llMessage;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final Switch switchCompat;

  @NonNull
  public final Switch switchFinger;

  @NonNull
  public final Switch switchPwd;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAboutRight;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvChangepwd;

  @NonNull
  public final TextView tvChangepwdRight;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvClearCacheRight;

  @NonNull
  public final TextView tvDataHall;

  @NonNull
  public final TextView tvDataHallRight;

  @NonNull
  public final TextView tvDutyInfo;

  @NonNull
  public final TextView tvDutyInfoRight;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFeedbackRight;

  @NonNull
  public final TextView tvFinger;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvInfoRight;

  @NonNull
  public final TextView tvLeaderDesktop;

  @NonNull
  public final TextView tvLeaderDesktopRight;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvRoleRight;

  @NonNull
  public final TextView tvSwitchRole;

  @NonNull
  public final TextView tvSwitchRoleRight;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateRight;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final TextView tvVersionNew;

  @Bindable
  protected Presenter mPresenter;

  /**
   * Views are passed positionally, so parameter order is the contract with the subclass: swapping
   * two arguments of the same type, such as two TextViews, still compiles but points a field at
   * the wrong view.
   */
  protected ActivityMyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnLoginout, RoundImageView ivPersonHead, LinearLayout llAbout, LinearLayout llChangePwd,
      LinearLayout llChangeRole, LinearLayout llClearCache, LinearLayout llDataHall, LinearLayout llDutyInfo,
      LinearLayout llFeedback, LinearLayout llFinger, LinearLayout llHead, LinearLayout llInfo,
      LinearLayout llLeaderDesktop, LinearLayout llLoginout, LinearLayout llMessage, LinearLayout llPwd,
      LinearLayout llSwitch, LinearLayout llUpdate, Switch switchCompat, Switch switchFinger, Switch switchPwd,
      TextView tvAbout, TextView tvAboutRight, TextView tvCache, TextView tvChangepwd, TextView tvChangepwdRight,
      TextView tvClearCache, TextView tvClearCacheRight, TextView tvDataHall, TextView tvDataHallRight,
      TextView tvDutyInfo, TextView tvDutyInfoRight, TextView tvFeedback, TextView tvFeedbackRight,
      TextView tvFinger, TextView tvInfo, TextView tvInfoRight, TextView tvLeaderDesktop,
      TextView tvLeaderDesktopRight, TextView tvMessage, TextView tvMsg, TextView tvName, TextView tvPwd,
      TextView tvRole, TextView tvRoleRight, TextView tvSwitchRole, TextView tvSwitchRoleRight, TextView tvUpdate,
      TextView tvUpdateRight, TextView tvVersionName, TextView tvVersionNew) {
    // The component, root view and local field count go to ViewDataBinding unchanged before any
    // view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginout = btnLoginout;
    this.ivPersonHead = ivPersonHead;
    this.llAbout = llAbout;
    this.llChangePwd = llChangePwd;
    this.llChangeRole = llChangeRole;
    this.llClearCache = llClearCache;
    this.llDataHall = llDataHall;
    this.llDutyInfo = llDutyInfo;
    this.llFeedback = llFeedback;
    this.llFinger = llFinger;
    this.llHead = llHead;
    this.llInfo = llInfo;
    this.llLeaderDesktop = llLeaderDesktop;
    this.llLoginout = llLoginout;
    this.llMessage = llMessage;
    this.llPwd = llPwd;
    this.llSwitch = llSwitch;
    this.llUpdate = llUpdate;
    this.switchCompat = switchCompat;
    this.switchFinger = switchFinger;
    this.switchPwd = switchPwd;
    this.tvAbout = tvAbout;
    this.tvAboutRight = tvAboutRight;
    this.tvCache = tvCache;
    this.tvChangepwd = tvChangepwd;
    this.tvChangepwdRight = tvChangepwdRight;
    this.tvClearCache = tvClearCache;
    this.tvClearCacheRight = tvClearCacheRight;
    this.tvDataHall = tvDataHall;
    this.tvDataHallRight = tvDataHallRight;
    this.tvDutyInfo = tvDutyInfo;
    this.tvDutyInfoRight = tvDutyInfoRight;
    this.tvFeedback = tvFeedback;
    this.tvFeedbackRight = tvFeedbackRight;
    this.tvFinger = tvFinger;
    this.tvInfo = tvInfo;
    this.tvInfoRight = tvInfoRight;
    this.tvLeaderDesktop = tvLeaderDesktop;
    this.tvLeaderDesktopRight = tvLeaderDesktopRight;
    this.tvMessage = tvMessage;
    this.tvMsg = tvMsg;
    this.tvName = tvName;
    this.tvPwd = tvPwd;
    this.tvRole = tvRole;
    this.tvRoleRight = tvRoleRight;
    this.tvSwitchRole = tvSwitchRole;
    this.tvSwitchRoleRight = tvSwitchRoleRight;
    this.tvUpdate = tvUpdate;
    this.tvUpdateRight = tvUpdateRight;
    this.tvVersionName = tvVersionName;
    this.tvVersionNew = tvVersionNew;
  }

  /**
   * Implementations store the value in mPresenter and schedule a rebind; null is accepted.
   */
  public abstract void setPresenter(@Nullable Presenter presenter);

  /**
   * Returns whatever was last set, or null if setPresenter has not been called yet.
   */
  @Nullable
  public Presenter getPresenter() {
    return mPresenter;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil and otherwise behaves like the
   * four-argument overload.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if DataBindingUtil produces a binding of this type for
   * R.layout.activity_my; with attachToRoot false the root only supplies layout parameters and the
   * caller adds the view itself.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityMyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_my, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() somewhere, for example through
   * setContentView.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the new view gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityMyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_my, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_my, using the default component.
   */
  public static ActivityMyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind with the layout id; the view must come from activity_my for
   * the cast to succeed.
   */
  public static ActivityMyBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityMyBinding)bind(component, view, R.layout.activity_my);
  }
}
