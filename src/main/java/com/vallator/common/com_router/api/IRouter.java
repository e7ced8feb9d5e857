package com.vallator.common.com_router.api;

/**
 * Marker for the module routers that map route names to screens.
 */
public interface IRouter {
}
