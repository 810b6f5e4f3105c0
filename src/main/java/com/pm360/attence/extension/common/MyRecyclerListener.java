/*
 * A callback interface with one method that receives an int position from a recycler list.
 */
package com.pm360.attence.extension.common;

public interface MyRecyclerListener {
    void onMyRecyclerListener(int position);
}
