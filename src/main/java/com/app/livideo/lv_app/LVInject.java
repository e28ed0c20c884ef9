package com.app.livideo.lv_app;

import dagger.ObjectGraph;

/**
 * Holds the app's one Dagger object graph and injects the fields of the classes listed in
 * {@link LVModule}'s injects.
 */
public final class LVInject {
    private static ObjectGraph sObjectGraph;

    private LVInject() {
    }

    public static void init(Object... modules) {
        sObjectGraph = ObjectGraph.create(modules);
    }

    public static void inject(Object target) {
        sObjectGraph.inject(target);
    }
}
