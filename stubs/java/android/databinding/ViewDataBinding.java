/*
 * 替身（stand-in）：代替 Android 数据绑定运行库的 android.databinding.ViewDataBinding（3.x 的形状），
 * 应用里生成的绑定类（ActivityMyBinding 等）继承它。
 * 自写：mapBindings 遍历视图树，按标签（根视图 "layout/<布局名>_0" 放在 0，"binding_<n>" 放在 n）
 * 和 viewsWithIds 里的视图 id 找出各个视图；setRootTag 把绑定挂在根视图的标签上；
 * requestRebind 在主线程立刻执行 executeBindings，其它线程时投递到主线程执行。
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";
    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            executeBindings();
        }
    };

    /**
     * 布局里 include 的其它绑定布局；应用的布局都没有 include
     */
    public static class IncludedLayouts {
    }

    /**
     * The arguments are ignored in this stub, unlike the library, which keeps the root and
     * component and makes room for localFieldCount observed fields.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * 把变量的值写到视图上
     */
    protected abstract void executeBindings();

    protected void requestRebind() {
        // This stub runs the bindings at once on the main thread, whereas the library always
        // defers a rebind to the next frame or a posted message, even on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeBindings();
        } else {
            new Handler(Looper.getMainLooper()).post(rebindRunnable);
        }
    }

    /**
     * 绑定挂在根视图上，再次绑定同一视图时取回它
     */
    protected void setRootTag(View root) {
        root.setTag(this);
    }

    protected static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return DataBindingUtil.bind(bindingComponent, root, layoutId);
    }

    /**
     * 找出布局里要绑定的视图，放在各自的下标
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String tagString = (String) tag;
            if (tagString.startsWith(LAYOUT_TAG_PREFIX) || tagString.startsWith(BINDING_TAG_PREFIX)) {
                try {
                    index = Integer.parseInt(tagString.substring(tagString.lastIndexOf('_') + 1));
                } catch (NumberFormatException e) {
                    index = -1;
                }
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /**
     * 通知属性 fieldId 变了；应用里没有谁监听绑定的属性，所以没有要通知的
     */
    public void notifyPropertyChanged(int fieldId) {
    }
}
