// Companion-library type (not served): the edge a refresh was pulled from.
package com.dailycar.view.swipyrefreshlayout;

public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}
