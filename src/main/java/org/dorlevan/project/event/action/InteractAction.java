package org.dorlevan.project.event.action;

/**
 * Left and right click as derived from a USE_ENTITY packet's action.
 */
public enum InteractAction {
	
    /**
     * Const enum of LEFT_CLICK
     */
	LEFT_CLICK,

    /**
     * Const enum of RIGHT_CLICK
     */
	RIGHT_CLICK
}
