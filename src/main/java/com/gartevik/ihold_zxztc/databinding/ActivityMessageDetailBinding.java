/*
 * Abstract data-binding class for the activity_message_detail layout. It exposes the layout's
 * eight views as final fields and offers static inflate and bind factories that create the
 * concrete binding or attach it to an existing view. Each factory without a DataBindingComponent
 * forwards to its twin with DataBindingUtil.getDefaultComponent(). Each result is cast from the
 * generic ViewDataBinding that DataBindingUtil or bind returns.
 */
package com.gartevik.ihold_zxztc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;

/**
 * activity_message_detail 布局的绑定：留言详情的发送人、时间、内容、回复，以及只对发送方显示的接收人和电话两行
 */
public abstract class ActivityMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LinearLayout llReceiver;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvTime;

  /**
   * Only subclasses construct it. The view arguments come from the subclass's bindings array, and
   * _localFieldCount tells the base class how many observable fields to track.
   */
  protected ActivityMessageDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llPhone, LinearLayout llReceiver, TextView tvContent, TextView tvPhone, TextView tvReceiver,
      TextView tvReply, TextView tvSender, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPhone = llPhone;
    this.llReceiver = llReceiver;
    this.tvContent = tvContent;
    this.tvPhone = tvPhone;
    this.tvReceiver = tvReceiver;
    this.tvReply = tvReply;
    this.tvSender = tvSender;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout resource id tells DataBindingUtil which binding class to create; the cast relies
    // on that class being a subtype of this one.
    return (ActivityMessageDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // There is no parent: inflation uses a null root and attachToRoot false, so no parent layout
    // params are applied and the caller must add the view itself.
    return (ActivityMessageDetailBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_message_detail, null, false, component);
  }

  public static ActivityMessageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMessageDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds a view of this layout that is already inflated instead of inflating a new one; the
    // layout id is passed along with the view.
    return (ActivityMessageDetailBinding)bind(component, view, R.layout.activity_message_detail);
  }
}
