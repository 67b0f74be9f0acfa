// Stand-in for ARouter 1.5's IRouteGroup (see launcher/ARouter.java): routes of one group, by path.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
