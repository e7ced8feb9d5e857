package com.vallator.common.com_router.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared registry of route names to activity classes, filled by the module routers.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    private final Map<String, Class<?>> routes = new HashMap<>();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String route, Class<?> destination) {
        routes.put(route, destination);
    }

    /**
     * Returns the class registered for route, or null when the route is unknown.
     */
    public synchronized Class getDestination(String route) {
        return routes.get(route);
    }
}
