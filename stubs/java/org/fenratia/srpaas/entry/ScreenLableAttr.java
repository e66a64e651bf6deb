package org.fenratia.srpaas.entry;

/**
 * Stand-in for the video-conference SDK (its server, renderer and device are not rebuilt here):
 * an annotation drawn on a shared screen.
 */
public class ScreenLableAttr {
}
