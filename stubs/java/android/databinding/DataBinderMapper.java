/*
 * 替身（stand-in）：代替 Android 数据绑定运行库的 android.databinding.DataBinderMapper。
 * 把布局映射到绑定类；应用的 com.gartevik.ihold_zxztc.DataBinderMapperImpl 继承它。
 */
package android.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {

    /**
     * 为布局 layoutId 的根视图建绑定，不认识该布局时返回 null
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * 多个根视图（merge 布局）的版本
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * 由根视图的标签 "layout/<布局名>_0" 得到布局 id，不认识时为 0
     */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * 还要一起查的其它映射
     */
    public abstract List<DataBinderMapper> collectDependencies();
}
