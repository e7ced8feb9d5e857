package com.vallator.mes.middleware.constant;

/**
 * Foreground colours of the health QR code.
 */
public enum CodeColor {
    GREEN(0xFF2E7D32),
    YELLOW(0xFFB8860B),
    RED(0xFFC62828);

    private final int color;

    CodeColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
