/*
 * Two kinds of drawable item, NODE and EDGE, holding no data.
 */
package com.jallevio.garakuta.mindmap;

enum DrawableType {
    NODE,
    EDGE
}
