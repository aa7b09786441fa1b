/*
 * Drag states of a crop frame; CropHandle hides its edge circles in Move.
 */
package com.solnerel.cropimage;

enum HandleMode {
	None, Move, Grow
}
