/*
 * 替身（stand-in）：代替 Android 数据绑定运行库的 android.databinding.DataBindingUtil。
 * 自写：inflate、setContentView 先照常建视图，再为根视图找绑定：已绑定过的（挂在根视图标签上）直接取回，
 * 否则依次问各个 DataBinderMapper。映射从应用的 com.gartevik.ihold_zxztc.DataBinderMapperImpl 开始，
 * 加上它 collectDependencies() 给出的；原本由构建时数据绑定生成的汇总类做这件事，这里按类名载入。
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBindingUtil {
    private static final String APP_MAPPER_CLASS = "com.gartevik.ihold_zxztc.DataBinderMapperImpl";
    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    /**
     * 应用没有设默认组件
     */
    public static DataBindingComponent getDefaultComponent() {
        // Always null in this stub; in the data binding library it returns whatever
        // setDefaultComponent stored, and null only when nothing was set.
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Only the last added child is bound here; the library counts the children that inflation
        // added and hands them all to the View[] getDataBinder when more than one was added.
        if (parent != null && attachToParent) {
            // 返回的是 parent，布局的根视图是刚加上的最后一个子视图
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return bind(getDefaultComponent(), content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        if (root.getTag() instanceof ViewDataBinding) {
            return (T) root.getTag();
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            List<DataBinderMapper> list = new ArrayList<DataBinderMapper>();
            try {
                addMapper((DataBinderMapper) Class.forName(APP_MAPPER_CLASS).newInstance(), list, new HashSet<Class<?>>());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("应用的数据绑定映射 " + APP_MAPPER_CLASS + " 无法载入", e);
            }
            mappers = list;
        }
        return mappers;
    }

    private static void addMapper(DataBinderMapper mapper, List<DataBinderMapper> list, Set<Class<?>> added) {
        if (!added.add(mapper.getClass())) {
            return;
        }
        list.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency, list, added);
        }
    }
}
