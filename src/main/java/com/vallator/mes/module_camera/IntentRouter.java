package com.vallator.mes.module_camera;

import com.vallator.common.com_router.api.IRouter;
import com.vallator.common.com_router.util.RouterManager;
import com.vallator.mes.module_camera.ui.CameraActivity;

/**
 * Registers this module's scan screen under "CAMERA_SCAN" with the shared RouterManager when the
 * class loads; other modules' routers open it through their registry fallback.
 */
public final class IntentRouter implements IRouter {
    public static final String CAMERA_SCAN = "CAMERA_SCAN";

    static {
        RouterManager.getInstance().register(CAMERA_SCAN, CameraActivity.class);
    }

    /**
     * Empty on purpose: calling it loads the class, which runs the registration block above.
     */
    public static void setup() {
        //do nothing
    }
}
