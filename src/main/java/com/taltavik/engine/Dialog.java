package com.taltavik.engine;

/**
 * A dialog made by a PlatformBridge (createDialog). The game reads nothing from it.
 */
public class Dialog {
}
