// Stand-in for EasyFloat (com.lzf.easyfloat, relocated as com.qg.easyfloat): where a float goes
// when a drag ends.
package com.qg.easyfloat.enums

/**
 * Only two of the library's side patterns exist here.
 */
enum class SidePattern {
    /** Stays where the drag ended. */
    DEFAULT,

    /** Snaps to the nearer of the left and right edges. */
    RESULT_HORIZONTAL
}
