// Stand-in for ARouter 1.5 (com.alibaba:arouter-api): the members this app calls. The served one finds
// its routes, its own interceptor service among them, only in the installed APK's dex files (or through
// its Gradle plugin), and a JVM host has none: there its init finds nothing and every navigation to an
// activity fails on the missing interceptor service. Here the routes are those given to addRouteGroup;
// a postcard's navigation starts the activity registered for its path, with its extras, from the
// application in a new task (as the served one does when given no context), and answers null.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Application application;
    private final Map<String, RouteMeta> routes = new HashMap<>();

    public static void init(Application application) {
        ARouter.application = application;
    }

    public static ARouter getInstance() {
        // Not having called init throws IllegalStateException here, whereas the real ARouter
        // throws its own InitException with the same message.
        if (application == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return INSTANCE;
    }

    public boolean addRouteGroup(IRouteGroup group) {
        group.loadInto(routes);
        return true;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Called by Postcard.navigation(); an unknown path starts nothing. */
    public Object navigation(Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta != null && meta.getType() == RouteType.ACTIVITY) {
            application.startActivity(new Intent(application, meta.getDestination())
                .putExtras(postcard.getExtras()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return null;
    }
}
