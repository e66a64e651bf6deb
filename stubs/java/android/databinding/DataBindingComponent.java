/*
 * 替身（stand-in）：代替 Android 数据绑定运行库的 android.databinding.DataBindingComponent。
 * 数据绑定编译时生成的组件接口；应用没有自定义的绑定适配器，所以是空接口。
 */
package android.databinding;

public interface DataBindingComponent {
}
