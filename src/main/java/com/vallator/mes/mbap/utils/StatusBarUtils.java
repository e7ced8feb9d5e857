package com.vallator.mes.mbap.utils;

/**
 * The same status-bar colouring as {@link com.vallator.common.view.util.StatusBarUtils}, under the
 * name the mbap callers use.
 */
public class StatusBarUtils extends com.vallator.common.view.util.StatusBarUtils {
}
